/*
 * Two-outcome callback reporting whether a sign-in attempt succeeded or failed.
 */
package com.meldaro.mrpillster.backup;

public interface SignInCallback {
    void success();
    void failed();
}
