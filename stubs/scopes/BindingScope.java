package scopes;

/**
 * Declaration for events.VariableController: where a variable is bound.
 */
public final class BindingScope {
}
