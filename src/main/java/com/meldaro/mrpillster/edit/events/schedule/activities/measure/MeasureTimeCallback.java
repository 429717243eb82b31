/*
 * Interface through which a picked date and time is handed to an implementer to validate.
 */
package com.meldaro.mrpillster.edit.events.schedule.activities.measure;

import androidx.annotation.NonNull;

import java.util.Calendar;

public interface MeasureTimeCallback {

	void validateDate(@NonNull Calendar time);

}
