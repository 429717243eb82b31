package runtime;

import divview.DivViewContext;
import lookup.VariableSource;

/**
 * Declaration for a dead branch of events.EventScheduler: gives the variables of a view's data.
 */
public interface RuntimeProvider {
    VariableSource getOrCreate(Object tag, Object data, DivViewContext view);
}
