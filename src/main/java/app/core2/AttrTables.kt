/*
 * Holds shared attribute-ID tables and a few constant arrays as JVM static fields, plus two
 * helpers that copy a collection's elements into an array. Both helpers size their array from the
 * collection's reported size but trust only the iterator: they grow the array when more elements
 * arrive and shrink or mark it when fewer do. They share the empty-array constant and the growth
 * cap.
 */
package app.core2

import com.belreren.posboss.R
import java.util.concurrent.TimeUnit

internal class AttrTables {

    init {
        val currentTimeMillis = System.currentTimeMillis()
        val unit = TimeUnit.MILLISECONDS
        unit.toNanos(currentTimeMillis)
        unit.toNanos(currentTimeMillis)
    }

    companion object {

        /**
         * Each int table lists attribute resource IDs from the platform and the app; an entry's
         * position is its index in the array, so inserting or reordering entries changes the index
         * of every later entry.
         */
        @JvmField
        val ITEM_NAME_ID_TAG = intArrayOf(
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag
        )

        @JvmField
        val ITEM_NAME_TAG = intArrayOf(
            android.R.attr.name,
            android.R.attr.tag
        )

        @JvmField
        val EASING_NAMES = arrayOf("standard", "accelerate", "decelerate", "linear")

        /**
         * Three entries, all false until some code sets them; the array itself is shared and
         * mutable even though the field is a val.
         */
        @JvmField
        val FLAGS = BooleanArray(3)

        @JvmField
        val NAV_ACTION_ATTRS = intArrayOf(android.R.attr.id, R.attr.destination, R.attr.enterAnim, R.attr.exitAnim, R.attr.launchSingleTop, R.attr.popEnterAnim,
            R.attr.popExitAnim, R.attr.popUpTo, R.attr.popUpToInclusive)

        @JvmField
        val NAV_ARGUMENT_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.defaultValue, R.attr.argType, R.attr.nullable)

        @JvmField
        val NAV_DEEP_LINK_ATTRS = intArrayOf(android.R.attr.autoVerify, R.attr.action, R.attr.mimeType, R.attr.uri)

        @JvmField
        val NAV_GRAPH_ATTRS = intArrayOf(R.attr.startDestination)

        @JvmField
        val LABEL_ID_ATTRS = intArrayOf(
            android.R.attr.label,
            android.R.attr.id
        )

        @JvmField
        val COORDINATOR_LAYOUT_ATTRS = intArrayOf(R.attr.keylines, R.attr.statusBarBackground)

        @JvmField
        val COORDINATOR_LAYOUT_PARAMS_ATTRS = intArrayOf(
            android.R.attr.layout_gravity,
            R.attr.layout_anchor,
            R.attr.layout_anchorGravity,
            R.attr.layout_behavior,
            R.attr.layout_dodgeInsetEdges,
            R.attr.layout_insetEdge,
            R.attr.layout_keyline
        )

        @JvmField
        val COLOR_ALPHA_ATTRS = intArrayOf(android.R.attr.color, android.R.attr.alpha, R.attr.alpha)

        @JvmField
        val FONT_FAMILY_ATTRS = intArrayOf(
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
        )

        @JvmField
        val FONT_ATTRS = intArrayOf(
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
        )

        @JvmField
        val GRADIENT_ATTRS = intArrayOf(
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
        )

        @JvmField
        val GRADIENT_ITEM_ATTRS = intArrayOf(android.R.attr.color, android.R.attr.offset)

        @JvmField
        val PULSE_ATTRS = intArrayOf(
            R.attr.pulse_color,
            R.attr.pulse_count,
            R.attr.pulse_duration,
            R.attr.pulse_interpolator,
            R.attr.pulse_maxScale,
            R.attr.pulse_repeat,
            R.attr.pulse_startFromScratch
        )

        /**
         * Shared result for empty collections.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        // Largest array size the copies grow to
        private const val MAX_SIZE = Int.MAX_VALUE - 2

        /**
         * Copies the elements in iterator order into a new Object-typed array; an empty collection
         * gets the shared EMPTY_ARRAY, so callers must not write into the result in that case.
         */
        @JvmStatic
        fun toArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size == 0) return EMPTY_ARRAY
            val iterator = collection.iterator()
            // The size check alone is not enough: a collection that reports a nonzero size but
            // yields nothing also gets the shared empty array.
            if (!iterator.hasNext()) return EMPTY_ARRAY
            var result: Array<Any?> = arrayOfNulls(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) return result

                    // grow by about 1.5x, capped at MAX_SIZE
                    var newSize = (i * 3 + 1) ushr 1
                    // When i is large enough that i * 3 + 1 overflows, the shifted value may not
                    // exceed i, so the size jumps to MAX_SIZE, and at MAX_SIZE itself
                    // OutOfMemoryError is thrown; normally, e.g. i = 10 gives 31 ushr 1 = 15.
                    if (newSize <= i) {
                        if (i >= MAX_SIZE) throw OutOfMemoryError()
                        newSize = MAX_SIZE
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // length is based on i, as size may be incorrect
                    return result.copyOf(i)
                }
            }
        }

        /**
         * Works like toArray, but fills the caller's array when the reported size fits in it, and
         * otherwise allocates a new array of the caller's component type.
         */
        @JvmStatic
        fun toArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            // For an empty collection the caller's array comes back with slot 0 cleared, so code
            // that reads up to the first null sees no elements; a zero-length array is returned
            // unchanged.
            if (size == 0) {
                if (array.isNotEmpty()) array[0] = null
                return array
            }
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (array.isNotEmpty()) array[0] = null
                return array
            }
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                // Reflection keeps the element type, so if a Java caller passes a String array the
                // new array is also String-typed and storing a non-String element throws
                // ArrayStoreException.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) return result

                    // grow by about 1.5x, capped at MAX_SIZE
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= MAX_SIZE) throw OutOfMemoryError()
                        newSize = MAX_SIZE
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // When the caller's array had room to spare, the null goes right after the
                    // last element, e.g. 3 elements in a 5-slot array leave slot 3 null and slot 4
                    // untouched; an array that is filled exactly gets no marker.
                    if (result === array) {
                        // mark the end of the elements in the caller's array
                        array[i] = null
                        return array
                    }
                    return result.copyOf(i)
                }
            }
        }
    }
}
