package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads initialization listener.
 */
public interface InitializationListener {
    void onInitializationCompleted();
}
