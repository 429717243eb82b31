package com.meldaro.mrpillster.entities.common.measures;

import com.meldaro.mrpillster.R;

/**
 * Persisted by name in MeasureType. Measure.getName formats no value for PICTURE.
 */
public enum MeasureValueType {
	SINGLE,
	RANGE,
	LINE,
	PICTURE;

	/**
	 * The mood picture for a PICTURE value: 1 bad, 2 normal, 3 happy, and -1 for any other value.
	 * The day list and the widget show the same pictures, so inList changes nothing.
	 */
	public static int getImageResource(int value, boolean inList) {
		switch (value) {
			case 1:
				return R.drawable.ic_mood_crying;
			case 2:
				return R.drawable.ic_mood_sad;
			case 3:
				return R.drawable.ic_mood_good;
			default:
				return -1;
		}
	}
}
