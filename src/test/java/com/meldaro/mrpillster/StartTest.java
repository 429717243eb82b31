/*
 * Launches whatever activity the manifest marks as launcher, reads the Intent it starts next and
 * checks that it names the main activity. It then builds that activity from the same Intent and,
 * after the main looper runs idle, checks its content fragment, list and drawer. The launcher is
 * found through the package manager rather than by class name, so the manifest entry itself is
 * exercised.
 */
package com.meldaro.mrpillster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.list.CalendarFragment;

import com.meldaro.mrpillster.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The program starts: the manifest's launcher activity hands on to the main screen, which shows its list and drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToMainScreen() throws Exception {
        // Robolectric starts no manifest provider: Picasso's hands it the context, as on a device.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName on the resolved component name gives the launcher class. Calling setup
        // runs it through create, start and resume.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric records started activities instead of launching them, so the next one is
        // read from the shadow.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling the main looper lets posted fragment transactions commit before the content
        // fragment is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof CalendarFragment);
        assertNotNull(main.<RecyclerView>findViewById(R.id.recycler_view));
        assertNotNull(main.<DrawerLayout>findViewById(R.id.drawer_layout));
    }
}
