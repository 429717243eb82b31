package divdata;

/**
 * Declaration for a visibility beacon of a layout SDK's data; the app builds none.
 */
public class VisibilityBeacon extends BeaconAction {
}
