/*
 * Blends the tab strip, action bar, toolbar style and status bar colors while the recipes/measures
 * pager scrolls, and marks the matching drawer item. All work happens in onPageScrolled; the other
 * two callbacks are empty. recipeColors tints the tab strip, action bar and toolbarStyle, and
 * measureColors tints the status bar, with one entry per page.
 */
package app.scroll.listeners;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

public final class PageColorListener implements ViewPager.OnPageChangeListener
{
	public final RecipeTabsFragment fragment;
	
	public final int[] recipeColors;
	public final int[] measureColors;
	
	public final ArgbEvaluator evaluator;
	
	public PageColorListener(RecipeTabsFragment parent, int[] rc, int[] mc)
	{
		this.fragment = parent;
		this.recipeColors = rc;
		this.measureColors = mc;
		this.evaluator = new ArgbEvaluator();
	}
	
	@Override
	public final void onPageScrollStateChanged(int state){}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		AppCompatActivity activity = (AppCompatActivity) this.fragment.getActivity();
		
		DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
		
		// Blends while both a following page and a following color exist: at position 0 with
		// offset 0.25, the result is a quarter of the way from recipeColors[0] to recipeColors[1].
		// With two pages and two colors, only position 0 takes this branch.
		if(position < this.fragment.viewPager.getAdapter().getCount() - 1 && position < this.recipeColors.length - 1)
		{
			Integer color1 = this.recipeColors[position];
			Integer color2 = this.recipeColors[position + 1];
			
			this.fragment.tabLayout.setBackgroundColor(((Integer) this.evaluator.evaluate(positionOffset, color1, color2)).intValue());
			drawer.setStatusBarBackgroundColor(((Integer) this.evaluator.evaluate(positionOffset, this.measureColors[position], this.measureColors[position + 1])).intValue());
			activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(((Integer) this.evaluator.evaluate(positionOffset, Integer.valueOf(this.recipeColors[position]), Integer.valueOf(this.recipeColors[position + 1]))).intValue()));
			this.fragment.toolbarStyle.backgroundColor = ((Integer) this.evaluator.evaluate(positionOffset, recipeColors[position], recipeColors[position + 1])).intValue();
		}
		else
		{
			// On the last page, the strip and status bar take the last colors, while the action
			// bar blends back toward the previous color by offset; the offset is 0 once settled,
			// giving recipeColors[last].
			this.fragment.tabLayout.setBackgroundColor(this.recipeColors[this.recipeColors.length - 1]);
			drawer.setStatusBarBackgroundColor(this.measureColors[this.measureColors.length - 1]);
			activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(((Integer) this.evaluator.evaluate(positionOffset, Integer.valueOf(this.recipeColors[position]), Integer.valueOf(this.recipeColors[position - 1]))).intValue()));
			this.fragment.toolbarStyle.backgroundColor = ((Integer) this.evaluator.evaluate(positionOffset, recipeColors[position], recipeColors[position - 1])).intValue();
		}
		
		// While dragging, position is the left page, so the drawer item switches to measurements
		// only once page 1 is fully reached.
		if(position == 0)
			this.fragment.selectedItemId = R.id.drawerSchedules;
		else
			this.fragment.selectedItemId = R.id.drawerMeasurements;
		
		((MainActivity) this.fragment.getActivity()).checkNavigationItem(this.fragment.selectedItemId);
	}

	@Override
	public final void onPageSelected(int position){}
}
