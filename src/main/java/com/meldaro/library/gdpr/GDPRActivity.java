/*
 * Shows a consent screen whose result starts as 0 and becomes -1 only when a launched request 3331
 * returns -1. The two buttons get GdprClickListener with the param_repeat flag and the index 0 or
 * 1, and a third view gets GdprDismissListener. The static fields must be set before the screen is
 * created: trackingHandler turns on analytics logging, and gdprConfig turns on text, color and
 * layout overrides. Back navigation, from the key or the toolbar, only works when
 * param_can_go_back is true.
 */
package com.meldaro.library.gdpr;

import actions.GdprDismissListener;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.gdpr.GdprClickListener;
import app.ui.picture.FabMenuUpdateListener;

import com.bumptech.glide.c_2;
import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.main.MainActivity;

import v1.GdprConfig;

public class GDPRActivity extends AppCompatActivity {
    /**
     * Static and possibly null. When it is null, the analytics event in onCreate is skipped.
     */
    public static FabMenuUpdateListener trackingHandler;
    public static GdprConfig gdprConfig;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Any other request code or result goes to the default handling, which leaves the result
        // at 0 as set in onCreate.
        if (i != 3331 || i2 != -1) {
            super.onActivityResult(i, i2, intent);
        } else {
            setResult(-1);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Without the extra (default false), the back press is ignored and the user stays on this
        // screen.
        if (getIntent().getBooleanExtra("param_can_go_back", false)) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558438);
        // Leaving by any path other than the 3331 result therefore reports 0 (RESULT_CANCELED).
        setResult(0);
        Toolbar toolbar = (Toolbar) findViewById(2131363418);
        // The layout toolbar is used only when no action bar exists yet, so getSupportActionBar is
        // non-null on the next line in both branches.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("param_can_go_back", false));
        boolean booleanExtra = getIntent().getBooleanExtra("param_repeat", false);
        TextView textView = (TextView) findViewById(2131362445);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(getString(2131952031));
        TextView textView2 = (TextView) findViewById(2131362448);
        // Both listeners get the repeat flag, and the last argument 0 or 1 tells this button apart
        // from the one below.
        textView2.setOnClickListener(new GdprClickListener(this, booleanExtra, 0));
        TextView textView3 = (TextView) findViewById(2131362447);
        // OR-ing 8, Paint.UNDERLINE_TEXT_FLAG, underlines the text while keeping the existing
        // flags.
        textView3.setPaintFlags(textView3.getPaintFlags() | 8);
        textView3.setOnClickListener(new GdprClickListener(this, booleanExtra, 1));
        TextView textView4 = (TextView) findViewById(2131362444);
        textView4.setPaintFlags(textView4.getPaintFlags() | 8);
        textView4.setOnClickListener(new GdprDismissListener(this, 7));
        FabMenuUpdateListener handler = GDPRActivity.trackingHandler;
        if (handler != null) {
            getIntent().getStringExtra("param_track_event");
            // The action is gdpr_repeat when param_repeat is true and gdpr_show otherwise.
            t_2.getAnalytics((MainActivity) handler.activity).logEvent("gdpr", booleanExtra ? "gdpr_repeat" : "gdpr_show", "gdpr_show_screen");
        }
        // Remote config may override the button texts, colors and the long text layout
        if (gdprConfig != null) {
            String u0 = c_2.u0("gdpr_button_yes_text");
            // A value that is only whitespace keeps the layout text.
            if (u0.trim().length() != 0) {
                textView2.setText(u0);
            }
            String u02 = c_2.u0("gdpr_button_no_text");
            if (u02.trim().length() != 0) {
                textView3.setText(u02);
            }
            if (!TextUtils.isEmpty(c_2.u0("gdpr_button_no_color"))) {
                String u03 = c_2.u0("gdpr_button_no_color");
                int parseColor;
                try {
                    // A missing '#' is added, so FF0000 becomes #FF0000. An unparseable value
                    // falls back to black.
                    parseColor = Color.parseColor(u03.startsWith("#") ? u03 : "#" + u03);
                } catch (Exception e) {
                    parseColor = ContextCompat.getColor(this, android.R.color.black);
                }
                textView3.setTextColor(parseColor);
            }
            if (!TextUtils.isEmpty(c_2.u0("gdpr_button_yes_color"))) {
                String u04 = c_2.u0("gdpr_button_yes_color");
                int parseColor;
                try {
                    parseColor = Color.parseColor(u04.startsWith("#") ? u04 : "#" + u04);
                } catch (Exception e) {
                    parseColor = ContextCompat.getColor(this, 2131099823);
                }
                // This color tints the yes button's background, while the no color above changes
                // only the text color.
                textView2.setBackgroundTintList(ColorStateList.valueOf(parseColor));
            }
            if (c_2.s0().getBoolean("gdpr_remote_config_long_text")) {
                // This also hides 2131362444, the view that holds the dismiss listener.
                findViewById(2131362446).setVisibility(View.GONE);
                findViewById(2131362444).setVisibility(View.GONE);
                findViewById(2131362445).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow goes through onBackPressed, so it follows the same
        // param_can_go_back rule.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
