package app.components;

import android.content.Intent;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public interface IntentReceiver {
    void finishIntent(Intent intent);
}
