/*
 * Base activity that applies the saved locale and theme on creation, dismisses a tagged dialog
 * fragment when stopped, and treats the toolbar home button as back navigation. Subclasses can
 * override resolveTheme to supply other theme resources; onCreate calls it after super.onCreate.
 */
package app.activity;

import tracking.ActivityTracker;
import app.ui.CommonUtils;
import app.ui.LocaleUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public abstract class ThemedActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so the base activity starts up with it; a
        // missing preference is passed on as null.
        LocaleUtils.setAppLocale(this,
                CommonUtils.getStringPref(this, getString(2131952100), null));

        super.onCreate(savedInstanceState);

        setTheme(resolveTheme());
    }

    @Override
    public void onResume() {
        ActivityTracker.getInstance();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Looks up the dialog by its fixed tag; if none is found there is nothing to dismiss.
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("com.meldaro.mrpillster.fragment_dialog");

        if (fragment != null) {
            try {
                // The state-loss variant is used because onStop can follow onSaveInstanceState,
                // where a plain dismiss would throw; any failure is ignored so stopping continues.
                fragment.dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }

        super.onStop();
    }

    public int resolveTheme() {
        // 0: light, 1: dark, 2: follow the system night mode
        int currentPrefTheme = CommonUtils.getIntPref(0, "key_selected_app_theme", this);
        // Stored values other than 0 to 2 fall through to the same resource as 0.
        if (currentPrefTheme == 1) {
            return 2132017494;
        } else if (currentPrefTheme == 0) {
            return 2132017527;
        } else if (currentPrefTheme == 2) {
            final boolean isDarkTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            if (isDarkTheme) {
                return 2132017494;
            } else {
                return 2132017527;
            }
        }

        return 2132017527;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up button, handled like a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
