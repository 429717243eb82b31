/*
 * Shows a web page in a WebView, or a no-connection message when the device is offline.
 * loadUrlFromIntent takes the address from the launching intent's data, falling back to a string
 * extra; it runs on creation and on every new intent, then calls refreshContent. refreshContent
 * chooses what is visible from the current connectivity and whether an address is set, and when
 * both allow it, starts a ReminderAsyncTask in parallel with this activity. While the activity is
 * started, a connectivity broadcast receiver calls refreshContent on every network change, so the
 * page view recovers when the connection returns.
 */
package com.meldaro.mrpillster.components.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldaro.mrpillster.R;
import app.activity.ThemedActivity;

import app.platform.compat.ReminderAsyncTask;
import app.ui.CommonUtils;

import support.NetworkMonitor;

public class WebActivity extends ThemedActivity {
    public WebView webView;
    private LinearLayout noConnectionView;
    public String url;
    /**
     * Registered in onStart and unregistered in onStop, so it reacts to network changes only while
     * the activity is started.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            refreshContent();
        }
    };

    /**
     * The intent's data string wins, and the extra is read only when the data is blank per
     * CommonUtils.isBlank. With neither, the WebView is hidden and refreshContent is skipped, so
     * the no-connection view keeps its current state.
     */
    private void loadUrlFromIntent(Intent intent) {
        url = intent.getDataString();
        if (CommonUtils.isBlank(url)) {
            if (!intent.hasExtra("com.meldaro.mrpillster.web_link_format")) {
                webView.setVisibility(View.GONE);
                return;
            }
            url = intent.getStringExtra("com.meldaro.mrpillster.web_link_format");
        }
        refreshContent();
    }

    /**
     * Three outcomes. Offline shows the message and makes the WebView INVISIBLE, which keeps its
     * layout space. Online with an address shows the WebView and starts the task. Online without
     * one hides the WebView entirely.
     */
    public void refreshContent() {
        if (NetworkMonitor.checkConnected(this)) {
            noConnectionView.setVisibility(View.GONE);
            if (CommonUtils.isNotBlank(url)) {
                webView.setVisibility(View.VISIBLE);
                // The task receives this activity and is run through CommonUtils.executeParallel
                // with an empty argument array.
                CommonUtils.executeParallel(new ReminderAsyncTask(this), new Void[0]);
                return;
            }
            webView.setVisibility(View.GONE);
            return;
        }

        noConnectionView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(R.string.app_name);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.button_close));
        CommonUtils.tintDrawable(((ImageView) findViewById(R.id.webview_offline_icon)).getDrawable(),
                ContextCompat.getColor(this, R.color.text_empty_view));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // 2 is WebSettings.LOAD_NO_CACHE, so pages are fetched from the network rather than the
        // cache.
        webView.getSettings().setCacheMode(2);
        noConnectionView = (LinearLayout) findViewById(R.id.no_connection_message);
        View progressBar = findViewById(R.id.progress_bar);
        // The bar appears for any progress below 100, for example 40, and is hidden once progress
        // reaches 100.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView webView, int progress) {
                if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        loadUrlFromIntent(getIntent());
    }

    /**
     * Called when a new intent reaches this existing instance; it replaces the address and
     * refreshes the view.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadUrlFromIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must pair with the registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
    }
}
