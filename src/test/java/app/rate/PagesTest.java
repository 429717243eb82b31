/*
 * Robolectric tests of three features: the rate dialog's two-step flow, the language that
 * WebActivity fills into a link format, and the rate bar on the main screen. The rate bar test
 * first lets one start store the date the rate check began. It then moves that date three days
 * back, marks five intakes taken and starts the main screen again. CoursesTest.idle drains the
 * main looper between steps, and latest() fetches the newest dialog.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.schedule.list.MainScreenTest;
import app.scroll.listeners.CoursesTest;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.main.MainActivity;
import com.squareup.picasso.PicassoProvider;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The rate bar and dialog with its in-app review, and the in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Null if no dialog was shown. A ClassCastException if the newest dialog is not an
     * android.app.AlertDialog.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateYesRunsTheReviewAndClosesTheDialog() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateDialog rate = new RateDialog();
        rate.showDialog(activity);
        // Answers yes in the first dialog. The dialog that becomes the newest after that click is
        // the follow-up.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CoursesTest.idle();
        AlertDialog followUp = latest();
        followUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CoursesTest.idle();
        assertFalse(followUp.isShowing());
        // Two positive answers leave the dialog at step 2.
        assertEquals(2, rate.step);
    }

    @Test
    public void webPageLoadsTheLinkInTheFallbackLanguage() throws Exception {
        // The %s in the format is replaced by the language code, which is "en" here.
        Intent intent = new Intent().putExtra("com.meldaro.mrpillster.web_link_format", "file:///help-%s.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        CoursesTest.idle();
        assertEquals("file:///help-en.html", Shadows.shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void rateBarShowsAfterItsDaysAndTakenIntakesAndOpensTheRateDialog() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The first start records the day the rate check began.
        Robolectric.buildActivity(MainActivity.class).setup();
        CoursesTest.idle();
        Context app = RuntimeEnvironment.getApplication();
        // The resource id names the preference key under which the first start stored its date.
        String key = app.getString(2131952089);
        Date started = CommonUtils.parseDate(CommonUtils.getStringPref(app, key, null), "yyyy-MM-dd HH:mm:ss");
        assertNotNull(started);
        // Moves the start date three days earlier, so enough days count as passed without changing
        // the clock.
        CommonUtils.putStringPref(app, key, CommonUtils.formatIsoDateTime(new Date(started.getTime() - TimeUnit.DAYS.toMillis(3))));
        // Five intakes scheduled for today and marked taken now, updated directly through their
        // DAO.
        for (int i = 0; i < 5; i++) {
            Medication taken = MainScreenTest.medication(i + " tablets");
            taken.status = EventStatus.Taken;
            taken.takenDate = new Date();
            e_2.a_5.getDao(Medication.class).update(taken);
        }
        // A second start reads the moved date and the taken intakes, then shows the bar with the
        // expected text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CoursesTest.idle();
        View bar = main.findViewById(R.id.bar_notification);
        assertEquals(main.getString(2131952426), ((TextView) bar.findViewById(R.id.wariningText)).getText().toString());
        bar.performClick();
        assertTrue(latest().isShowing());
    }
}
