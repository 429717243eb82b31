/*
 * Bottom sheet of actions for the Profile passed in the arguments under the entity key, showing
 * its first name. Tapping show medications or edit, or delete unless this is the only profile,
 * dismisses the sheet. The tap then forwards the profile to ProfileActionListener if one is set.
 */
package com.meldaro.mrpillster.components.bottomsheets;

import android.view.View;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.entities.common.Profile;

public final class ProfileBottomSheet extends BaseBottomSheet {

	public ProfileActionListener listener;

	@Override
	protected final View createContentView() {
		View view = View.inflate(getContext(), R.layout.bottom_sheet_profile, null);

		// The arguments must hold a Profile here; if it is missing, the next line fails with a
		// NullPointerException.
		final Profile profile = (Profile) getArguments().get("com.meldaro.mrpillster.entity");
		((TextView) view.findViewById(R.id.bottom_sheet_profile_name)).setText(profile.firstName);

		final View delete = view.findViewById(R.id.bottom_sheet_profile_delete);
		// Hides delete when DatabaseManager reports a single profile, so the last profile cannot
		// be removed from this sheet. The check runs once, when the view is built.
		if (DatabaseManager.helper.isOnlyProfile()){
			delete.setVisibility(View.GONE);
		} else {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View clicked) {
					dismissAllowingStateLoss();
					if (listener != null) listener.onDeleteProfile(profile);
				}
			});
		}
		view.findViewById(R.id.bottom_sheet_profile_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View clicked) {
				dismissAllowingStateLoss();
				if (listener != null) listener.onEditProfile(profile);
			}
		});
		view.findViewById(R.id.bottom_sheet_profile_show_medications).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View clicked) {
				dismissAllowingStateLoss();
				if (listener != null) listener.onShowMedications(profile);
			}
		});
		return view;
	}

	public interface ProfileActionListener {

		void onShowMedications(Profile profile);

		void onEditProfile(Profile profile);

		void onDeleteProfile(Profile profile);
	}
}
