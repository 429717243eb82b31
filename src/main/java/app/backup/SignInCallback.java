/*
 * Receives the outcome of a sign-in attempt through onFailed or success.
 */
package app.backup;

public interface SignInCallback {
    void onFailed();

    void success();
}
