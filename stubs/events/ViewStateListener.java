package events;

/**
 * Declaration for a dead branch of EventScheduler: follows one variable of a view.
 */
public final class ViewStateListener {
    public final Object first;
    public final Object second;
    public final VariableController controller;
    public final String name;
    public final EventScheduler owner;
    public final int kind;

    public ViewStateListener(Object first, Object second, VariableController controller, String name, EventScheduler owner, int kind) {
        this.first = first;
        this.second = second;
        this.controller = controller;
        this.name = name;
        this.owner = owner;
        this.kind = kind;
    }
}
