/*
 * Contract for an item that can be filtered by: its kind, a display title built with a Context,
 * and an optional icon name and colour.
 */
package com.meldaro.mrpillster.edit.filter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FilterSupport {

    @NonNull
    FilterSupportType getType();

    @NonNull
    String getTitle(Context context);

    @Nullable
    String getIconName();

    @Nullable
    String getIconColor();

}
