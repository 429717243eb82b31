/*
 * Binds each Theme to a row that shows its title and a checkmark when its code equals the stored
 * preference. A tap writes the new code, fires the callback and redraws every row. ThemeViewHolder
 * receives the adapter, which is how the click handler reaches the callback and the notify call.
 */
package com.meldaro.mrpillster.components.themes.support;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.themes.support.components.IThemeChangeCallback;
import com.meldaro.mrpillster.components.themes.support.components.Theme;
import app.ui.CommonUtils;

import holders.ThemeViewHolder;

import java.util.List;

/**
 * Lists themes and marks the one stored in the preferences; the selection lives only there, not in the
 * adapter.
 */
public class ThemesAdapter extends RecyclerView.Adapter<ThemeViewHolder> {


    private List<Theme> themes;
    public IThemeChangeCallback themeChangeCallback;


    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing this adapter into the holder is what lets the click listener reach
        // holder.adapter.
        return new ThemeViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.view_theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        final Theme theme = themes.get(position);
        TextView title = holder.itemView.findViewById(R.id.theme_title);
        title.setText(holder.itemView.getContext().getString(theme.titleResId));

        ImageView imageView = holder.itemView.findViewById(R.id.theme_image);
        if (CommonUtils.getIntPref(0, "key_selected_app_theme", holder.itemView.getContext()) == theme.themeCode) {
            imageView.setImageResource(R.drawable.ic_selection);
        } else {
            // The image is cleared explicitly because recycled holders can still show a previous
            // row's checkmark.
            imageView.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(v -> {
            // The code is stored before the callback runs, so the callback sees the new
            // preference.
            CommonUtils.putIntPref(theme.themeCode, "key_selected_app_theme", holder.itemView.getContext());
            holder.adapter.themeChangeCallback.onThemeChange();
            // The whole list is refreshed so the old selection loses its checkmark and the new one
            // gains it.
            holder.adapter.notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public ThemesAdapter(@NonNull List<Theme> themes, @NonNull IThemeChangeCallback themeChangeCallback) {
        this.themes = themes;
        this.themeChangeCallback = themeChangeCallback;
    }
}
