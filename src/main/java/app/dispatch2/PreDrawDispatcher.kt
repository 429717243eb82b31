/*
 * Runs, on each pre-draw pass, a handler chosen by kind against target and returns its result;
 * false cancels the current draw. Kind 1 trims an EllipsizeView to the lines that fit its height
 * and unregisters its listener once all lines fit.
 */
package app.dispatch2

import android.view.ViewTreeObserver
import com.chartboost.sdk.impl.y7_2
import com.inmobi.media.S2_2
import com.vungle.ads.internal.U_2
import common.StoredValueResolved
import support.ExpandablePreferenceController
import widget.EllipsizeView

class PreDrawDispatcher(
    val target: Any,
    val kind: Int
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val draw : Boolean = when(kind) {
            0 -> {
                y7_2.f(target as y7_2)
            }
            1 -> {
                val macc = target as ExpandablePreferenceController
                var proceed = true
                if (macc.hasExpandButton) {
                    val expandLinkAttrs : EllipsizeView = macc.target as EllipsizeView
                    // Limit the text to the lines that fit into the visible height.
                    val availableHeight : Int = expandLinkAttrs.height - expandLinkAttrs.compoundPaddingTop - expandLinkAttrs.compoundPaddingBottom
                    // With no layout yet, the count starts at zero.
                    var fittingLines : Int = if (expandLinkAttrs.layout == null) {
                        0
                    } else {
                        expandLinkAttrs.layout.getLineForVertical(availableHeight)
                    }
                    // Adds one line when the available height still reaches lineBottom for the
                    // next line.
                    val nextLine = fittingLines + 1
                    if (availableHeight >= StoredValueResolved.lineBottom(expandLinkAttrs, nextLine)) {
                        fittingLines = nextLine
                    }
                    // When fewer lines fit than the text has, the max line count is lowered and
                    // drawing is cancelled, so the view draws again with the new limit.
                    if (fittingLines < expandLinkAttrs.lineCount) {
                        expandLinkAttrs.setMaxLines(fittingLines)
                        proceed = false
                    } else if ((macc.context as PreDrawDispatcher?) != null) {
                        expandLinkAttrs.getViewTreeObserver().removeOnPreDrawListener(macc.context as PreDrawDispatcher)
                        macc.context = null
                    }
                }
                proceed
            }
            2 -> U_2.a(target as U_2)

            else -> S2_2.a(target as S2_2)
        }
        return draw
    }
}
