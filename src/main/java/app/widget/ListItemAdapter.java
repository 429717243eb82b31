/*
 * Reuses the ProfileAdapter binding for each profile row, then hides the row's menu view.
 * onBindViewHolder casts every holder to ProfileViewHolder, so this adapter must only be given
 * holders of that type.
 */
package app.widget;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.profiles.ProfileAdapter;
import app.profiles.ProfileViewHolder;

import java.util.List;

public final class ListItemAdapter extends ProfileAdapter {

    public ListItemAdapter(Context context, FragmentManager fm, int displayMode, List profiles) {
        super(context, fm, displayMode, profiles);
    }

    @Override
    public void bindProfile(ProfileViewHolder h, int position) {
        super.bindProfile(h, position);
        // Layouts without a menu view leave this field null, and the hide step is skipped for
        // them.
        if (h.menuView != null) {
            h.menuView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProfile((ProfileViewHolder) holder, position);
    }
}
