package deps;

/**
 * Stand-in for an internal type of the Vungle ad SDK that a dead branch of the app's merged
 * callback task casts to; no ad SDK runs here.
 */
public interface ServiceHandle {
}
