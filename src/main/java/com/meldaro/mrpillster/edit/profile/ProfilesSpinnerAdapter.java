/*
 * ProfilesSpinnerAdapter shows profiles in a spinner, using one private getView that inflates the
 * configured layout and fills it through ProfileHolder. The closed spinner view has no background
 * and no padding. The dropdown rows can take a background color and a minimum width equal to the
 * display width. The setters change how later views look, so call them before the spinner renders.
 */
package com.meldaro.mrpillster.edit.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;

import java.util.List;

public class ProfilesSpinnerAdapter
    extends ArrayAdapter<Profile> {

  private final Context context;
  private final List<Profile> items;
  private int color;
  /**
   * Defaults to true, so getDropDownView casts the context to Activity unless setFullWidth(false)
   * is called first.
   */
  private boolean isFullWidth = true;
  private int layoutResId = R.layout.item_profile_dropdown;

  public ProfilesSpinnerAdapter(Context context,
      List<Profile> items) {
    // The simple_list_item_1 layout passed to the superclass is not used for display, since both
    // view methods inflate layoutResId instead.
    super(context, android.R.layout.simple_list_item_1, items);
    this.context = context;
    this.items = items;
  }

  @Override
  @NonNull
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = getView(position, convertView);
    v.setBackgroundColor(Color.TRANSPARENT);
    v.setPadding(0, 0, 0, 0);
    return v;
  }

  /**
   * A recycled convertView is reused, but a new ProfileHolder is created on every call to look up
   * its child views.
   */
  private View getView(int position, View convertView) {
    if (convertView == null) {
      convertView = View.inflate(context, layoutResId, null);
    }
    Profile p = items.get(position);

    ProfileHolder holder = new ProfileHolder(convertView);
    holder.set(context, p);
    return convertView;
  }

  @Override
  public View getDropDownView(int position, View convertView,
      ViewGroup parent) {
    View v = getView(position, convertView);
    // A color of 0, the default, means the layout's own background is kept.
    if (color != 0) {
      v.setBackgroundColor(color);
    }

    if (isFullWidth) {
      Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
      Point size = new Point();
      // Uses the full display size in pixels, so each dropdown row is at least as wide as the
      // screen.
      display.getSize(size);
      int width = size.x;
      v.setMinimumWidth(width);
    }
    return v;
  }

  @Override
  public long getItemId(int position) {
    return items.get(position).id;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setFullWidth(boolean fullWidth) {
    isFullWidth = fullWidth;
  }

  public void setLayoutResId(int layoutResId) {
    this.layoutResId = layoutResId;
  }
}
