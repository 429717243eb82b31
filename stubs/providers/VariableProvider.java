package providers;

import scopes.BindingScope;

/**
 * Declaration for a dead branch of events.EventScheduler: gives the scope of a view's data.
 */
public interface VariableProvider {
    BindingScope getScope(Object tag, Object data);
}
