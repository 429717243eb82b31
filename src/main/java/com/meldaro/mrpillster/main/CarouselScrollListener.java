/*
 * Turns a finished carousel scroll into a profile selection: once the list goes idle it reads the
 * layout manager's current position and, if that differs from the activity's stored index, records
 * it and selects the profile at that position in the adapter.
 */
package com.meldaro.mrpillster.main;

import android.support.v7.widget.RecyclerView;

import com.meldaro.mrpillster.components.custom.FixedSpeedCarouselLayoutManager;
import com.meldaro.mrpillster.edit.profile.ProfileAdapter;

final class CarouselScrollListener extends RecyclerView.OnScrollListener {
    final MainActivity mainActivity;
    final FixedSpeedCarouselLayoutManager layoutManager;
    final ProfileAdapter adapter;

    CarouselScrollListener(MainActivity activity, FixedSpeedCarouselLayoutManager manager, ProfileAdapter profileAdapter) {
        super();
        mainActivity = activity;
        layoutManager = manager;
        adapter = profileAdapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView list, int state) {
        int pos = layoutManager.currentPosition;
        // Dragging and settling states are ignored, and the index check stops a scroll that lands
        // on the already selected profile from selecting it again.
        if (state == RecyclerView.SCROLL_STATE_IDLE && pos != mainActivity.selectedProfileIndex) {
            mainActivity.selectedProfileIndex = pos;
            mainActivity.selectProfile(adapter.profiles.get(pos));
        }
    }
}
