package app.lists;

import app.ui.listeners.ResultDispatcher;

/**
 * A list that reports the item chosen in it to a ResultDispatcher.
 */
public interface ListenerAware {
    void setListener(ResultDispatcher dispatcher);
}
