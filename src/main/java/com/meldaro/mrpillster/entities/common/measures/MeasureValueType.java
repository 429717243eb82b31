package com.meldaro.mrpillster.entities.common.measures;

/**
 * Persisted by name in MeasureType. Measure.getName formats no value for PICTURE.
 */
public enum MeasureValueType {
	SINGLE,
	RANGE,
	LINE,
	PICTURE;
}
