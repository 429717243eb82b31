/*
 * Lets the user choose which profile a newly placed today-list widget shows. The widget id is read
 * from the launch extras, then the list offers the all-profiles entry (only when more than one
 * profile exists) followed by every profile. Without the feature, the activity forwards to the
 * purchase screen and closes.
 */
package com.meldaro.mrpillster.widgets.todaylist;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.splash.SplashScreenActivity;
import com.meldaro.mrpillster.wizard.WizardActivity;

import java.util.ArrayList;

import app.profiles.ProfileAdapter;

import app.activity.ThemedActivity;

import app.ui.CommonUtils;
import app.ui.listeners.ResultDispatcher;

import app.widget.ListItemAdapter;

public class WidgetConfigureActivity extends ThemedActivity {
    public static final int defaultValue;
    public int appWidgetId = 0;

    static {
        defaultValue = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (0 != 0) {
            startActivity(new Intent(this, WizardActivity.class));
            finish();
        }
        // A cancelled result is set first, so leaving before a choice is made tells the host not
        // to keep the widget.
        setResult(0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.appWidgetId = extras.getInt("appWidgetId", 0);
        }
        // Without a widget id there is nothing to configure, so no layout is set and the cancelled
        // result stands.
        if (this.appWidgetId == 0) {
            return;
        }
        if (CommonUtils.isFeatureEnabled(this)) {
            setContentView(R.layout.widget_configure_activity);
            ArrayList arrayList = new ArrayList();
            // The all-profiles entry is offered only when more than one profile exists.
            if (e_2.a_5.countProfiles() > 1) {
                arrayList.add(Profile.ALL_PROFILE);
            }
            arrayList.addAll(e_2.a_5.getAll(Profile.class));
            ProfileAdapter profileAdapter = new ListItemAdapter(this, getSupportFragmentManager(), R.layout.list_item_profile_choice, arrayList);
            profileAdapter.listener = new ResultDispatcher(this, 1);
            ((RecyclerView) findViewById(R.id.results)).setAdapter(profileAdapter);
        } else {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.putExtra("com.meldaro.mrpillster.start_purchase", true);
            intent.putExtra("com.meldaro.mrpillster.is_from_widget", true);
            startActivity(intent);
            finish();
        }
    }
}
