/*
 * Scrolls the profile carousel to a tapped profile: the click handler looks up the profile's
 * adapter position by its id and has the layout manager smooth-scroll the activity's carousel
 * there.
 */
package com.meldaro.mrpillster.main;

import com.meldaro.mrpillster.components.common.OnItemClickListener;
import com.meldaro.mrpillster.components.custom.FixedSpeedCarouselLayoutManager;
import com.meldaro.mrpillster.edit.profile.ProfileAdapter;
import com.meldaro.mrpillster.entities.common.Profile;

final class CarouselItemClickListener implements OnItemClickListener<Profile> {
    final MainActivity mainActivity;
    final FixedSpeedCarouselLayoutManager layoutManager;
    final ProfileAdapter adapter;

    CarouselItemClickListener(MainActivity activity, FixedSpeedCarouselLayoutManager manager, ProfileAdapter profileAdapter) {
        mainActivity = activity;
        layoutManager = manager;
        adapter = profileAdapter;
    }

    @Override
    public final void onItemClick(Profile item) {
        // No RecyclerView.State is passed, and the profile is not selected here;
        // CarouselScrollListener selects it once the scroll goes idle.
        layoutManager.smoothScrollToPosition(
                mainActivity.carousel,
                null,
                adapter.findPositionById(item.id));
    }
}
