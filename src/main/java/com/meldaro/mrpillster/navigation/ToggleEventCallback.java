/*
 * Callback that toggles a non-null Event; it extends Serializable, so implementations can be
 * written with Java serialization.
 */
package com.meldaro.mrpillster.navigation;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.entities.common.Event;

import java.io.Serializable;

public interface ToggleEventCallback extends Serializable {
    void toggleEvent(@NonNull Event data);
}
