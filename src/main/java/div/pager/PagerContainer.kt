/*
 * Hosts a ViewPager2 inside a FrameLayout and passes page transformer, orientation and
 * recycled-view pool settings on to it and to its inner RecyclerView. The RecyclerView is looked
 * up as the pager's first child each time it is used. If that child is missing or is not a
 * RecyclerView, the steps that need it do nothing.
 */
package div.pager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import pages.PageTransformer
import pages.PagerAdapter2

abstract class PagerContainer(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr) {
    open val viewPager: ViewPager2 = ViewPager2(context)

    init {
        addView(viewPager)
    }

    internal var pageTransformer: PageTransformer? = null
        set(value) {
            field = value
            viewPager.setPageTransformer(value)
        }

    var orientation: Int
        @RecyclerView.Orientation
        get() = viewPager.orientation
        set(@RecyclerView.Orientation value) {
            if (viewPager.orientation == value) return
            viewPager.orientation = value
            // The adapter keeps its own copy of the orientation
            (viewPager.adapter as PagerAdapter2?)?.orientation = value
            recyclerView?.run {
                // Emptying the pool stops view holders laid out for the old orientation from being
                // reused.
                recycledViewPool.clear()
                var index = 0
                while (index < childCount) {
                    val child = getChildAt(index++) ?: throw IndexOutOfBoundsException()
                    // Child translations set while pages moved along the old axis are reset to
                    // zero so they do not offset pages on the new axis.
                    child.translationX = 0f
                    child.translationY = 0f
                }
            }
        }

    val recyclerView: RecyclerView?
        get() = viewPager.getChildAt(0) as? RecyclerView

    fun setRecycledViewPool(viewPool: RecyclerView.RecycledViewPool) {
        recyclerView?.setRecycledViewPool(viewPool)
    }
}
