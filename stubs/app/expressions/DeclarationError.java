package app.expressions;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class DeclarationError extends Exception {
    public DeclarationError(String message, Throwable cause, int kind) {
        super(message, cause);
    }

    public DeclarationError(String message, Throwable cause) {
        super(message, cause);
    }
}
