/*
 * A flow that can derive another flow for a given context, capacity and overflow mode.
 */
package app.flow2;

import app.coroutine.CoroutineContextHolder;
import app.flow.Flow;

public interface ChannelFlowFactory extends Flow {

    Flow derive(CoroutineContextHolder context, int capacity, int bufferOverflow);

}
