/*
 * Callback that receives the Profile passed with a profile change.
 */
package com.meldaro.mrpillster.navigation;

import com.meldaro.mrpillster.entities.common.Profile;

public interface IProfileChangedListener {
    void onProfileChanged(Profile profile);
}
