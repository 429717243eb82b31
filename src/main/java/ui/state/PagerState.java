/*
 * Immutable scroll state made of one page index. Equality, hash and string form come only from
 * that index.
 */
package ui.state;

public final class PagerState implements ScrollState {

    public final int currentPageIndex;

    public PagerState(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PagerState)) {
            return false;
        }
        return currentPageIndex == ((PagerState) other).currentPageIndex;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so the hash is the page index.
        return Integer.hashCode(currentPageIndex);
    }

    @Override
    public final String toString() {
        return "PagerState(currentPageIndex="
                + currentPageIndex
                + ')';
    }
}
