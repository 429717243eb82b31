/*
 * Pairs a profile with an untyped list of entries; both start null.
 */
package app.events.ui;

import com.meldaro.mrpillster.entities.common.Profile;

import java.util.ArrayList;

public final class ProfileEntries {
    public Profile profile;
    public ArrayList entries;
}
