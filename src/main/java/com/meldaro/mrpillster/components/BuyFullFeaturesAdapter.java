/*
 * Lists the extra features of the paid version in a RecyclerView, pairing each string from the
 * additional_version_features array with a drawable by index. The constructor builds both arrays
 * once. When measurements are a premium feature, it inserts a doctor-settings entry and a
 * measurements icon just before the last element of each array. onBindViewHolder then reads the
 * title and the icon from the same position.
 */
package com.meldaro.mrpillster.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.utils.Prefs;

public class BuyFullFeaturesAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private String[] items;
    private int[] itemsIcons;
    private Context context;

    public BuyFullFeaturesAdapter(Context context) {
        this.context = context;

        this.items = context.getResources().getStringArray(R.array.additional_version_features);

        String[] tmpItems = this.context.getResources().getStringArray(R.array.additional_version_features);
        int[] tmpItemsIcons = new int[]{
                R.drawable.cic_complete_dark,
                R.drawable.cic_vitamin_d_dark,
                R.drawable.cic_bread_dark,
                R.drawable.cic_calories_dark,
                R.drawable.cic_information_dark,
        };

        // fill measurements premium information
        if (Prefs.isMeasurementPremiumFeature(context)) {
            // Worked example with five base strings: items gets six slots, indices 0–3 are copied,
            // index 4 receives the doctor-settings text, and index 5 receives the last base
            // string.
            items = new String[tmpItems.length + 1];
            items = new String[tmpItems.length + 1];

            for (int i = 0; i < items.length; i++) {
                if (i == items.length - 2) {
                    items[i] = this.context.getResources().getString(R.string.monitor_settings_by_doctor);
                    items[i + 1] = tmpItems[i];
                    break;
                }
                items[i] = tmpItems[i];
            }

            // The five listed icons plus one measurements icon are placed second to last,
            // mirroring the title insertion above.
            itemsIcons = new int[6];

            for (int i = 0; i < itemsIcons.length; i++) {
                if (i == itemsIcons.length - 2) {
                    itemsIcons[i] = R.drawable.cic_measurements_dark;
                    itemsIcons[i + 1] = tmpItemsIcons[i];
                    break;
                }
                itemsIcons[i] = tmpItemsIcons[i];
            }

        } else {
            items = tmpItems;
            itemsIcons = tmpItemsIcons;

        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.additional_version_features_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Titles and icons are looked up with the same position, while getItemCount uses only the
        // title array's length.
        holder.titleView.setText(items[position]);
        Drawable icon = holder.itemView.getContext().getDrawable(itemsIcons[position]);
        holder.iconView.setImageDrawable(icon);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
