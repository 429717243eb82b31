/*
 * Click handler for the buttons of HoursDialog, which attaches it with action 0 to cancel and 1 to
 * confirm. Action 0 only dismisses; any other action writes the four chosen hours to int
 * preferences, sets a refresh flag, then dismisses.
 */
package app.ui.timepicker;

import android.view.View;

import app.ui.CommonUtils;

public final class DialogButtonListener implements View.OnClickListener {

  public final int action;
  public final HoursDialog dialog;

  public DialogButtonListener(HoursDialog dialog, int action) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        dialog.getDialog()
          .dismiss();
        break;
      default:
        HoursDialog dialog = this.dialog;
        CommonUtils.putIntPref(dialog.firstTime.getHours(), dialog.getContext()
          .getString(2131952085), dialog.getContext());
        CommonUtils.putIntPref(dialog.secondTime.getHours(), dialog.getContext()
          .getString(2131952084), dialog.getContext());
        CommonUtils.putIntPref(dialog.thirdTime.getHours(), dialog.getContext()
          .getString(2131952081), dialog.getContext());
        CommonUtils.putIntPref(dialog.fourthTime.getHours(), dialog.getContext()
          .getString(2131952083), dialog.getContext());
        // The first hour is written again under a second key, with 0 stored as 24, so that key
        // never holds 0; an hour of 5 is stored as 5 under both keys.
        if (dialog.firstTime.getHours() == 0) {
          CommonUtils.putIntPref(24, dialog.getContext()
            .getString(2131952082), dialog.getContext());
        } else {
          CommonUtils.putIntPref(dialog.firstTime.getHours(), dialog.getContext()
            .getString(2131952082), dialog.getContext());
        }
        // Set only on the confirm path, after all hours are stored; cancelling leaves the flag as
        // it was.
        CommonUtils.putBooleanPref(dialog.getContext(), "key_need_refresh", true);
        dialog.getDialog()
          .dismiss();
        break;
    }
  }
}
