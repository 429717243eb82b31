/*
 * Robolectric tests of the profile list shown in MainActivity and of the profile editor, reusing
 * open and save from EditorsTest. Profiles are added through the editor. The list is reached with
 * the show_profiles extra and read from the fragment in the content container, and results are
 * checked through e_2.a_5. Expected at the start: one profile stored. Also expected: a picked
 * photo copied into app files on save, a rationale snackbar after a photo permission denial, and
 * the add button leading elsewhere once two profiles exist.
 */
package editor;

import static editor.EditorsTest.open;
import static editor.EditorsTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.profiles.ProfileListFragment;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.profile.EditProfileActivity;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The profiles list and the profile editor: add with a photo, the free limit, delete. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static ProfileListFragment profiles(MainActivity main) {
        // Only valid when MainActivity was opened with show_profiles, since the cast needs that
        // fragment in the content container.
        return (ProfileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }

    /**
     * Saves a profile with only a name and returns the editor's profile field as it stands after
     * the save.
     */
    private static Profile addProfile(String name) {
        EditProfileActivity editor = open(EditProfileActivity.class, new Intent());
        editor.nameInput.setText(name);
        assertTrue(save(editor));
        return editor.profile;
    }

    @Test
    public void listShowsTheProfilesAndAddOpensTheEditor() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("com.meldaro.mrpillster.show_profiles", true));
        RecyclerView rows = profiles(main).getView().findViewById(R.id.recycler_view);
        // A single row, because one profile exists before any is added.
        assertEquals(1, rows.getAdapter().getItemCount());
        profiles(main).getView().findViewById(R.id.list_fab).performClick();
        assertEquals(EditProfileActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newProfileKeepsThePickedPhotoAsItsAvatar() throws Exception {
        EditProfileActivity editor = open(EditProfileActivity.class, new Intent());
        File photo = new File(editor.getCacheDir(), "photo.png");
        // An 8 by 8 PNG is written to the cache so that the picker result points at a real,
        // readable file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.launchPicker();
        ShadowActivity shadow = Shadows.shadowOf(editor);
        // The picker intent the editor started is answered with RESULT_OK and the file URI.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        editor.nameInput.setText("Anna");
        assertTrue(save(editor));
        Profile anna = (Profile) e_2.a_5.getById(Profile.class, editor.profile.id);
        assertEquals("Anna", anna.firstName);
        // The avatar is named ava_ plus the new profile's id and must exist, non-empty, in the
        // files directory.
        assertEquals("ava_" + anna.id, anna.avatarName);
        assertTrue(new File(editor.getFilesDir(), anna.avatarName).length() > 0);
    }

    @Test
    public void aFirstDenialOfThePhotosOffersToAskAgain() {
        EditProfileActivity editor = open(EditProfileActivity.class, new Intent());
        String photos = "android.permission.READ_MEDIA_IMAGES";
        Shadows.shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(photos, true);
        // With the rationale flag set for the photos permission, a denied result must show a
        // snackbar whose action reads btn_ok_grant_access.
        editor.onRequestPermissionsResult(150, new String[] {photos}, new int[] {PackageManager.PERMISSION_DENIED});
        EditorsTest.idle();
        TextView action = editor.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(editor.getString(R.string.btn_ok_grant_access), action.getText().toString());
    }

    @Test
    public void aThirdProfileNeedsThePurchaseAndDeleteTakesTheProfileData() {
        EditProfileActivity blank = open(EditProfileActivity.class, new Intent());
        // A blank name is refused. Once one more profile is saved, the add button no longer opens
        // the editor.
        assertFalse(save(blank));
        Profile second = addProfile("Ben");
        MainActivity main = open(MainActivity.class, new Intent().putExtra("com.meldaro.mrpillster.show_profiles", true));
        profiles(main).getView().findViewById(R.id.list_fab).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertFalse(EditProfileActivity.class.getName().equals(next.getComponent().getClassName()));

        EditProfileActivity editor = open(EditProfileActivity.class,
                new Intent().putExtra("com.meldaro.mrpillster.entity", second));
        Shadows.shadowOf(editor).clickMenuItem(R.id.delete);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        EditorsTest.idle();
        // Deleting the second profile through the confirm dialog must leave one profile and make
        // its id unresolvable.
        assertEquals(1, e_2.a_5.countProfiles());
        assertEquals(null, e_2.a_5.getById(Profile.class, second.id));
    }
}
