package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal of the Yandex Mobile Ads SDK that the app's merged callbacks name in a
 * branch the app never takes; no ad SDK runs here, so none is made.
 */
public class iz1 {
}
