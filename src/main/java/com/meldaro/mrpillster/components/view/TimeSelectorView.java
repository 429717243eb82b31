package com.meldaro.mrpillster.components.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.LabelSpinnerAdapter;
import com.meldaro.mrpillster.edit.recipe.RecipeTimeAdapter;
import com.meldaro.mrpillster.entities.common.Recipe;
import com.meldaro.mrpillster.entities.enums.Period;
import com.meldaro.mrpillster.util.UiUtils;

/**
 * Customizable view, that lets user select time & period and shows summary
 */

public class TimeSelectorView extends LinearLayout {
	
	/** here are listed all possible time periods */
	private Spinner periodSpinner;
	/** shows summary of the selected times */
	private RecyclerView summaryView;
	/** whether title and spinner text are shown in white */
	private boolean whiteTheme;
	/** configures period's listener to make sure user touched the spinner */
	private PeriodSelectionListener periodListener = new PeriodSelectionListener();
	/** recipe being edited */
	private Recipe recipe;
	/** if true, the time selector icon will be shown */
	private boolean showIcon = true;
	
	@TargetApi(21)
	public TimeSelectorView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}
	
	public TimeSelectorView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	public TimeSelectorView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public TimeSelectorView(final Context context) {
		super(context);
		init(context, null);
	}
	
	/**
	 * In the layout editor periodSpinner stays null, so setRecipe, setWhiteTheme and getSpinner
	 * cannot be used there.
	 */
	private void init(final Context context, final AttributeSet attrs) {
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.view_time_selector, this);
		
		if (attrs != null) {
			final TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.TimeSelectorView, 0, 0);
			// Index 0 of the styleable. It is true when the attribute is absent or no attrs are
			// given.
			showIcon = values.getBoolean(0, true);
			values.recycle();
		}
		
		// init summary
		summaryView = (RecyclerView) findViewById(R.id.recipe_time_summary);
		// Four times per row.
		final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false) {};
		summaryView.setLayoutManager(layoutManager);
		
		// the spinner is not set up in the layout editor
		if (!isInEditMode()) {
			periodSpinner = (Spinner) findViewById(R.id.recipe_time_spinner);
			// set listener
			periodSpinner.setOnTouchListener(periodListener);
			periodSpinner.setOnItemSelectedListener(periodListener);
			// init adapter
			periodSpinner.setAdapter(new LabelSpinnerAdapter(context, Period.getAdaptablePeriods(context), false));
		}
	}
	
	@Override
	public void setVisibility(final int visibility) {
		super.setVisibility(visibility);
		// showIcon reaches the icon only through this method, and it is re-applied on every call.
		findViewById(R.id.time_selector_icon).setVisibility(showIcon ? VISIBLE : GONE);
	}
	
	/** returns current spinner object (USE WITH CAUTION, if you are going to change content!) */
	public Spinner getSpinner() {
		return periodSpinner;
	}
	
	/**
	 * Applies new recipe to the view.
	 * Adapter is going to be updated as well
	 */
	public void setRecipe(final Recipe recipe) {
		// update recipe
		this.recipe = recipe;
		// make sure spinner has actual value
		periodSpinner.setSelection(recipe.medicationTime.period.index);
		// update summary for new period
		updateSummary(recipe);
	}
	
	public final void updateSummary(final Recipe recipe) {
		if (recipe != null) {
			// A fresh adapter on each call. A null recipe leaves the current summary as it is.
			summaryView.setAdapter(new RecipeTimeAdapter(this, recipe.medicationTime));
		}
	}
	
	public void setWhiteTheme(final boolean whiteTheme) {
		this.whiteTheme = whiteTheme;
		((TextView) findViewById(R.id.time_selector_title)).setTextColor(whiteTheme ? Color.WHITE : Color.BLACK);
		UiUtils.setTint(this.periodSpinner.getBackground(), whiteTheme ? Color.WHITE : Color.BLACK);
	}
	
	/**
	 * Listener that will be fired, when user chooses the period
	 */
	public final class PeriodSelectionListener implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
		
		/** set when the user touches the spinner */
		boolean userTouched = false;
		
		/**
		 * Spinner also fires onItemSelected on layout and on setSelection. The flag lets only a
		 * selection that follows a touch change the recipe.
		 */
		@Override
		public final boolean onTouch(final View v, final MotionEvent event) {
			userTouched = true;
			// false lets the spinner handle the touch normally.
			return false;
		}
		
		/**
		 * view can be null here. When it is not null, it must be a TextView.
		 */
		@Override
		public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long l) {
			// adjust view
			if (whiteTheme && view != null) {
				((TextView) view).setTextColor(Color.WHITE);
			}
			// make sure this was user choice
			if (userTouched) {
				// update content
				if (recipe != null) {
					// The period changes first, then the times are adjusted, then the summary is
					// rebuilt, so the summary shows the adjusted times.
					recipe.medicationTime.period = ((Period.AdaptablePeriod) adapterView.getItemAtPosition(position)).period;
					// adjust some values
					recipe.medicationTime.adjustTime(null, null);
					// update visuals
					updateSummary(recipe);
				}
				// make sure process is stopped
				userTouched = false;
			}
		}
		
		@Override
		public final void onNothingSelected(final AdapterView<?> adapterView) {
		}
	}
	
}
