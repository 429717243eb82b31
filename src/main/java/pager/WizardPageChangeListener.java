/*
 * Tracks the wizard's pager in two ways: every scroll frame mixes two colour arrays by how far the
 * pages have moved, and every page selection may raise the activity's count of reached steps and
 * log it. The activity's stepsMade and currentStep fields are the state shared with the wizard,
 * and here they only move forward.
 */
package pager;

import android.animation.ArgbEvaluator;
import android.content.res.ColorStateList;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.wizard.WizardActivity;

/**
 * Blends the wizard's colours while the pages scroll (status bar: right colours, next button:
 * left colours) and reports each newly reached step.
 */
public final class WizardPageChangeListener implements ViewPager.OnPageChangeListener {
    public final WizardActivity activity;
    public final ViewPager viewPager;
    public final int[] leftColors;
    public final int[] rightColors;
    /**
     * One evaluator is kept and reused for every scroll frame and both colours.
     */
    public final ArgbEvaluator evaluator = new ArgbEvaluator();

    public WizardPageChangeListener(WizardActivity activity, ViewPager viewPager, int[] leftColors, int[] rightColors) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.leftColors = leftColors;
        this.rightColors = rightColors;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Clamped so the last page has no next colour to read past the array; with three colours,
        // position 2 gives next 2 and the colour stays fixed. Both arrays must have an entry for
        // every page.
        int next = Math.min(position + 1, rightColors.length - 1);
        // positionOffset runs from 0 to 1 between two pages, so 0.5 gives the colour halfway
        // between them.
        activity.getWindow().setStatusBarColor((Integer) evaluator.evaluate(positionOffset, rightColors[position], rightColors[next]));
        activity.nextButton.setBackgroundTintList(ColorStateList.valueOf(
                (Integer) evaluator.evaluate(positionOffset, leftColors[position], leftColors[next])));
    }

    @Override
    public void onPageSelected(int position) {
        // Only a step beyond the furthest one counts: with stepsMade 2, going back to position 1
        // does nothing, while position 2 sets stepsMade to 3 and currentStep to "wizard_step_3".
        if (position + 1 > activity.stepsMade) {
            activity.stepsMade = position + 1;
            activity.currentStep = "wizard_step_" + (position + 1);
            t_2.getAnalytics(activity).logEvent(activity.createStateBundle(), "wizard_progress_up");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
