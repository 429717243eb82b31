package variables;

/**
 * Declaration for events.VariableController: a variable and its value.
 */
public interface VariableValue {
    Object getValue();
}
