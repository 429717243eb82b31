package app.scroll.listeners

import android.view.View
import androidx.recyclerview.widget.B_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuHost
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meldaro.mrpillster.components.view.fab.HideableFABMenu
import app.div.border.x_2

/**
 * Scroll listener whose reaction depends on [class_id]: it hides or shows a target view
 * while the list scrolls, updates a scroll bar, or wraps a looping pager around.
 *
 * @param target the object that reacts to the scroll
 * @param class_id selects which kind of target is used
 */
class ScrollListener(val target: Any?, val class_id: Int) : RecyclerView.OnScrollListener() {

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {

        when (class_id) {

            0 -> {
                super.onScrolled(rv, dx, dy)
                target as FabHolder
                // Downward scrolls (dy > 0) act only while the button is visible and upward
                // scrolls only while it is hidden, so repeated scroll events in one direction
                // trigger hide or show once.
                if (dy > 0 && target.fab.visibility == View.VISIBLE)
                    target.fab.hide()
                else if (dy < 0 && target.fab.visibility != View.VISIBLE)
                    target.fab.show()
            }
            1 -> {
                val xOffset: Int = rv.computeHorizontalScrollOffset()
                val yOffset: Int = rv.computeVerticalScrollOffset()

                (target as B_2).apply {

                    val yRange: Int = s.computeVerticalScrollRange()
                    t = yRange - r > 0 && r >= a
                    val xRange: Int = s.computeHorizontalScrollRange()
                    u = xRange - q > 0 && q >= a
                    // With neither axis qualifying, i(0) runs only when v is not already 0, and
                    // the return skips the position math below.
                    if (!t && !u) {
                        if (v != 0) {
                            i(0)
                        }
                        return
                    }

                    if (t) {
                        l = ((r / 2.0f + yOffset) * r / yRange).toInt()
                        k = Math.min(r, (r * r) / yRange)
                    }
                    if (u) {
                        o = ((q / 2.0f + xOffset) * q / xRange).toInt()
                        n = Math.min(q, (q * q) / xRange)
                    }
                    // i(1) is called only from states 0 or 1. Any other v is left unchanged.
                    if (v == 0 || v == 1) {
                        i(1)
                    }
                }

            }
            2 -> {
                super.onScrolled(rv, dx, dy)
                target as x_2
                val lm = rv.layoutManager as LinearLayoutManager
                val pager = target.viewPager
                val count = pager.adapter?.itemCount ?: 0
                val first = lm.findFirstVisibleItemPosition()
                val last = lm.findLastVisibleItemPosition()

                // Jump between the duplicated edge pages so the pager appears endless
                when {
                    // Checking dx keeps the jump in the direction of travel. With count = 6,
                    // reaching first = 4 going right jumps to 2, and reaching last = 1 going left
                    // jumps to 3.
                    first == count - 2 && dx > 0 -> {
                        rv.scrollToPosition(2)
                    }
                    last == 1 && dx < 0 -> {
                        rv.scrollToPosition(count - 3)
                    }
                }

            }
            3 -> {
                target as FloatingActionButton
                if (dy > 0 && target.visibility == View.VISIBLE)
                    target.hide()
                else if (dy < 0 && target.visibility != View.VISIBLE)
                    target.show()
            }
            4 -> {
                target as MenuHost

                if (dy > 0 && target.menuView.visibility == View.VISIBLE)
                    target.menuView.visibilityController.hide()
                else if (dy < 0 && target.menuView.visibility != View.VISIBLE && target.menuView.isEnabled)
                    target.menuView.visibilityController.show()
            }
            // HideableFABMenu class
            else -> {
                target as HideableFABMenu
                if (dy > 0 && target.visibility == View.VISIBLE) {
                    // An open menu is closed before it is hidden.
                    if (target.isExpanded)
                        target.collapse()
                    target.visibilityController.hide()

                } else if (dy < 0 && target.visibility != View.VISIBLE) {
                    target.visibilityController.show()
                }
            }
        }

    }
}
