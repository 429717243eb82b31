/*
 * Single-method callback that receives an EventInDayBottomSheetDialog.EventActionClicks value when
 * a dismissal is reported.
 */
package com.meldaro.mrpillster.widgets.todaylist;

import com.meldaro.mrpillster.components.bottomsheets.EventInDayBottomSheetDialog;

public interface OnDismissListener {
    void onDismiss(EventInDayBottomSheetDialog.EventActionClicks eventActionClicks);
}
