package com.meldaro.mrpillster.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldaro.mrpillster.main.MainActivity;

/**
 * Launcher of the app and target of the notification and widget intents: starts the main screen
 * with the extras and data of its own intent, then closes.
 */
public class SplashScreenActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(source.getData());
        if (source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        // Keeps the recents marker, which MainActivity checks before it consumes the extras.
        intent.addFlags(source.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        startActivity(intent);
        finish();
    }
}
