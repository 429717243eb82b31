package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.components.themes.support.ThemesAdapter;

/**
 * A row of the themes list; keeps the adapter its clicks go to.
 */
public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    public final ThemesAdapter adapter;

    public ThemeViewHolder(ThemesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
