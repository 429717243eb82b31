package broadcast;

/**
 * Told when a registered broadcast arrives.
 */
public interface BroadcastHandler {
    void onBroadcast();
}
