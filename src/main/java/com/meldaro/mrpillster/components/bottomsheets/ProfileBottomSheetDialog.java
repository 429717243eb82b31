/*
 * Shows a profile, read from the fragment arguments, in a bottom sheet with edit, show-events and
 * delete actions. Each action dismisses the sheet first and then calls the IProfileActionCallback
 * only if one was set, so without a callback a tap just closes the sheet. Edit is offered only
 * when the database helper is not in single-user mode.
 */
package com.meldaro.mrpillster.components.bottomsheets;

import android.view.View;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.utils.Utils;

public class ProfileBottomSheetDialog extends AbstractBottomSheetDialog {
	private IProfileActionCallback callback;

	private void initView(View view) {
		// The profile must be stored under this key; a missing argument fails at the name lookup
		// below.
		Profile profile = (Profile) getArguments().get("com.meldaro.mrpillster.entity");

		TextView name = (TextView) view.findViewById(R.id.tv_profile_bottom_menu_name);
		name.setText(profile.firstName);

		View edit = view.findViewById(R.id.ll_profile_bottom_menu_edit);
		// In single-user mode the edit row is hidden and gets no click handler, so onEditCallback
		// cannot fire.
		if (HelperFactory.getHelper().isSingleUser()) {
			Utils.goneView(edit);
		} else {
			Utils.showView(edit);
			edit.setOnClickListener(v -> edit(profile, v));
		}

		View showEvents = view.findViewById(R.id.ll_profile_bottom_menu_show_events);
		showEvents.setOnClickListener(v -> showEvents(profile, v));

		View delete = view.findViewById(R.id.ll_profile_bottom_menu_delete);
		delete.setOnClickListener(v -> delete(profile, v));
	}

	private void delete(Profile profile, View v) {
		dismissAllowingStateLoss();
		if (callback != null) {
			callback.onDeleteCallback(profile);
		}
	}

	private void edit(Profile profile, View v) {
		dismissAllowingStateLoss();
		if (callback != null) {
			callback.onEditCallback(profile);
		}
	}

	private void showEvents(Profile profile, View v) {
		dismissAllowingStateLoss();
		if (callback != null) {
			callback.onShowEventsCallback(profile);
		}
	}

	@Override
	public View getContentView() {
		View v = View.inflate(getContext(), R.layout.dialog_bottom_sheet_profile, null);

		initView(v);

		return v;
	}

	/**
	 * Implemented by the host to act on the chosen profile once the sheet has closed.
	 */
	public interface IProfileActionCallback {

		void onDeleteCallback(Profile profile);

		void onEditCallback(Profile profile);

		void onShowEventsCallback(Profile profile);
	}

	public void setCallback(IProfileActionCallback callback) {
		this.callback = callback;
	}
}
