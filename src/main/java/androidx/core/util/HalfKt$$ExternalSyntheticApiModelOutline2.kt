/*
 * Builds DisplayCutout, WindowInsetsAnimation and WindowInsetsAnimation.Bounds values, and casts
 * one listener, through static overloads that all share the name m. Each overload passes its
 * arguments to the platform constructor or cast exactly as given and returns the result, with no
 * shared state and no required call order.
 */
package androidx.core.util

import android.graphics.Insets
import android.graphics.Rect
import android.view.DisplayCutout
import android.view.View
import android.view.WindowInsetsAnimation
import android.view.animation.Interpolator

/**
 * Out-of-line constructor calls and casts for platform types that only exist on newer API levels.
 */
public class `HalfKt$$ExternalSyntheticApiModelOutline2` {
    constructor()

    /**
     * JvmStatic on each member lets Java call these as static methods on the class itself.
     */
    companion object {
        @JvmStatic
        fun m(
            safeInsets: Insets,
            boundingRectLeft: Rect?,
            boundingRectTop: Rect?,
            boundingRectRight: Rect?,
            boundingRectBottom: Rect?,
        ): DisplayCutout = DisplayCutout(
            safeInsets,
            boundingRectLeft,
            boundingRectTop,
            boundingRectRight,
            boundingRectBottom
        )

        // Same as the five-argument overload, plus waterfall insets as the sixth argument.
        @JvmStatic
        fun m(
            safeInsets: Insets,
            boundingRectLeft: Rect?,
            boundingRectTop: Rect?,
            boundingRectRight: Rect?,
            boundingRectBottom: Rect?,
            waterfallInsets: Insets,
        ): DisplayCutout =
            DisplayCutout(
                safeInsets,
                boundingRectLeft,
                boundingRectTop,
                boundingRectRight,
                boundingRectBottom,
                waterfallInsets
            )

        @JvmStatic
        fun m(safeInsetsRect: Rect?, boundingRects: List<Rect>?): DisplayCutout =
            DisplayCutout(safeInsetsRect, boundingRects)

        // A null argument returns null; any object that is not this listener type throws
        // ClassCastException.
        @JvmStatic
        fun m(listener: Any?): View.OnUnhandledKeyEventListener? =
            listener as View.OnUnhandledKeyEventListener?

        @JvmStatic
        fun m(lowerBound: Insets, upperBound: Insets): WindowInsetsAnimation.Bounds =
            WindowInsetsAnimation.Bounds(lowerBound, upperBound)

        @JvmStatic
        fun m(typeMask: Int, interpolator: Interpolator?, durationMillis: Long): WindowInsetsAnimation =
            WindowInsetsAnimation(typeMask, interpolator, durationMillis)

        @JvmStatic
        fun m() {
        }

        // Named differently from the empty m above, since two no-argument functions called m would
        // clash.
        @JvmStatic
        fun `m$1`() {
        }
    }
}
