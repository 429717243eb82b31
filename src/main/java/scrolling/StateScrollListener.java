/*
 * Acts only when the carousel has stopped moving: the rounded value of the layout manager's C() is
 * used as an index into the adapter's profiles, and that profile is selected unless its id already
 * equals the stored recent profile id.
 */
package scrolling;

import androidx.recyclerview.widget.RecyclerView;

import app.profiles.ProfileAdapter;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.custom.FixedSpeedCarouselLayoutManager;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;

/**
 * Watches the profile carousel of the main screen: when a fling or drag comes to rest, the profile
 * in the centre becomes the selected one.
 */
public final class StateScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;
    public final FixedSpeedCarouselLayoutManager layoutManager;
    public final ProfileAdapter adapter;

    public StateScrollListener(MainActivity activity, FixedSpeedCarouselLayoutManager layoutManager, ProfileAdapter adapter) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling states are ignored, so a selection happens at most once per stop.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Rounds to the nearest index, so 2.4 gives 2 and 2.6 gives 3.
        int position = Math.round(layoutManager.C());
        // Guards the get() below against a negative index, an index past the end or an empty list.
        if (position < 0 || position >= adapter.profiles.size()) {
            return;
        }
        Profile profile = (Profile) adapter.profiles.get(position);
        // The same profile is not selected again when it is already the stored recent one.
        if (profile.id != CommonUtils.getIntPref(1, activity.getString(R.string.key_recent_profile_id), activity)) {
            activity.selectProfile(profile);
        }
    }
}
