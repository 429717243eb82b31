/*
 * Receives the calendar time once TimeSetListener has applied a picked hour and minute.
 */
package app.ui.adapters;

import java.util.Date;

public interface OnTimeChangedListener {
	void onTimeChanged(Date newTime);
}
