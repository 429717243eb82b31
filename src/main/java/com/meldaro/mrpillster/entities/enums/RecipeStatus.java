/*
 * Enumerates recipe states, each bound to a string resource id so that getLabel can turn the
 * constant into display text through a Context.
 */
package com.meldaro.mrpillster.entities.enums;

import android.content.Context;

import com.meldaro.mrpillster.R;

public enum RecipeStatus {

    Inactive(R.string.recipe_status_inactive),
    Active(R.string.recipe_status_active),
    Completed(R.string.recipe_status_completed),
    Archived(R.string.recipe_status_archived),
    Deleted(R.string.recipe_status_deleted);

    private int labelRes;

    RecipeStatus(int labelRes) {
        this.labelRes = labelRes;
    }

    /**
     * Resolves the stored resource id through the given Context, so the returned text follows that
     * Context's current configuration.
     */
    public final String getLabel(Context context) {
        return context.getString(labelRes);
    }

}
