/*
 * Shows an entity's icon in an ImageView by loading the drawable named by its icon name, then
 * optionally tinting it with the entity's hex color, or with the theme's colorUnselect attribute
 * when dirty.
 */
package com.meldaro.mrpillster.entities.common.iconsupport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.Titled;
import com.meldaro.mrpillster.edit.iconsource.IconSource;
import com.meldaro.mrpillster.entities.common.BaseEntity;
import com.meldaro.mrpillster.settings.UiHelper2;

public abstract class IconEntity extends BaseEntity implements Titled, IconSource {
	/**
	 * Always colorizes.
	 */
	public final void setIcon(Context context, ImageView imageView, boolean dirty) {
		applyIcon(context, imageView, dirty, true);
	}

	public final void applyIcon(Context context, ImageView imageView, boolean dirty, boolean colorize) {
		imageView.setImageResource(UiHelper2.getDrawableId(context, getIconName()));
		if (colorize) {
			if (!dirty) {
				// mutate() keeps the tint from spreading to other views sharing this drawable's
				// state.
				Drawable drawable = imageView.getDrawable().mutate();
				// parseColor throws IllegalArgumentException if getColorHex() is not a valid color
				// string.
				UiHelper2.tintDrawable(drawable, Color.parseColor(getColorHex()));
			} else {
				UiHelper2.tintDrawable(imageView.getDrawable().mutate(), UiHelper2.resolveThemeAttribute(context.getTheme(), R.attr.colorUnselect));
			}
		}
	}
}
