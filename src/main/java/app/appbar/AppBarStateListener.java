package app.appbar;

import app.schedule.list.CalendarFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.meldaro.mrpillster.components.view.AppBarOffsetListener;

/**
 * App bar listener of the main screen; the state is kept by the base. Kind 1 belongs to the
 * activity, which only reads the state. Kind 2 tells the calendar fragment, which shows the
 * profile spinner while the bar is collapsed.
 */
public final class AppBarStateListener extends AppBarOffsetListener {
    public final Object target;
    public final int kind;

    public AppBarStateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, int state) {
        switch (kind) {
            case 2:
                ((CalendarFragment) target).onPageStateChanged(state);
                break;
            default:
                break;
        }
    }
}
