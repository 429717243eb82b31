/*
 * Turns profile spinner selections into profile switches on MainActivity. The first callback only
 * arms the listener. Afterwards, a set skipNextSelection swallows exactly one selection, and any
 * other selection records its position and selects that profile.
 */
package app.schedule.list;

import android.view.View;
import android.widget.AdapterView;

import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;

import spinner.BaseItemSelectedListener;

public final class ProfileSelectionListener extends BaseItemSelectedListener {
	public boolean ignoreFirstSelection;
	public final MainActivity activity;

	public ProfileSelectionListener(MainActivity activity) {
		super();
		this.ignoreFirstSelection = false;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (!this.ignoreFirstSelection) {
			this.ignoreFirstSelection = true;
			// Also cleared here, so a skip requested before arming can't eat the first real
			// choice.
			skipNextSelection = false;
			return;
		}
		if (skipNextSelection) {
			skipNextSelection = false;
		} else {
			MainActivity activity = this.activity;
			activity.pendingProfileIndex = position;
			activity.selectProfile((Profile)parent.getAdapter().getItem(position));
		}
	}
}
