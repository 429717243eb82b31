package intents;

import android.content.Intent;

/**
 * Handles the intent of a registered broadcast.
 */
public interface IntentHandler {
    void handleIntent(Intent intent);
}
