/*
 * Creates an OwnedSemaphore constructed with false, and holds the NO_OWNER marker.
 */
package sync;

import symbols.Marker;

public abstract class SemaphoreFactory {
    public static final Marker NO_OWNER = new Marker("NO_OWNER", 5, false);

    public static OwnedSemaphore createSemaphore() {
        return new OwnedSemaphore(false);
    }
}
