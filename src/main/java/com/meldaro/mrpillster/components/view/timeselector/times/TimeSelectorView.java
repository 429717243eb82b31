/*
 * Time selector that shows its rows in a four-column grid, with a TimeSelectorHolder as the
 * adapter. init reads childVisible from the XML attributes, defaulting to true, and setVisibility
 * uses it to show or hide the clickable_area child.
 */
package com.meldaro.mrpillster.components.view.timeselector.times;

import androidx.recyclerview.widget.RecyclerView;
import selectorbase.BaseTimeSelectorView;

import timeselection.TimeSelectorHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;

public class TimeSelectorView extends BaseTimeSelectorView {

  public boolean childVisible = true;

  public TimeSelectorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final RecyclerView.Adapter createHolder(EventScheduleTime time) {
    return new TimeSelectorHolder(this, time);
  }

  @Override
  public final void init(Context context, AttributeSet attrs) {
    super.init(context, attrs);

    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeSelectorView, 0, 0);
      childVisible = a.getBoolean(0, true);
      a.recycle();  // for reuse
    }

    (recyclerView = findViewById(2131362363)).setLayoutManager(new GridLayoutManager(getContext(), 4));
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // The child follows childVisible, not the value passed in, so it stays VISIBLE even after this
    // view itself is set to GONE.
    findViewById(R.id.clickable_area).setVisibility(childVisible ? VISIBLE : GONE);
  }
}
