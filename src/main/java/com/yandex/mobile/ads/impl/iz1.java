package com.yandex.mobile.ads.impl;

/**
 * Declaration for an ad SDK internal that a merged callback names in a branch the app never takes.
 */
public class iz1 {
}
