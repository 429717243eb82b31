/*
 * Dialog result callback that scrolls a profile carousel to the chosen profile. kind records which
 * constructor ran: 0 stores a MainActivity and scrolls its recyclerView, while 1 stores the
 * RecyclerView itself. Both are kept in one KeyEvent.Callback field, a type Activity and View both
 * implement, and cast back in onResult.
 */
package app.schedule.list;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.DialogCallback;
import app.profiles.ProfileAdapter;

import com.meldaro.mrpillster.components.custom.FixedSpeedCarouselLayoutManager;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.alarm.AlarmActivity;

public final class ScrollCallback implements DialogCallback {

    public final int kind;

    public final FixedSpeedCarouselLayoutManager layoutManager;

    public final ProfileAdapter adapter;

    public final KeyEvent.Callback activity;

    public ScrollCallback(MainActivity mainActivity, FixedSpeedCarouselLayoutManager carouselLayoutManager, ProfileAdapter profileAdapter) {
        kind = 0;
        this.activity = mainActivity;
        layoutManager = carouselLayoutManager;
        adapter = profileAdapter;
    }

    public ScrollCallback(FixedSpeedCarouselLayoutManager carouselLayoutManager, RecyclerView recyclerView, ProfileAdapter profileAdapter) {
        kind = 1;
        layoutManager = carouselLayoutManager;
        activity = recyclerView;
        adapter = profileAdapter;
    }

    @Override
    public final void onResult(Object param) {
        KeyEvent.Callback activity = this.activity;
        FixedSpeedCarouselLayoutManager layoutManager = this.layoutManager;
        ProfileAdapter adapter = this.adapter;
        int kind = this.kind;
        // The result must be a Profile; findPosition maps its id to an adapter position and the
        // carousel smooth-scrolls there with no RecyclerView.State.
        final Profile profile = (Profile)param;
        switch(kind) {
        case 0:
            layoutManager.smoothScrollToPosition(((MainActivity)activity).recyclerView, null,
                    adapter.findPosition(profile.id));
            break;
        default:
            int requestCode = AlarmActivity.DEFAULT_FLAG;
            int position = adapter.findPosition(profile.id);
            layoutManager.smoothScrollToPosition((RecyclerView)activity, null, position);
        }
    }
}
