/*
 * Acts as a card delegate factory whose createMap returns an insertion-ordered map, and holds
 * shared static helpers. These are styleable attribute id arrays, binary searches over the sorted
 * leading part of primitive arrays, and two collection-to-array copiers. The copiers follow the
 * iterator rather than the reported size, so they cope with a collection whose contents differ
 * from that size. setMaxElevation copies a card's shadow settings onto its CardBackground, redraws
 * it when they differ, and sets the card's shadow padding from the shadow size and corner radius.
 */
package cardui

import com.ralnoto.sdk.R as SdkR
import com.valvitra.neteye_ds.R

import java.util.Arrays
import java.lang.reflect.Array as ReflectArray
import kotlin.math.ceil

import cardview.CardBackground
import cardview.CardConstants
import cardview.CardDelegate
import factory.CardDelegateFactory

class NavBarStyleable : CardDelegateFactory {

    override fun createMap(): Any {
        return LinkedHashMap<Any?, Any?>()
    }

    companion object {
        @JvmField
        var lastId: Long = -1

        /** Attributes  */
        @JvmField
        val inputAttrs = intArrayOf(
            R.attr.hint,
            SdkR.attr.icon,
            R.attr.pass,
            R.attr.right_icon
        )
        @JvmField
        val cardAttrs = intArrayOf(
            android.R.attr.minWidth, android.R.attr.minHeight, SdkR.attr.cardBackgroundColor, SdkR.attr.cardCornerRadius, SdkR.attr.cardElevation, SdkR.attr.cardMaxElevation, SdkR.attr.cardPreventCornerOverlap, SdkR.attr.cardUseCompatPadding, SdkR.attr.contentPadding, SdkR.attr.contentPaddingBottom, SdkR.attr.contentPaddingLeft, SdkR.attr.contentPaddingRight, SdkR.attr.contentPaddingTop
        )
        @JvmField
        val downloadAttrs = intArrayOf(
            R.attr.download_bg_line_color,
            R.attr.download_bg_line_width,
            R.attr.download_line_color,
            R.attr.download_line_width,
            R.attr.download_text_color,
            R.attr.download_text_size
        )
        @JvmField
        val playAttrs = intArrayOf(
            R.attr.play_bg_line_color,
            R.attr.play_bg_line_width,
            R.attr.play_line_color,
            R.attr.play_line_width
        )

        @JvmField
        val emptyInts = IntArray(0)
        @JvmField
        val emptyObjects = arrayOfNulls<Any>(0)
        /**
         * toObjectArray returns this one shared zero-length array for every empty input.
         */
        @JvmField
        val emptyResult = arrayOfNulls<Any>(0)

        /** Returns the index of [value] in the first [size] sorted entries, or the inverted insertion point. */
        @JvmStatic
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            // hi starts at size - 1, so only the first size entries are searched, and those must
            // be sorted ascending; later entries are ignored.
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                // ushr 1 halves the sum as unsigned, so the midpoint stays correct even when lo +
                // hi passes Int.MAX_VALUE.
                val mid = (lo + hi) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    lo = mid + 1
                } else if (midValue > value) {
                    hi = mid - 1
                } else {
                    return mid
                }
            }
            // A miss returns the bitwise inverse of the insertion point. Searching 5 in [1, 3, 7]
            // ends with lo = 2 and returns -3, and inv() turns that back into 2.
            return lo.inv()
        }

        /** Returns the index of [value] in the first [size] sorted entries, or the inverted insertion point. */
        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            // Same search as binarySearchInts over a LongArray, with the parameters ordered array,
            // size, value.
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                val mid = (lo + hi) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    lo = mid + 1
                } else if (midValue > value) {
                    hi = mid - 1
                } else {
                    return mid
                }
            }
            return lo.inv()
        }

        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                return emptyResult
            }
            // The size only chooses the first buffer length; the loop copies exactly as many
            // elements as the iterator yields.
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                return emptyResult
            }
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // grow by about half, capped near Int.MAX_VALUE
                    var newSize = (i * 3 + 1) ushr 1
                    // From i = 10, newSize is 31 ushr 1 = 15. When i * 3 + 1 wraps past the Int
                    // range, the halved value can fall to i or below, so the length jumps to
                    // Int.MAX_VALUE - 2. If i has already reached that length, there is no room
                    // left and the copy fails.
                    if (newSize <= i) {
                        newSize = Int.MAX_VALUE - 2
                        if (i >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // If the iterator yields fewer elements than size reported, the result is
                    // trimmed. A size of 4 with 3 elements gives a length-3 array.
                    return Arrays.copyOf(result, i)
                }
            }
        }

        @JvmStatic
        fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                // An empty collection returns the caller's array with slot 0 nulled, as
                // Collection.toArray(T[]) does.
                if (array.isNotEmpty()) {
                    array[0] = null
                }
                return array
            }
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (array.isNotEmpty()) {
                    array[0] = null
                }
                return array
            }
            @Suppress("UNCHECKED_CAST")
            var result = if (size <= array.size) array else ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // grow by about half, capped near Int.MAX_VALUE
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        newSize = Int.MAX_VALUE - 2
                        if (i >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // This branch runs only while i is less than the array length, so array[i] is
                    // in bounds. Copying 2 elements into a length-5 array nulls index 2 and leaves
                    // indices 3 and 4 as they were.
                    if (result === array) {
                        // mark the end of the copied elements
                        array[i] = null
                        return array
                    }
                    // A grown or newly made buffer is trimmed to the exact count.
                    return Arrays.copyOf(result, i)
                }
            }
        }
    }

    /** Stores the new shadow size on the card background and updates the card's shadow padding. */
    fun setMaxElevation(cardView: CardDelegate, maxElevation: Float) {
        // The background must be a CardBackground; any other type throws ClassCastException.
        val delegate = cardView.cardBackground as CardBackground
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        // The background's bounds are recomputed and it is redrawn only when the shadow size or
        // either flag differs, so repeated calls with the same values do no drawing work.
        if (maxElevation != delegate.shadowSize || delegate.useCompatPadding != useCompatPadding || delegate.preventCornerOverlap != preventCornerOverlap) {
            delegate.shadowSize = maxElevation
            delegate.useCompatPadding = useCompatPadding
            delegate.preventCornerOverlap = preventCornerOverlap
            delegate.updateBounds(null)
            delegate.invalidateSelf()
        }

        // Without compat padding, the padding is zero whatever the elevation.
        if (!cardView.useCompatPadding) {
            cardView.setShadowPadding(0, 0, 0, 0)
            return
        }

        val shadowSize = delegate.shadowSize
        val cardRadius = delegate.cornerRadius

        // With corner-overlap prevention, (1 - CORNER_FACTOR) times the corner radius is added to
        // the shadow; without it, the padding is the shadow size alone.
        val horizontal = if (cardView.preventCornerOverlap) {
            ((1.0 - CardConstants.CORNER_FACTOR) * cardRadius + shadowSize).toFloat()
        } else {
            CardConstants.SHADOW_INSET // value is not used
            shadowSize
        }
        // Rounding up gives fractional shadows a whole pixel. With a shadow of 2.5 and no overlap
        // prevention, hOffset is 3 and the vertical 3.75 rounds to 4.
        val hOffset = ceil(horizontal.toDouble()).toInt()
        // The vertical padding uses a shadow 1.5 times the horizontal one.
        val verticalShadow = shadowSize * 1.5f
        val vertical = if (cardView.preventCornerOverlap) {
            ((1.0 - CardConstants.CORNER_FACTOR) * cardRadius + verticalShadow).toFloat()
        } else {
            verticalShadow
        }
        val vOffset = ceil(vertical.toDouble()).toInt()

        cardView.setShadowPadding(hOffset, vOffset, hOffset, vOffset)
    }
}
