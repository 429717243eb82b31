/*
 * Each changed key is compared with the language key's string resource, and the language is
 * applied again only on a match.
 */
package prefs;

import android.content.SharedPreferences;

import com.meldaro.mrpillster.PillsterApplication;
import com.meldaro.mrpillster.R;

/**
 * Applies a newly chosen app language as soon as the setting changes.
 */
public final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final PillsterApplication application;

    public PreferenceListener(PillsterApplication application) {
        this.application = application;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Calling equals on the resource string means a null key simply does not match.
        if (application.getString(R.string.pref_key_language_id).equals(key)) {
            application.updateLanguage();
        }
    }
}
