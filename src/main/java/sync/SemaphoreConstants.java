/*
 * Holds shared tuning values and marker instances for the semaphore classes in this package.
 */
package sync;

import internal.SystemProps;

import symbols.Marker;

public abstract class SemaphoreConstants {
    /**
     * Read through SystemProps.intProperty, with 100 passed as the default.
     */
    public static final int MAX_SPIN_CYCLES = SystemProps.intProperty("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
    public static final Marker PERMIT = new Marker("PERMIT", 5, false);
    public static final Marker TAKEN = new Marker("TAKEN", 5, false);
    public static final Marker BROKEN = new Marker("BROKEN", 5, false);
    /**
     * SemaphoreSegment writes this marker into a slot when that slot's waiter is cancelled.
     */
    public static final Marker CANCELLED = new Marker("CANCELLED", 5, false);
    /**
     * Sets the slot array length of every SemaphoreSegment and the slot count it reports.
     */
    public static final int SEGMENT_SIZE = SystemProps.intProperty("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
