/*
 * Immutable scroll state made of a visible item index and a scroll offset, with equals, hashCode
 * and toString built from both fields.
 */
package ui.state;

public final class GalleryState implements ScrollState {

    public final int scrollOffset;
    public final int visibleItemIndex;

    public GalleryState(int visibleItemIndex, int scrollOffset) {
        this.visibleItemIndex = visibleItemIndex;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GalleryState)) {
            return false;
        }
        return visibleItemIndex == ((GalleryState) other).visibleItemIndex
                && scrollOffset == ((GalleryState) other).scrollOffset;
    }

    @Override
    public final int hashCode() {
        // The hash is the offset plus 31 times the index, so index 1 with offset 0 and index 0
        // with offset 31 share a hash, while equals still tells them apart.
        return Integer.hashCode(scrollOffset)
                + visibleItemIndex * 31;
    }

    @Override
    public final String toString() {
        return "GalleryState(visibleItemIndex="
                + visibleItemIndex
                + ", scrollOffset="
                + scrollOffset
                + ')';
    }
}
