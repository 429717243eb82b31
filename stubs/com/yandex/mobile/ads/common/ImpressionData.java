package com.yandex.mobile.ads.common;

/**
 * Stand-in for the data of a Yandex ad impression; no impression ever happens here.
 */
public interface ImpressionData {
}
