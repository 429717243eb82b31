package com.meldaro.mrpillster.entities.enums;

import com.meldaro.mrpillster.R;

/** Enum of FoodActionType: no food action, before food, while food and after food,
 * each with its action id and icon
 * */
public enum FoodActionType {
	/**
	 * -1 for both ids marks no action and no icon, so check before using iconResId as a drawable.
	 */
	NONE_FOOD_ACTION(-1, -1),
	BEFORE_FOOD_ACTION(1, R.drawable.ic_before_food),
	WHILE_FOOD_ACTION(2, R.drawable.ic_while_food),
	AFTER_FOOD_ACTION(3, R.drawable.ic_after_food);

	public final int actionId;
	public final int iconResId;

	FoodActionType(int actionId, int iconResId) {
		this.actionId = actionId;
		this.iconResId = iconResId;
	}
}
