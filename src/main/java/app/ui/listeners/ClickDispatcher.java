/*
 * Routes clicks from several screens through one listener, where kind chooses the action and
 * target is cast to the type that action expects. The handled kinds are 0, 2, 3, 5, 6, 21, 25, 26
 * and 27; every other kind does nothing. A target of the wrong type for its kind fails on the cast
 * when clicked. Two static helpers choose the image-reading permission for the running SDK and
 * request it for the profile editor.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.measures.MeasureViewHolder;
import app.measures.MeasuresFragment;
import app.picker.MedicinePickerSection;
import app.scroll.listeners.RecipeTabsFragment;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.bottomsheets.measures.add.EditMeasuresListActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.events.single.EditMeasureActivity;
import com.meldaro.mrpillster.edit.medicine.EditMedicineActivity;
import com.meldaro.mrpillster.edit.profile.EditProfileActivity;
import com.meldaro.mrpillster.edit.units.measures.EditMeasureTypeActivity;
import com.meldaro.mrpillster.main.MainActivity;

/**
 * Click handler merged from several screens; kind picks the action and what target is.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Its type depends on kind: a DialogFragment for 0, an EditProfileActivity for 2 and 21, a
     * MeasureViewHolder for 27, and so on.
     */
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((DialogFragment) target).dismiss();
                return;
            case 2:
                // Kind 2 only asks for the permission; no picture is chosen here.
                requestImages((EditProfileActivity) target);
                return;
            case 3: {
                // An empty filter list offers to add the first medicine or measure type.
                MedicinePickerSection section = (MedicinePickerSection) target;
                section.startActivity(new Intent(section.getContext(),
                        section.medicineMode ? EditMedicineActivity.class : EditMeasureTypeActivity.class));
                return;
            }
            case 5:
                ((Activity) target).finish();
                return;
            case 6: {
                // The first tab adds a course of medication, the second a measure schedule.
                RecipeTabsFragment fragment = (RecipeTabsFragment) target;
                if (fragment.viewPager.getCurrentItem() == 0) {
                    // Started from the activity rather than the fragment, so the result reaches
                    // the activity, with the same request code the event dialog uses for the
                    // recipe editor.
                    fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), EditRecipeActivity.class), 42001);
                } else {
                    CommonUtils.showAddMeasureDialog((MainActivity) fragment.getActivity(), false, 0);
                }
                return;
            }
            case 21: {
                // The avatar offers the default pictures; the first one, the camera, picks a photo.
                EditProfileActivity activity = (EditProfileActivity) target;
                // Receives the name of the chosen picture.
                ResultDispatcher dispatcher = new ResultDispatcher(activity, 2);
                new AlertDialog.Builder(activity)
                        .setAdapter(new ArrayAdapter<String>(activity, 0, CommonUtils.DEFAULT_PHOTO_NAMES) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // A recycled row is reused as is, since every row this adapter
                                // makes is an ImageView.
                                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(activity);
                                // The picture name at this row is turned into a drawable id.
                                image.setImageResource(CommonUtils.getDrawableResId(activity, getItem(position)));
                                image.setAdjustViewBounds(true);
                                // The maximum height takes effect only because adjustViewBounds is
                                // on.
                                image.setMaxHeight(parent.getResources().getDimensionPixelSize(R.dimen.icon_picker_size));
                                return image;
                            }
                        }, (dialog, which) -> dispatcher.onResult(CommonUtils.DEFAULT_PHOTO_NAMES[which]))
                        .show();
                return;
            }
            case 25: {
                Fragment fragment = (Fragment) target;
                // Kind 25 opens the measures list editor from a fragment.
                fragment.startActivity(new Intent(fragment.getContext(), EditMeasuresListActivity.class));
                return;
            }
            case 26: {
                // Kind 26 opens a new measure type from an activity.
                Activity activity = (Activity) target;
                activity.startActivity(new Intent(activity, EditMeasureTypeActivity.class));
                return;
            }
            case 27: {
                // A measure type row opens a single measure or a measure schedule of that type,
                // on the day the dialog was opened for.
                MeasureViewHolder holder = (MeasureViewHolder) target;
                // The fragment comes from the adapter, so the holder needs no reference of its
                // own.
                MeasuresFragment fragment = holder.adapter.listener;
                Intent intent = new Intent(fragment.getContext(),
                        fragment.isDrag ? EditMeasureActivity.class : EditMeasureScheduleActivity.class);
                // The measure type at the clicked row's current adapter position.
                intent.putExtra("com.meldaro.mrpillster.measure_type", holder.adapter.mItems.get(holder.getAdapterPosition()));
                intent.putExtra("com.meldaro.mrpillster.day_offset", fragment.enableDrag);
                fragment.startActivity(intent);
                // Dismissed after the editor starts, so the dialog is gone when the user returns.
                fragment.dismiss();
                return;
            }
            default:
                return;
        }
    }

    public static String imagePermission() {
        // SDK 33 and above ask for READ_MEDIA_IMAGES; SDK 32 and below get READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.READ_EXTERNAL_STORAGE";
    }

    /**
     * Asks for reading images; the answer comes back to onRequestPermissionsResult as request 150.
     */
    public static void requestImages(EditProfileActivity activity) {
        // Only one permission goes in each request, so the result arrays hold a single entry.
        activity.requestPermissions(new String[]{imagePermission()}, 150);
    }
}
