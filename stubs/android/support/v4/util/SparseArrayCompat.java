package android.support.v4.util;

/**
 * Stand-in for the old support library's SparseArrayCompat, which material-calendarview 1.4.3
 * uses: it is the androidx one.
 */
public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
