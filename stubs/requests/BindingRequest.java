package requests;

/**
 * Declaration for events.VariableController: a request to bind variables.
 */
public final class BindingRequest {
}
