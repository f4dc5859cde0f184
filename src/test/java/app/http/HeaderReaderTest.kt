/*
 * Checks that HeaderReader splits each line at its first colon, stops at an empty line without
 * reading past it, and charges successive reads on one reader against a single size budget.
 */
package app.http

import com.belreren.posboss.TestApp
import java.io.EOFException
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeaderReaderTest {
    @Test
    fun splitsLinesStopsAtEmptyLineAndSharesOneBudget() {
        TestApp.resetProcess()
        val src = Buffer().writeUtf8("a:b\n:c\nd\nx: y:z\n\nrest")
        val h = HeaderReader(src).readHeaders()
        // ":c" and "d" both get an empty name, and in "x: y:z" the value keeps its second colon
        // but loses the space after the first.
        assertEquals(listOf("a" to "b", "" to "c", "" to "d", "x" to "y:z"), h.toList())
        assertEquals("rest", src.readUtf8())

        // 262,140 + 4 characters use the whole 256 KiB; one more line is past it
        val r = HeaderReader(src.writeUtf8("n:" + "v".repeat(262138) + "\n\nx:yz\n\na\n\n"))
        assertEquals(262138, r.readHeaders()["n"]!!.length)
        assertEquals("yz", r.readHeaders()["x"])
        // Going past the shared budget surfaces as EOFException.
        assertThrows(EOFException::class.java) { r.readHeaders() }
    }
}
