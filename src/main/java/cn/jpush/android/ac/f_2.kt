/*
 * Groups stateless static helpers. Logging wrappers join a message with an error or value and send
 * it to a chosen logger. Binary searches over a sorted list are picked by a numeric mode. The rest
 * are small arithmetic and hashing helpers, lambdas applied to one indexed element, and map and
 * iterator shortcuts. searchByMode dispatches to four searches, two of which shift the other two's
 * result by one. @JvmStatic lets Java callers use every member as a plain static method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package cn.jpush.android.ac

import android.util.Log

import cn.jpush.android.helper.Logger

import com.alivc.rtc.e.a_2
import com.google.common.collect.a2_2
import com.google.common.collect.f8
import com.umeng.commonsdk.debug.UMLogUtils
import com.vivo.push.util.t_2
import com.wukonganimation.action.ActionData

import kotlin.KotlinNothingValueException
import kotlin.ranges.IntRange
import kotlin.sequences.Sequence

import kotlinx.coroutines.flow.noImpl

import org.webrtc.utils.AlivcLog

import permission.DebugLog

object f_2 {

    /**
     * Throws ClassCastException for any argument, null included, so a call never returns.
     */
    @JvmStatic
    fun throwCastError(value: Any?) {
        throw ClassCastException()
    }

    @JvmStatic
    fun logException(message: String, error: Exception, tag: String) {
        // Concatenating the exception calls its toString, so the log carries its class name and
        // message, e.g. "failed: java.io.IOException: closed".
        Log.e(tag, message + error)
    }

    @JvmStatic
    fun logError(message: String, data: String) {
        DebugLog.e(message + data)
    }

    @JvmStatic
    fun warnThrowable(message: String, error: Throwable, tag: String) {
        Logger.ww(tag, message + error)
    }

    @JvmStatic
    fun appendAndLogInfo(builder: StringBuilder, value: Int, tag: String) {
        // Appends to the caller's builder in place, so the value stays there after the call, and
        // the log shows the builder's whole content.
        builder.append(value)
        AlivcLog.i(tag, builder.toString())
    }

    @JvmStatic
    fun appendMessageAndWarn(error: Throwable, builder: StringBuilder, tag: String) {
        // A null message is appended as the text "null".
        builder.append(error.message)
        Logger.w(tag, builder.toString())
    }

    @JvmStatic
    fun throwCastUnlessNull(value: Any?) {
        // Only a null argument returns normally.
        if (value != null) throw ClassCastException()
    }

    @JvmStatic
    fun logThrowable(message: String, error: Throwable, tag: String) {
        Log.e(tag, message + error)
    }

    @JvmStatic
    fun adjustIndexByMode(mode: Int, value: Int): Int = when (mode) {
        1 -> value - 1
        2 -> value
        else -> value.inv()
    }

    // Picks the search strategy for the given mode; mode 1 returns the index unchanged.
    @JvmStatic
    fun searchByMode(
        mode: Int,
        comparator: Comparator<Any?>,
        value: a2_2<Any?>,
        list: List<Any?>,
        index: Int
    ): Int = when (mode) {
        1 -> index
        2 -> searchLastNotGreater(mode, comparator, value, list, index)
        3 -> searchFirstNotLess(mode, comparator, value, list, index)
        // Any mode outside 1 to 4, zero and negatives included, falls to the else branch.
        4 -> searchAfterLastNotGreater(mode, comparator, value, list, index)
        else -> searchBeforeFirstNotLess(mode, comparator, value, list, index)
    }

    // Binary search from index to the end of the list for the last element not greater than value.
    @JvmStatic
    fun searchLastNotGreater(
        mode: Int,
        comparator: Comparator<Any?>,
        value: a2_2<Any?>,
        list: List<Any?>,
        index: Int
    ): Int {
        // Assumes index..size-1 is sorted by comparator. If every element there is greater than
        // value, the result is still index, and an empty list also returns index.
        var lo = index
        var hi = list.size - 1
        while (lo < hi) {
            // Rounding mid up is needed because the other branch sets lo = mid: with lo 2 and hi
            // 3, a rounded-down mid of 2 would never move lo. ushr keeps the midpoint non-negative
            // even if lo + hi overflows.
            val mid = (lo + hi + 1) ushr 1
            // Example: list [1, 3, 5, 7], index 0, value 4. Mid 2 holds 5 > 4, so hi = 1. Mid 1
            // holds 3, so lo = 1, and the result is 1.
            if (comparator.compare(list[mid], value) > 0) hi = mid - 1 else lo = mid
        }
        return lo
    }

    // Binary search below index for the first element not less than value.
    @JvmStatic
    fun searchFirstNotLess(
        mode: Int,
        comparator: Comparator<Any?>,
        value: a2_2<Any?>,
        list: List<Any?>,
        index: Int
    ): Int {
        // Returns index when every element before it is less than value, and returns 0 at once
        // when index is 0.
        var lo = 0
        var hi = index
        while (lo < hi) {
            val mid = (lo + hi) ushr 1
            // Example: list [1, 3, 5, 7], index 3, value 4. Mid 1 holds 3 < 4, so lo = 2. Mid 2
            // holds 5, so hi = 2, and the result is 2.
            if (comparator.compare(list[mid], value) < 0) {
                lo = mid + 1
            } else {
                hi = mid
            }
        }
        return lo
    }

    /**
     * One past the position searchLastNotGreater finds; if it returns 2, this returns 3. The mode
     * argument is ignored.
     */
    @JvmStatic
    fun searchAfterLastNotGreater(
        mode: Int,
        comparator: Comparator<Any?>,
        value: a2_2<Any?>,
        list: List<Any?>,
        index: Int
    ): Int = searchLastNotGreater(2, comparator, value, list, index) + 1

    /**
     * One before the position searchFirstNotLess finds, so it returns -1 when that returns 0. The
     * mode argument is ignored.
     */
    @JvmStatic
    fun searchBeforeFirstNotLess(
        mode: Int,
        comparator: Comparator<Any?>,
        value: a2_2<Any?>,
        list: List<Any?>,
        index: Int
    ): Int = searchFirstNotLess(3, comparator, value, list, index) - 1

    @JvmStatic
    fun combineHash(key: Long, factor: Int, offset: Int): Int =
        (factor + key.hashCode()) * offset

    @JvmStatic
    fun textLength(
        text: CharSequence,
        start: String,
        predicate: (Char) -> Any?,
        end: String
    ): Int = text.length

    @JvmStatic
    fun plusInt(a: UInt, b: Int): UInt {
        // A negative b wraps to a large UInt, so the sum wraps too: plusInt(10u, -1) is 9u.
        return a + b.toUInt()
    }

    @JvmStatic
    fun endPlus(range: IntRange, value: Int): Int {
        // Range 1..10 with 2 gives 12; an empty range still uses its end, so 5..3 with 1 gives 4.
        return range.endInclusive + value
    }

    @JvmStatic
    fun actionDataOfType(type: String): ActionData {
        // Only type is set; every other field keeps ActionData's defaults.
        val actionData = ActionData()
        actionData.type = type
        return actionData
    }

    @JvmStatic
    fun logIndexAndReturn(prefix: String, index: Int, tag: String, value: Int): Int? {
        a_2.c(tag, prefix + index)
        // The logged index plays no part in the result, and the Int? returned is never null.
        return value
    }

    @JvmStatic
    fun applyToCharAt(text: CharSequence, index: Int, block: (Char) -> Any?): Any? {
        return block(text[index])
    }

    @JvmStatic
    fun applyToUByteAt(bytes: UByteArray, index: Int, block: (UByte) -> Any?): Any? {
        // An index outside 0 until size throws from the indexing before block runs; the same holds
        // for the other element helpers.
        return block(bytes[index])
    }

    @JvmStatic
    fun applyToUIntAt(ints: UIntArray, index: Int, block: (UInt) -> Any?): Any? {
        return block(ints[index])
    }

    @JvmStatic
    fun applyToULongAt(longs: ULongArray, index: Int, block: (ULong) -> Any?): Any? {
        return block(longs[index])
    }

    @JvmStatic
    fun applyToUShortAt(shorts: UShortArray, index: Int, block: (UShort) -> Any?): Any? {
        return block(shorts[index])
    }

    @JvmStatic
    fun appendUmengUrl(url: String, builder: StringBuilder): String {
        // Returns everything in the builder, including text appended before this call.
        builder.append(UMLogUtils.makeUrl(url))
        return builder.toString()
    }

    @JvmStatic
    fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // Any list already under key is replaced; in a LinkedHashMap the key keeps its original
        // insertion position.
        map[key] = list
        return list
    }

    @JvmStatic
    fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[key] = list
        return list
    }

    @JvmStatic
    fun iteratorOf(
        values: Iterable<*>,
        elementTypeStr: String,
        elementType: (Any?) -> Any?,
        iteratorName: String
    ): Iterator<*> = values.iterator()

    @JvmStatic
    fun iteratorOf(
        sequence: Sequence<*>,
        elementTypeStr: String,
        elementType: (Any?) -> Any?,
        iteratorName: String
    ): Iterator<*> = sequence.iterator()

    @JvmStatic
    fun notImplemented(): KotlinNothingValueException {
        // noImpl returns Nothing, so this always throws and never returns its declared
        // KotlinNothingValueException.
        noImpl()
    }

    @JvmStatic
    fun rangeIterator(lo: Int, hi: Int): IntIterator {
        // Both bounds are inclusive: (2, 4) yields 2, 3, 4, and lo greater than hi yields nothing.
        return IntRange(lo, hi).iterator()
    }

    @JvmStatic
    fun throwCollectionCastError(value: f8<*>) {
        throw ClassCastException()
    }

    @JvmStatic
    fun appendMessageAndLogDebug(error: Exception, builder: StringBuilder, tag: String) {
        builder.append(error.message)
        // Works like appendMessageAndWarn but passes the built text to t_2.a.
        t_2.a(tag, builder.toString())
    }
}
