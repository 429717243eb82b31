/*
 * Lists preset on/off day cycles, each with a stable id and two day counts, plus Custom, whose
 * counts are zero. AdaptableCycleType wraps a constant with a Context for IAdaptable consumers. It
 * titles presets as "21 + 7" and Custom with a string resource.
 */
package com.meldaro.mrpillster.entities.enums;

import android.content.Context;

import com.meldaro.mrpillster.R;

import com.meldaro.mrpillster.components.common.IAdaptable;

public enum CycleType {
	Cycle_21_7 (0, 21, 7),
	Cycle_22_6 (1, 22, 6),
	Cycle_23_5 (2, 23, 5),
	Cycle_24_4 (3, 24, 4),
	Cycle_26_2 (4, 26, 2),
	Cycle_28_0 (5, 28, 0),
	Cycle_35_7 (6, 35, 7),
	Cycle_42_7 (7, 42, 7),
	Cycle_63_7 (8, 63, 7),
	Cycle_84_7 (9, 84, 7),
	/**
	 * Zero counts here carry no duration; CustomDateDuration's CycleType constructor throws for
	 * Custom.
	 */
	Custom (10, 0, 0);

	public final int id;
	public final int firstCount;
	public final int secondCount;

	CycleType(int id, int firstCount, int secondCount) {
		this.id = id;
		this.firstCount = firstCount;
		this.secondCount = secondCount;
	}

	public static class AdaptableCycleType implements IAdaptable {

		public final CycleType cycleType;
		public final Context context;

		public AdaptableCycleType(Context context, CycleType cycleType) {
			this.context = context;
			this.cycleType = cycleType;
		}

		@Override
		public final int getId() {
			return cycleType.id;
		}

		@Override
		public final String getTitle() {
			return cycleType == Custom ? context.getString(R.string.cycle_type__custom) :
					String.valueOf(cycleType.firstCount) + " + " + cycleType.secondCount;
		}
	}
}
