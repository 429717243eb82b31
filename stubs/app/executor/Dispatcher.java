package app.executor;

/**
 * Stand-in for an outside SDK's task dispatcher, which only a branch the app never takes reaches.
 */
public class Dispatcher {
    public void dispatch(Object task) {
    }
}
