package app.handlers;

/**
 * Declaration for the shared target of a merged callback's no-argument form, which the app never
 * builds.
 */
public final class DefaultHandler {
    public static final DefaultHandler INSTANCE = new DefaultHandler();
}
