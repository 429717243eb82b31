package review;

/**
 * What runs instead of the in-app review when no review can be had.
 */
public interface ReviewFallback extends Runnable {
}
