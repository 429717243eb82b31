/*
 * Gathers independent top-level helpers for work state names, fragment view placement, progress
 * reading, index arithmetic and string building. The functions share no state, and none needs
 * calls in a set order. The JvmName annotation lets Java callers reach them as static methods of
 * WorkerUtils.
 */
@file:JvmName("WorkerUtils")

package app.util2

import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.datastore.preferences.protobuf.j_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import descriptors.SerialDescriptorArray
import kotlin.jvm.internal.Intrinsics
import matching.Matcher
import progress.ProgressSnapshot
import util.VisibilityState
import java.util.Collections

fun throwIfNotNull(value: Any?) {
    // A null value returns normally; any non-null value throws.
    if (value != null) throw ClassCastException()
}

/**
 * Checks that [matcher] and [descriptor] are not null, reporting the given parameter
 * names otherwise, then forwards [argument] to [Matcher.match].
 */
fun invokeWithCheck(
    matcher: Matcher?,
    matcherName: String,
    descriptor: SerialDescriptorArray?,
    descriptorName: String,
    argument: SerialDescriptorArray,
): Boolean {
    // Each check throws at once with the given name if its argument is null, so match never runs
    // with a null matcher. descriptor is only checked and is never passed on.
    Intrinsics.checkNotNullParameter(matcher, matcherName)
    Intrinsics.checkNotNullParameter(descriptor, descriptorName)
    return matcher!!.match(argument)
}

fun computeScaled(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
    // The multiply happens before the truncating division. For example, 7, 3, 2, 1 gives 21 / 2 =
    // 10, plus 1 = 11. A divisor of 0 throws ArithmeticException, and large products wrap around.
    return value * multiplier / divisor + offset
}

/** Always throws a [ClassCastException]. */
fun throwCce(value: Any?): Nothing =
    throw ClassCastException()

@Suppress("NOTHING_TO_INLINE")
inline fun stateNameOrThrow(state: Int): String = when (state) {
    // Codes 1 to 6 each have one name. Any other code, such as 0 or 7, throws
    // NullPointerException.
    1 -> "ENQUEUED"
    2 -> "RUNNING"
    3 -> "SUCCEEDED"
    4 -> "FAILED"
    5 -> "BLOCKED"
    6 -> "CANCELLED"
    else -> throw NullPointerException()
}

@Suppress("NOTHING_TO_INLINE")
inline fun stateNameOrNull(state: Int): String = when (state) {
    1 -> "ENQUEUED"
    2 -> "RUNNING"
    3 -> "SUCCEEDED"
    4 -> "FAILED"
    5 -> "BLOCKED"
    6 -> "CANCELLED"
    else -> "null"
}

fun applyVisibilityState(
    state: Int,
    view: View,
    container: ViewGroup,
) {
    // Verbose logging only builds the string forms of the views involved.
    when (VisibilityState.ordinalOf(state)) {
        // Ordinal 0 removes the view only from a ViewGroup parent. Ordinals outside 0 to 3 change
        // nothing.
        0 -> {
            val parent: ViewParent? = view.parent
            val group = parent as? ViewGroup
            if (group != null) {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    view.toString()
                    group.toString()
                }
                group.removeView(view)
            }
        }

        1 -> {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                view.toString()
            }
            val parent: ViewParent? = view.parent
            // The view is added to container only when it has no ViewGroup parent. A view already
            // inside another group stays there and is only made visible.
            if ((parent as? ViewGroup) == null) {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    view.toString()
                    container.toString()
                }
                container.addView(view)
            }
            view.visibility = View.VISIBLE
        }

        2 -> {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                view.toString()
            }
            // GONE frees the view's layout space, while INVISIBLE below keeps that space reserved.
            view.visibility = View.GONE
        }

        3 -> {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                view.toString()
            }
            view.visibility = View.INVISIBLE
        }
    }
}

fun getIntProgress(field: Int, progress: ProgressSnapshot?): Int = when (field) {
    // Field 1 requires a non-null progress. Every other field returns 1 without reading progress.
    1 -> progress!!.intValue
    else -> 1
}

fun getLongProgress(field: Int, progress: ProgressSnapshot?): Long = when (field) {
    // Field 1 reads secondValue and all other fields read firstValue. A null progress gives 0
    // either way.
    1 -> progress?.secondValue ?: 0L
    else -> progress?.firstValue ?: 0L
}

/**
 * These codes are the ones named SUCCEEDED, FAILED and CANCELLED in the tables above.
 */
fun isTerminalState(state: Int): Boolean = state == 3 || state == 4 || state == 6

fun combineSizes(size: Int, first: Int, second: Int, third: Int): Int {
    return j_2.varintSize(size) + first + second + third
}

fun getFromEnd(list: ArrayList<*>, offset: Int): Any? {
    // An offset of 1 returns the last element, and size 5 with offset 2 reads index 3. An offset
    // of 0 or one above size throws IndexOutOfBoundsException.
    return list[list.size - offset]
}

fun concatIntsAndStrings(
    x: Int,
    y: Int,
    prefix: String,
    delimiter: String,
): String = "" + prefix + x + delimiter + y

/**
 * The string comes first despite the parameter order, so 5 and "n=" give "n=5".
 */
fun concatIntAndString(x: Int, y: String): String = "" + y + x

fun concatIntAndStrings(count: Int, message: String, exceptionLabel: String): String =
    "" + message + count + exceptionLabel

fun appendExceptionLabel(
    view: RecyclerView,
    builder: StringBuilder,
): String {
    builder.append(" " + view + ", adapter:" + view.adapter + ", layout:" + view.layoutManager + ", context:" + view.context)
    return builder.toString()
}

/**
 * The leading "" makes + a string concatenation, so a null x appears as the text "null".
 */
fun concatClass(x: Class<*>?, y: String): String = "" + y + x

fun concatUri(y: String, x: Uri?): String = "" + y + x

fun concatFragment(y: String, x: Fragment?, z: String): String = "" + y + x + z

fun concatFour(
    prefix: String,
    left: String,
    separator: String,
    right: String,
): String {
    return "" + prefix + left + separator + right
}

fun concatFive(
    prefix: String,
    p: String,
    message: String,
    dotPart: String,
    exceptionLabel: String,
): String {
    return "" + prefix + p + message + dotPart + exceptionLabel
}

/**
 * This and the append helpers below leave the builder changed and return its whole content, not
 * just the appended part.
 */
fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendLongAndChar(builder: StringBuilder, value: Long, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendTwo(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun appendThree(builder: StringBuilder, left: String, separator: String, right: String): String {
    builder.append(left)
    builder.append(separator)
    builder.append(right)
    return builder.toString()
}

fun appendFour(builder: StringBuilder, a: String, b: String, c: String, d: String): String {
    builder.append(a)
    builder.append(b)
    builder.append(c)
    builder.append(d)
    return builder.toString()
}

fun appendBooleanAndChar(
    builder: StringBuilder,
    flag: Boolean,
    suffix: Char,
): String {
    builder.append(flag)
    builder.append(suffix)
    return builder.toString()
}

fun appendBooleanAndString(
    builder: StringBuilder,
    flag: Boolean,
    suffix: String,
): String {
    builder.append(flag)
    builder.append(suffix)
    return builder.toString()
}

fun startBuilder(count: Int, prefix: String, suffix: String): StringBuilder {
    // For example, 3, "n=" and ";" give a builder holding "n=3;", ready for more appends.
    return StringBuilder(prefix).append(count).append(suffix)
}

fun buildMixed(
    seed: String,
    intPart: Int,
    midLabel: String,
    midInt: Int,
    suffix: String,
): StringBuilder {
    return StringBuilder(seed)
        .append(intPart).append(midLabel)
        .append(midInt).append(suffix)
}

/**
 * Each single call on the map is synchronized, but iterating over it still needs the caller to
 * lock on the map.
 */
fun newSynchronizedMap(): MutableMap<Any?, Any?> =
    Collections.synchronizedMap(HashMap())
