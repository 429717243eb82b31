/*
 * Each test opens BackupFragment inside a started MainActivity and drives the fragment's jobs
 * directly: share, Drive upload and restore, restore from a picked file, delete, and the automatic
 * backup job. Drive work runs off the main thread, so await() polls a condition while idling the
 * main looper, and most Drive checks count the entries in the signed-in account's folder. signIn()
 * answers the sign-in activity the fragment started for a result and then feeds the result back
 * with the request code each test passes. A restore is detected by the test's DatabaseHelper
 * reference changing to a new object.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backup.AutoBackupJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The backup screen's jobs: share, upload to Drive, restore from Drive and from a file, delete, automatic backup. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private MainActivity main;
    private BackupFragment fragment;

    @Before
    public void openBackupScreen() {
        // Robolectric starts no manifest provider: Picasso's hands it the context, as on a device.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Every test starts from a fresh MainActivity showing BackupFragment.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showFragment(new BackupFragment());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by its class name, the tag it was shown under.
        fragment = (BackupFragment) main.getSupportFragmentManager().findFragmentByTag(BackupFragment.class.getName());
    }

    /** The kept sign-in outlives the test's application here, as the sign-in library's store is held statically. */
    @After
    public void signOut() {
        fragment.backupManager.signOut();
    }

    /**
     * Polls up to 200 times, 20 ms apart, so about 4 seconds of sleep plus the looper work, then
     * asserts the condition once more, so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling the main looper on each pass runs callbacks the background work posted, which
            // the conditions often depend on.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The Drive folder of the account the sign-in screen stand-in signs in. */
    private File driveFolder() {
        // Falls back to "user" when the user.name property is unset.
        return new File(new File(main.getFilesDir(), "drive"), System.getProperty("user.name", "user") + "@localhost");
    }

    private void signIn(int requestCode) {
        // Throws if nothing was started for a result, so it must follow the call that asks for
        // sign-in.
        Intent request = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(com.google.android.gms.auth.api.signin.internal.SignInHubActivity.class, request).setup();
        // The fragment gets RESULT_OK with null data, routed by the request code the caller
        // passes.
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void shareSendsACopyOfTheDatabaseThroughTheFileProvider() throws Exception {
        fragment.shareBackupFile();
        // The share chooser is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent chooser = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(main.getPackageName() + ".file.provider", uri.getAuthority());
        // The database copy it sends is written to the cache directory and must be non-empty.
        assertTrue(new File(main.getCacheDir(), "mr_pillster.backup").length() > 0);
    }

    @Test
    public void uploadThenRestoreFromDriveBringsTheDataBack() throws Exception {
        long profiles = e_2.a_5.countProfiles();
        fragment.backupManager.uploadDatabase(new BackupStatusListener(fragment, 2));
        signIn(0);
        // The upload is done when the account's folder holds at least three entries.
        await(() -> driveFolder().isDirectory() && new File(driveFolder().getPath()).list().length >= 3);

        // Every profile is deleted, so only the restore can bring back the original count.
        e_2.a_5.getDao(Profile.class).deleteBuilder().delete();
        assertEquals(0, e_2.a_5.countProfiles());
        DatabaseHelper before = e_2.a_5;
        fragment.restoreFromCloud();
        // The restore swaps in a new DatabaseHelper object, so a reference change marks its end.
        await(() -> e_2.a_5 != before);
        assertEquals(profiles, e_2.a_5.countProfiles());
    }

    @Test
    public void anUploadThatDriveRefusesEndsAsAFailureAndStoresNoBackupTime() throws Exception {
        // a plain file where the Drive folder would be: nothing is found and nothing can be made
        File blocked = new File(main.getCacheDir(), "drive");
        // createNewFile fails, and so fails the test, if a file or folder already stands there.
        assertTrue(blocked.createNewFile());
        System.setProperty("drive.dir", blocked.getPath());
        try {
            // Setting loading first makes the progress view visible, so its hiding shows the
            // failed upload has ended.
            fragment.setLoading(true);
            fragment.backupManager.uploadDatabase(new BackupStatusListener(fragment, 2));
            signIn(0);
            await(() -> fragment.progressView.getVisibility() != View.VISIBLE);
        } finally {
            // Cleared in finally so that a failed wait does not leave later code pointed at the
            // blocked path.
            System.clearProperty("drive.dir");
        }
        // No last-backup time is stored after a failed upload.
        assertNull(CommonUtils.getStringPref(main, main.getString(R.string.cloud_last_backup_key), null));
    }

    /** Taps the menu's delete item and answers its confirmation with the given button. */
    private void deleteFromTheMenu(int button) {
        // The delete action sits on the menu item with id backup_conflict; the dialog it opens is
        // the latest one shown.
        Shadows.shadowOf(main).clickMenuItem(R.id.backup_conflict);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deletingTheCloudBackupFromTheMenuAsksFirst() throws Exception {
        fragment.backupManager.uploadDatabase(new BackupStatusListener(fragment, 2));
        signIn(0);
        await(() -> driveFolder().isDirectory() && driveFolder().list().length >= 3);
        int files = driveFolder().list().length;
        deleteFromTheMenu(DialogInterface.BUTTON_NEGATIVE);
        // Answering no leaves every uploaded entry in place.
        assertEquals(files, driveFolder().list().length);
        deleteFromTheMenu(DialogInterface.BUTTON_POSITIVE);
        // After a confirmed delete, the folder is down to one entry.
        await(() -> driveFolder().list().length == 1);
    }

    @Test
    public void deletingWhileSignedOutDeletesOnceSignedIn() throws Exception {
        fragment.backupManager.uploadDatabase(new BackupStatusListener(fragment, 2));
        signIn(0);
        await(() -> driveFolder().isDirectory() && driveFolder().list().length >= 3);
        // as a finished sign-out leaves it
        fragment.backupManager.driveService = null;
        deleteFromTheMenu(DialogInterface.BUTTON_POSITIVE);
        // The delete waits for sign-in; once the fragment gets sign-in result 3, it runs.
        signIn(3);
        await(() -> driveFolder().list().length == 1);
    }

    @Test
    public void restoreFromAFileReplacesTheDatabaseAndRejectsOtherFiles() throws Exception {
        // the restore task runs inside onActivityResult, so each check follows its end
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        long profiles = e_2.a_5.countProfiles();
        File copy = new File(main.getCacheDir(), "copy.db");
        try (Cursor checkpoint = e_2.a_5.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(full);", null)) {
            checkpoint.moveToNext();
        }
        // The copy is taken before the profiles are deleted, so it carries the original count.
        Files.copy(main.getDatabasePath("pillster.db").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        e_2.a_5.getDao(Profile.class).deleteBuilder().delete();

        DatabaseHelper before = e_2.a_5;
        // Result 107 hands the picked file's URI to the fragment, which replaces the database from
        // it.
        fragment.onActivityResult(107, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
        await(() -> e_2.a_5 != before);
        assertEquals(profiles, e_2.a_5.countProfiles());

        File junk = new File(main.getCacheDir(), "junk.db");
        Files.write(junk.toPath(), "not a database".getBytes());
        DatabaseHelper kept = e_2.a_5;
        // A file that is not a database is rejected: no backup file is left next to the database,
        // the DatabaseHelper stays the same object and the count is unchanged.
        fragment.onActivityResult(107, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(junk)));
        ShadowLooper.idleMainLooper();
        assertFalse(new File(main.getDatabasePath("pillster.db").getParentFile(), "mr_pillster.backup").exists());
        assertTrue(e_2.a_5 == kept);
        assertEquals(profiles, e_2.a_5.countProfiles());
    }

    @Test
    public void automaticBackupRunsOnlyWhileTheSwitchIsOn() throws Exception {
        AtomicBoolean failed = new AtomicBoolean();
        // With the switch off, the job returns without reporting a failure.
        new AutoBackupJob(main, () -> failed.set(true)).run();
        ShadowLooper.idleMainLooper();
        assertFalse(failed.get());

        // The switch is turned on through the fragment's own control, as a user would.
        fragment.autoBackupSwitch.setChecked(true);
        // nobody signed in: the silent sign-in fails, which the job reports on the main thread
        new AutoBackupJob(main, () -> failed.set(true)).run();
        ShadowLooper.idleMainLooper();
        assertTrue(failed.get());
    }

    @Test
    public void withTheSwitchOnAndAnAccountSignedInTheNextStartBacksUpOnceADay() throws Exception {
        fragment.autoBackupSwitch.setChecked(true);
        // Turning the switch on asks for sign-in; the wait ends once that activity is queued.
        await(() -> Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
        signIn(2);
        // The job stores the date of its last run, in the form CommonUtils.formatDate gives, so it
        // is compared with today's date in that form.
        String today = CommonUtils.formatDate(Calendar.getInstance().getTime());
        String lastBackup = main.getString(R.string.key_last_auto_backup_date);

        // A second MainActivity start is what triggers the daily backup.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> today.equals(CommonUtils.getStringPref(main, lastBackup, null)));
        assertTrue(driveFolder().list().length >= 3);

        // signed out, a second backup today would fail at once, as the test above shows; the job starts none
        fragment.backupManager.signOut();
        ShadowLooper.idleMainLooper();
        AtomicBoolean failed = new AtomicBoolean();
        new AutoBackupJob(main, () -> failed.set(true)).run();
        ShadowLooper.idleMainLooper();
        assertFalse(failed.get());
    }
}
