/*
 * Click handler whose type field picks one of four actions on the owner object: a dialog, an icon
 * selection, a delegated call or a ViewPager page change. The value field is the argument each
 * action uses: a threshold for the dialog, an index for the icons or a page number for the pager.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import alerts.AlertDialogBuilder;
import icons.IconPicker;

public final class ActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int type;
    public final int value;

    /**
     * The argument order differs from the field order: the second parameter becomes value and the
     * third becomes type.
     */
    public ActionClickListener(Object obj, int i, int i2) {
        this.type = i2;
        this.owner = obj;
        this.value = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        int i2 = this.value;
        Object obj = this.owner;
        switch (i) {
            case 0:
                Activity activity2 = (Activity) obj;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity2, 2132017568);
                int i3 = 2131951950;
                // A value of 33 or more switches the dialog to its alternate message.
                if (i2 >= 33) {
                    i3 = 2131951951;
                }
                androidx.appcompat.app.f_2 params = (androidx.appcompat.app.f_2) alertDialogBuilder.params;
                params.message = params.context.getText(i3);
                // The negative button gets no listener, so it only closes the dialog. The positive
                // button hands off to DialogClickListener type 0, which opens this app's system
                // details settings.
                alertDialogBuilder.setNegativeButton(2131951896, null);
                DialogClickListener dialogClickListener = new DialogClickListener(activity2, 0);
                params.positiveButtonText = params.context.getText(2131952410);
                params.positiveButtonListener = dialogClickListener;
                alertDialogBuilder.create().show();
                return;
            case 1:
                IconPicker iconPicker = (IconPicker) obj;
                int index = 0;
                // Highlight the chosen icon and clear the others
                while (index < iconPicker.iconViews.size()) {
                    if (index != i2) {
                        ((ImageView) iconPicker.iconViews.get(index)).setBackgroundColor(0);
                    } else {
                        ((ImageView) iconPicker.iconViews.get(index)).setBackgroundResource(2131231317);
                        if (iconPicker.medicineIcons) {
                            // In the matching branch, value indexes the medicine or measure name
                            // array, depending on the picker mode, so it must be a valid index
                            // there as well as in iconViews.
                            iconPicker.iconName = CommonUtils.MEDICINE_ICON_NAMES[i2];
                        } else {
                            iconPicker.iconName = CommonUtils.MEASURE_ICON_NAMES[i2];
                        }
                        iconPicker.iconColor = CommonUtils.toHexColor(iconPicker.getColor());
                    }
                    index++;
                }
                // selectedIndex is set even when value matches no view. In that case every
                // background is cleared, and the name and color keep their old values.
                iconPicker.selectedIndex = i2;
                return;
            case 2:
                ((com.my.target.g_2.a_2) obj).a(i2, view);
                return;
            default:
                ((ViewPager) this.owner).setCurrentItem(i2);
                return;
        }
    }
}
