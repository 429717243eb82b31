/*
 * Wraps a ResumableContinuation so that a suspended semaphore acquirer can be resumed and tracked
 * in a segment. Every member forwards to the wrapped continuation except tryResume. That method
 * also attaches a ReleaseCallback for the semaphore and, when the resume succeeds, records the
 * stored state as the semaphore's owner.
 */
package sync;

import app.support.SuspendUnit;

import functions.KotlinFunction1;

import coroutines.Continuation2;
import coroutines.ResumableContinuation;
import coroutines.SegmentWaiter;
import coroutines.TaskDispatcher;

import internal.ListSegment;

import contexts.CoroutineContextHolder;

import symbols.Marker;

public final class SemaphoreContinuation implements Continuation2, SegmentWaiter {
    public final ResumableContinuation continuation;
    /**
     * Always null, since the constructor sets it and the field is final. A successful tryResume
     * therefore writes null as the owner.
     */
    public final Object state;
    public final OwnedSemaphore semaphore;

    public SemaphoreContinuation(OwnedSemaphore ownedSemaphore, ResumableContinuation resumableContinuation) {
        this.semaphore = ownedSemaphore;
        this.continuation = resumableContinuation;
        this.state = null;
    }

    @Override
    public final void invokeOnCancellation(ListSegment segment, int i) {
        this.continuation.invokeOnCancellation(segment, i);
    }

    @Override
    public final CoroutineContextHolder getContext() {
        return this.continuation.context;
    }

    @Override
    public final Marker tryResumeWithException(Throwable th) {
        return this.continuation.tryResumeWithException(th);
    }

    @Override
    public final boolean isActive() {
        return this.continuation.isActive();
    }

    @Override
    public final void resumeUndispatched(TaskDispatcher dispatcher, Object obj) {
        // The passed value is ignored, and the wrapped continuation is always resumed with
        // SuspendUnit.INSTANCE.
        this.continuation.resumeUndispatched(dispatcher, SuspendUnit.INSTANCE);
    }

    @Override
    public final Marker tryResume(KotlinFunction1 kotlinFunction1, Object obj) {
        Object obj2 = this.state;
        OwnedSemaphore ownedSemaphore = this.semaphore;
        ReleaseCallback releaseCallback = new ReleaseCallback(ownedSemaphore, this, 1);
        // The value must be a SuspendUnit or the cast throws ClassCastException. The supplied
        // function argument is not used; the ReleaseCallback is passed in its place.
        Marker token = this.continuation.tryResumeInternal(releaseCallback, (SuspendUnit) obj);
        // A null token means the resume did not happen, so the owner is left unchanged.
        if (token != null) {
            OwnedSemaphore.OWNER.set(ownedSemaphore, obj2);
        }
        return token;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.continuation.resumeWith(obj);
    }

    @Override
    public final void completeResume(Object obj) {
        this.continuation.completeResume(obj);
    }
}
