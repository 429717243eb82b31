/*
 * Abstract base for database entities that draw their own icon into an ImageView. It looks up a
 * drawable resource from getIconName() and can tint it: with the parsed getIconColor() value when
 * the item is not selected, or with a theme-derived color when it is. The three-argument setIcon
 * always asks for tinting.
 */
package com.meldaro.mrpillster.entities.common.iconsupport;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.components.common.IAdaptable;
import com.meldaro.mrpillster.edit.filter.FilterSupport;
import com.meldaro.mrpillster.entities.common.DBEntity;
import com.meldaro.mrpillster.utils.Utils;

public abstract class IconItem extends DBEntity implements IAdaptable, FilterSupport {

	public abstract void setName(@NonNull String value);

	public void setIcon(@NonNull Context context, @NonNull ImageView imageView, boolean isItemSelected) {
		setIcon(context, imageView, isItemSelected, true);
	}

	/**
	 * Pass colored as false to show the drawable with no tint at all, whatever isItemSelected is.
	 */
	public void setIcon(@NonNull Context context, @NonNull ImageView imageView, boolean isItemSelected, boolean colored) {
		int imageNameRes = Utils.getDrawableResByName(context, getIconName());
		imageView.setImageResource(imageNameRes);

		if (colored) {
			if (!isItemSelected) {
				// mutate() keeps the tint on this drawable only, not on others loaded from the
				// same resource; Color.parseColor throws IllegalArgumentException if
				// getIconColor() is not a parseable color string.
				Utils.color(imageView.getDrawable().mutate(), Color.parseColor(getIconColor()));
			} else {
				Utils.color(imageView.getDrawable().mutate(), Utils.getUnselectItemColor(context.getTheme()));
			}
		}
	}

}
