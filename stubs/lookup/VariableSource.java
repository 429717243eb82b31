package lookup;

import divview.DivViewContext;
import events.VariableController;

/**
 * Declaration for a dead branch of events.EventScheduler: what holds the variables of a view state.
 */
public class VariableSource {
    public VariableController variableController;

    public static VariableSource getOldVariable(DivViewContext view, long stateId, String path, Object unused) {
        return null;
    }
}
