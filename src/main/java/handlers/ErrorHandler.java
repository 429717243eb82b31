package handlers;

import v1.GdprConfig;

/**
 * Handed to the consent screen by the main screen (kind 2): lets the screen apply the remote
 * texts and colours.
 */
public final class ErrorHandler implements GdprConfig {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }
}
