/*
 * Supplies profile rows to an AdapterView such as a spinner, using ProfileViewHolder to fill in
 * the name and avatar. Both the closed view and the drop-down rows come from createItemView. The
 * closed view is made transparent with no padding, while drop-down rows can take backgroundColor
 * and stretch to the screen width.
 */
package com.meldaro.mrpillster.edit.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;

import java.util.List;

public final class ProfileSpinnerAdapter extends ArrayAdapter<Profile> {

    private final Context context;
    private final List<Profile> profiles;
    /**
     * Zero means unset, and drop-down rows then keep the layout's own background.
     */
    public int backgroundColor;
    public int itemLayoutId;
    /**
     * When true, the context must be an Activity, because its window manager provides the display
     * width.
     */
    public boolean fullWidth;

    public ProfileSpinnerAdapter(Context context, List<Profile> profiles) {
        // The base layout is passed only to satisfy the constructor; both view methods inflate
        // rows from itemLayoutId instead.
        super(context, android.R.layout.simple_list_item_1, profiles);
        this.fullWidth = true;
        this.itemLayoutId = R.layout.item_profile_spinner;
        this.context = context;
        this.profiles = profiles;
    }

    @Override
    public long getItemId(int position) {
        return profiles.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position, convertView);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setPadding(0, 0, 0, 0);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position, convertView);

        if (backgroundColor != 0) {
            view.setBackgroundColor(backgroundColor);
        }

        if (fullWidth) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The minimum width is the display width in pixels, for example 1080 on a screen 1080
            // pixels wide.
            view.setMinimumWidth(size.x);
        }

        return view;
    }

    /**
     * A recycled view is reused as it is; a new ProfileViewHolder is made on every call to look up
     * the views and bind this position's profile.
     */
    private View createItemView(int position, View view) {
        if (view == null) {
            view = View.inflate(context, itemLayoutId, null);
        }

        final Profile profile = profiles.get(position);
        ProfileViewHolder viewHolder = new ProfileViewHolder(view);
        viewHolder.bind(context, profile);

        return view;
    }

}
