package app.handlers;

/**
 * The app's own placeholder for the shared target of app.billing.DispatchingCallback's
 * no-argument form, which the app never builds.
 */
public final class DefaultHandler {
    public static final DefaultHandler INSTANCE = new DefaultHandler();
}
