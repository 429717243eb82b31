package actions;

/**
 * Declaration for a dead branch of events.EventScheduler: the action run when a variable changes.
 */
public final class VariableChangeAction {
    public final int kind;
    public final Object first;
    public final Object second;

    public VariableChangeAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
