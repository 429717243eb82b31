/*
 * Abstract pair of operations over a FlowState: a match test and a builder of continuation frames.
 */
package app.flow2;

import app.coroutine.Continuation2;

public abstract class FlowProcessor {

    public abstract Continuation2[] createFrames(FlowState state);

    public abstract boolean matches(FlowState state);

}
