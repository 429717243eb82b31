/*
 * One link of the segment list that holds semaphore waiters, with SEGMENT_SIZE atomic slots.
 */
package sync;

import internal.ListSegment;

import contexts.CoroutineContextHolder;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends ListSegment {
    /**
     * The array length and getSlotCount both come from SEGMENT_SIZE, so the two always agree.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long j, SemaphoreSegment previous, int i) {
        super(j, previous, i);
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }

    @Override
    public final int getSlotCount() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int i, CoroutineContextHolder coroutineContextHolder) {
        // The index must lie in 0 to SEGMENT_SIZE - 1, or AtomicReferenceArray throws
        // IndexOutOfBoundsException. The slot is marked before onSlotCleaned is called.
        this.slots.set(i, SemaphoreConstants.CANCELLED);
        onSlotCleaned();
    }
}
