/*
 * Feeds a RecyclerView with rows built from a list of Profile objects. The list given to the
 * constructor is kept as the same reference and changed in place by clear and addProfiles, each
 * followed by a full refresh. ProfileListFragment also removes rows from that public list
 * directly. Each row is inflated from the given layout, filled by ProfileViewHolder.bind, and
 * reports taps to itemListener.
 */
package com.meldaro.mrpillster.edit.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meldaro.mrpillster.components.common.ItemClickable;
import com.meldaro.mrpillster.components.common.OnItemClickListener;
import com.meldaro.mrpillster.entities.common.Profile;

import java.util.List;

public final class ProfileAdapter extends RecyclerView.Adapter implements ItemClickable<Profile> {

    public final List<Profile> profiles;
    private final Context context;
    public OnItemClickListener<Profile> itemListener;
    private int layoutId;

    public ProfileAdapter(Context context, int layoutId, List<Profile> profiles) {
        this.context = context;
        this.layoutId = layoutId;
        this.profiles = profiles;
    }

    /**
     * Scans the list in order and returns the position of the first profile with this id, or 0
     * when no profile matches, which looks the same as a match in the first row.
     */
    public int findPositionById(int id) {
        int result = 0;
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).id == id) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void clear() {
        profiles.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<Profile> itemClickListener) {
        this.itemListener = itemClickListener;
    }

    public void addProfiles(List<Profile> profiles) {
        this.profiles.addAll(profiles);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Item ids are the profiles' database ids, so a row's id follows its profile rather than its
     * position.
     */
    @Override
    public long getItemId(int position) {
        return profiles.get(position).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;
        final Profile profile = profiles.get(position);
        profileViewHolder.bind(context, profile);
        // The click listener is set again on every bind, so a recycled view reports the profile it
        // now shows; the null check ignores taps until setOnItemClickListener has been called.
        profileViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(profile);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView's layout parameters are not applied to
        // the row's root view.
        View view = View.inflate(context, layoutId, null);
        return new ProfileViewHolder(view);
    }

}
