/*
 * Holds a failure message, the statement it concerns and the throwable behind it, all fixed at
 * construction.
 */
package failures;

/**
 * A statement that failed, with the failure.
 */
public class StatementFailure {
    public final String message;
    public final Object statement;
    public final Throwable cause;

    public StatementFailure(String message, Object statement, Throwable cause) {
        this.message = message;
        this.statement = statement;
        this.cause = cause;
    }
}
