package app.config;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class FetchFailure {
    public FetchFailure(int code, String message, int kind) {
    }
}
