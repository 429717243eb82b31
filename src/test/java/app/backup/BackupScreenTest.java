/*
 * Opens the backup screen the way a user does, through the drawer's settings entry and the
 * settings' backup preference, and checks what it shows to an unpaid user. It then starts a cloud
 * sync to make the screen busy, checks that back leaves it in place, ends the busy state with a
 * canceled activity result and checks that back then returns to the same settings fragment.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import app.ui.CommonUtils;

import com.google.android.material.navigation.NavigationView;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The backup screen as the drawer's settings open it; back is held while it is busy. */
@RunWith(RobolectricTestRunner.class)
public class BackupScreenTest {

    @Test
    public void settingsOpenTheBackupScreenWhichKeepsCloudBackupOffUnpaidAndHoldsBackWhileBusy() {
        // Robolectric starts no manifest provider: Picasso's hands it the context, as on a device.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cloud backup is switched on before the screen opens, to show that an unpaid user cannot
        // keep it on.
        CommonUtils.putBooleanPref(main, main.getString(R.string.settings_cloud_backup_key), true);
        main.onNavigationItemSelected(main.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_settings));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) main.getCurrentFragment();
        settings.findPreference(main.getString(R.string.pref_key_backup)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        BackupFragment backup = (BackupFragment) main.getCurrentFragment();
        assertEquals(main.getString(R.string.message_backup_summary),
                backup.getView().<TextView>findViewById(R.id.backup_summary_text).getText().toString());
        assertEquals(View.VISIBLE, backup.getView().findViewById(R.id.backup_button).getVisibility());
        assertEquals(View.VISIBLE, backup.getView().findViewById(R.id.restore_button).getVisibility());
        assertFalse(backup.autoBackupSwitch.isChecked());
        // The default true would show through if the key were missing, so a false here means the
        // screen wrote false.
        assertFalse(CommonUtils.getBooleanPref(main, main.getString(R.string.settings_cloud_backup_key), true));

        backup.syncCloud();
        main.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(backup, main.getCurrentFragment());
        // A canceled result for this request code ends the busy state, so the next back press pops
        // the screen.
        backup.onActivityResult(2, Activity.RESULT_CANCELED, null);
        main.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(settings, main.getCurrentFragment());
    }
}
