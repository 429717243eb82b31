/*
 * Gives entities that have an icon and a colour one way to fill an ImageView. The icon is looked
 * up as a drawable resource by its name. When interactive is set, it is tinted with the entity's
 * own colour if not taken, or with the theme's secondary text colour if taken. Otherwise it keeps
 * its resource colours.
 */
package app.ui.icons;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import app.color.ColoredEntity;
import app.entity.IconEntity;
import app.schedule.Entity;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;

/**
 * Base class for entities that show a tinted icon.
 */
public abstract class MedicationIconView extends Entity implements IconEntity, ColoredEntity {
    public final void applyIcon(Context context, ImageView target, boolean isTaken, boolean interactive) {
        target.setImageResource(CommonUtils.getDrawableResId(context, getIconName()));
        if (interactive) {
            if(!isTaken) {
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views that use the same resource. getIconColor must return a string that
                // Color.parseColor accepts, such as "#RRGGBB", or the call throws.
                CommonUtils.tintDrawable(target.getDrawable().mutate(), Color.parseColor(getIconColor()));
            }
            else {
                CommonUtils.tintDrawable(target.getDrawable().mutate(), CommonUtils.resolveThemeAttr(R.attr.colorSecondaryText, context.getTheme()));
            }
        }
    }

}
