package app.embedding;

import java.util.List;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class EmbeddingSplitter {
    public Adapter adapter;

    public interface Adapter {
        List translate(List splits);
    }
}
