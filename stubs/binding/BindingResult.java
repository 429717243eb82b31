package binding;

/**
 * Declaration for a dead branch of events.EventScheduler: the result of binding a variable.
 */
public final class BindingResult {
    public static final BindingResult EMPTY = new BindingResult();
}
