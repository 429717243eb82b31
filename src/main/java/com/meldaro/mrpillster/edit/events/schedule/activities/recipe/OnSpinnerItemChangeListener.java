/*
 * Declares a single no-argument callback, onMedicineUnitSelect, for implementers to receive.
 */
package com.meldaro.mrpillster.edit.events.schedule.activities.recipe;

public interface OnSpinnerItemChangeListener {
	void onMedicineUnitSelect();
}
