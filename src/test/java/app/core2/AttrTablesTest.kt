/*
 * Checks that toArray and toArrayInto copy exactly what the iterator yields, whatever size the
 * collection reports.
 */
package app.core2

import app.core2.AttrTables.Companion.EMPTY_ARRAY
import app.core2.AttrTables.Companion.toArray
import app.core2.AttrTables.Companion.toArrayInto
import com.belreren.posboss.TestApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttrTablesTest {
    // A collection whose size says n while its iterator yields items
    private fun c(n: Int, vararg items: String) = object : AbstractCollection<String>() {
        // Decoupling size from the items lets each case make them disagree.
        override val size = n
        override fun iterator() = items.iterator()
    }

    @Test
    fun copiesWhatTheIteratorYields() {
        TestApp.resetProcess()
        // A reported size of 0 gives the shared EMPTY_ARRAY even though one item exists; size 3
        // with no items gives it too.
        assertSame(EMPTY_ARRAY, toArray(c(0, "a")))
        assertSame(EMPTY_ARRAY, toArray(c(3)))
        assertArrayEquals(arrayOf("a", "b"), toArray(c(2, "a", "b")))
        // Size 5 but two items: the result is trimmed to two.
        assertArrayEquals(arrayOf("a", "b"), toArray(c(5, "a", "b")))
        // Size 2 but four items: the result grows to four.
        assertArrayEquals(arrayOf("a", "b", "c", "d"), toArray(c(2, "a", "b", "c", "d")))

        val mine: Array<Any?> = arrayOf("x", "y", "z", "w")
        assertSame(mine, toArrayInto(c(0), mine))
        // An empty copy nulls slot 0 and leaves the other slots as they were.
        assertArrayEquals(arrayOf(null, "y", "z", "w"), mine)
        assertSame(mine, toArrayInto(c(3, "a", "b"), mine))
        // Two items fill slots 0 and 1, slot 2 is nulled, and "w" stays.
        assertArrayEquals(arrayOf("a", "b", null, "w"), mine)

        @Suppress("UNCHECKED_CAST")
        val grown = toArrayInto(c(2, "a", "b", "c", "d"), arrayOfNulls<String>(1) as Array<Any?>)
        // A grown array keeps the given array's runtime component type, String here, not Object.
        assertEquals(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf("a", "b", "c", "d"), grown)
    }
}
