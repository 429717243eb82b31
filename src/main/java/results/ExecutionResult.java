package results;

import java.util.List;

import failures.StatementFailure;

/**
 * Outcome of running statements: the failures that were recorded.
 */
public class ExecutionResult {
    public final List<StatementFailure> failures;

    public ExecutionResult(List<StatementFailure> failures) {
        this.failures = failures;
    }
}
