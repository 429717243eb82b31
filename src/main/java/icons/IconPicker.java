/*
 * Fills two containers under a root view with an icon row and a colour row at run time. The icon
 * names come from the medicine list or the measure list, depending on the flag. Each icon click
 * goes to an ActionClickListener with the icon's index, and each swatch carries its colour as its
 * tag and sends its clicks to this picker. The choice starts at the first name and the first
 * colour; bind and select restore a stored choice, and tintIcons repaints every icon in the
 * current colour.
 */
package icons;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.ActionClickListener;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon and colour choice of a medicine or measure type editor: a row of icons (tapping one
 * runs ActionClickListener type 1) and a row of colours that tint them.
 */
public final class IconPicker implements View.OnClickListener {
    /**
     * The colours offered, in the order they are shown.
     */
    public static final int[] COLORS = {0xFF808080, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF1E88E5, 0xFF8E24AA, 0xFF6D4C41};

    public final boolean medicineIcons;
    public final List<ImageView> iconViews = new ArrayList<>();
    public final LinearLayout colorViews;
    public String iconName;
    public String iconColor;
    public int selectedIndex;

    public IconPicker(View root, boolean medicineIcons) {
        this.medicineIcons = medicineIcons;
        // select reads the same list, so indexes in iconViews line up with the names.
        String[] names = medicineIcons ? CommonUtils.MEDICINE_ICON_NAMES : CommonUtils.MEASURE_ICON_NAMES;
        this.iconName = names[0];
        this.iconColor = CommonUtils.toHexColor(COLORS[0]);
        LinearLayout icons = root.findViewById(R.id.icon_picker_icons);
        int size = root.getResources().getDimensionPixelSize(R.dimen.icon_picker_size);
        for (int i = 0; i < names.length; i++) {
            ImageView view = new ImageView(root.getContext());
            view.setImageResource(CommonUtils.getDrawableResId(root.getContext(), names[i]));
            // The index lets the listener tell which icon was tapped; select reaches the same path
            // through performClick.
            view.setOnClickListener(new ActionClickListener(this, i, 1));
            icons.addView(view, new ViewGroup.LayoutParams(size, size));
            iconViews.add(view);
        }
        colorViews = root.findViewById(R.id.icon_picker_colors);
        for (int color : COLORS) {
            View swatch = new View(root.getContext());
            swatch.setBackgroundColor(color);
            // The colour is boxed into the tag as an Integer and read back by a cast in onClick.
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            colorViews.addView(swatch, new ViewGroup.LayoutParams(size, size));
        }
    }

    /**
     * A colour swatch was tapped: it tints the icons and becomes the chosen colour.
     */
    @Override
    public final void onClick(View swatch) {
        iconColor = CommonUtils.toHexColor((Integer) swatch.getTag());
        tintIcons();
    }

    public final int getColor() {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, and a
        // colour passed to select is stored unchecked, so a bad stored value fails here when the
        // icons are tinted.
        return Color.parseColor(iconColor);
    }

    public final void bind(Medicine medicine) {
        if (medicine != null) {
            // A null entity keeps the default choice but still tints, so the icons show the
            // default colour.
            select(medicine.iconName, medicine.iconColor);
        }
        tintIcons();
    }

    public final void bind(MeasureType type) {
        if (type != null) {
            select(type.iconName, type.iconColor);
        }
        tintIcons();
    }

    /**
     * Shows a stored choice; an icon name not offered leaves the first icon chosen.
     */
    public final void select(String name, String color) {
        if (color != null) {
            // A null colour keeps the current one.
            iconColor = color;
        }
        String[] names = medicineIcons ? CommonUtils.MEDICINE_ICON_NAMES : CommonUtils.MEASURE_ICON_NAMES;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                // A simulated click runs the same listener as a real tap.
                iconViews.get(i).performClick();
            }
        }
    }

    public final void tintIcons() {
        for (ImageView view : iconViews) {
            // mutate() gives each icon its own drawable state, so tinting one does not change
            // other drawables loaded from the same resource.
            CommonUtils.tintDrawable(view.getDrawable().mutate(), getColor());
        }
    }
}
