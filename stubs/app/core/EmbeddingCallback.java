package app.core;

import java.util.List;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public interface EmbeddingCallback {
    void onSplitsChanged(List splits);
}
