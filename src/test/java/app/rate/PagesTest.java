package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;


import app.scroll.listeners.CoursesTest;

import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.main.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The rate dialog with its in-app review, and the in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateYesRunsTheReviewAndClosesTheDialog() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateDialog rate = new RateDialog();
        rate.showDialog(activity);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CoursesTest.idle();
        AlertDialog followUp = latest();
        followUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CoursesTest.idle();
        assertFalse(followUp.isShowing());
        assertEquals(2, rate.step);
    }

    @Test
    public void webPageLoadsTheLinkInTheFallbackLanguage() throws Exception {
        Intent intent = new Intent().putExtra("com.meldaro.mrpillster.web_link_format", "file:///help-%s.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        CoursesTest.idle();
        assertEquals("file:///help-en.html", Shadows.shadowOf(web.webView).getLastLoadedUrl());
    }
}
