package divdata;

import expression.ValueResolver;

/**
 * Declaration for a beacon of a layout SDK's data; the app builds none.
 */
public class BeaconAction {
    public Value url;
    public Value referer;
    public Object payload;

    /**
     * A value that is known once resolved.
     */
    public interface Value {
        Object evaluate(ValueResolver resolver);
    }
}
