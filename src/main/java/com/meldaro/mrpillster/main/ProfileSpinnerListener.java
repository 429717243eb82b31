/*
 * Passes profile spinner choices to MainActivity, storing the chosen position as
 * selectedProfileIndex and calling selectProfile with the adapter's item there; the inherited
 * skipSelection flag swallows one callback.
 */
package com.meldaro.mrpillster.main;

import android.view.View;
import android.widget.AdapterView;

import com.meldaro.mrpillster.components.common.SimpleItemSelectedListener;
import com.meldaro.mrpillster.entities.common.Profile;

final class ProfileSpinnerListener extends SimpleItemSelectedListener {
    final MainActivity mainActivity;
    boolean initialSelectionDone = false;

    ProfileSpinnerListener(MainActivity activity) {
        super();
        mainActivity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // the first callback comes from the spinner's initial layout
        if (!initialSelectionDone) {
            initialSelectionDone = true;
            // Clearing skipSelection here lets this first callback use up a flag raised before the
            // first layout, so the flag does not hide the next real choice.
            skipSelection = false;
            return;
        }
        if (skipSelection) {
            skipSelection = false;
            return;
        }
        mainActivity.selectedProfileIndex = position;
        // The cast assumes the spinner's adapter holds Profile items.
        Profile profile = (Profile) parent.getAdapter().getItem(position);
        mainActivity.selectProfile(profile);
    }
}
