package com.meldaro.mrpillster.components.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldaro.mrpillster.R;
import app.activity.ThemedActivity;
import com.meldaro.mrpillster.settings.LocaleUtils;
import com.meldaro.mrpillster.settings.NetworkUtils;
import com.meldaro.mrpillster.settings.PrefsHelper;
import com.meldaro.mrpillster.settings.StringUtils;
import com.meldaro.mrpillster.settings.UiUtils;

/**
 * Shows one web page, taken from the intent, and swaps to an offline message whenever the device
 * has no connection.
 */
public class WebActivity extends ThemedActivity {
    public WebView webView;
    private LinearLayout noConnectionView;
    public String url;
    /**
     * Every connectivity broadcast re-runs refreshContent, so the page loads again once the device
     * reconnects.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            refreshContent();
        }
    };

    /**
     * Intent data takes priority over the extra. With neither, the web view is hidden and nothing
     * loads. The url field is kept so later connectivity changes reload it.
     */
    private void loadUrlFromIntent(Intent intent) {
        url = intent.getDataString();
        if (StringUtils.isBlank(url)) {
            if (!intent.hasExtra("com.meldaro.mrpillster.web_link_format")) {
                webView.setVisibility(View.GONE);
                return;
            }
            url = intent.getStringExtra("com.meldaro.mrpillster.web_link_format");
        }
        refreshContent();
    }

    private void refreshContent() {
        if (NetworkUtils.isConnected(this)) {
            noConnectionView.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(url)) {
                webView.setVisibility(View.VISIBLE);
                UiUtils.executeParallel(new AsyncTask() {
                    // метод doInBackground(Params... параметры) не запустится в главном потоке,
                    // а все прочие методы будут

                    @Override
                    protected final Object doInBackground(Object[] nope) {
                        // The field is read when the task runs, so a newer intent's URL is the one
                        // used.
                        String url = WebActivity.this.url;
                        String result;
                        String language = PrefsHelper.getLanguage(WebActivity.this);
                        // The URL is a format string, and the saved language fills its
                        // placeholder.
                        result = String.format(url, language);
                        if (NetworkUtils.isValidUrl(result)) {
                            return result;
                        }
                        // If the URL built from the saved language fails isValidUrl, it is rebuilt
                        // with "ru" for Cyrillic languages and "en" otherwise. The rebuilt URL is
                        // returned without a second check.
                        result = String.format(url, LocaleUtils.isCyrillicLanguage(language) ? "ru" : "en");
                        return result;
                    }

                    @Override
                    protected final void onPostExecute(Object result) {
                        String url = (String) result;
                        webView.loadUrl(url);
                    }
                }, new Void[0]);
                return;
            }
            webView.setVisibility(View.GONE);
            return;
        }

        // INVISIBLE keeps the web view's layout space while the offline message is shown.
        noConnectionView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(R.string.app_name);
        android.support.v7.app.a_2 actionBar = a().a();
        actionBar.a(true);
        actionBar.b(getResources().getDrawable(R.drawable.button_close));
        UiUtils.tintDrawable(((ImageView) findViewById(R.id.webview_offline_icon)).getDrawable(),
                ContextCompat.getColor(this, R.color.text_empty_view));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(2);
        noConnectionView = (LinearLayout) findViewById(R.id.no_connection_message);
        View progressBar = findViewById(R.id.progress_bar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView webView, int progress) {
                // The bar reappears only once a new load reports below 100, and hides at exactly
                // 100.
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

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadUrlFromIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver is registered only while the
        // activity is started.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
    }
}
