package app.work;

/**
 * Stand-in for an outside SDK's work controller, which only a branch the app never takes reaches.
 */
public class WorkController {
    /** Its Dispatcher. */
    public Object dispatcher;
}
