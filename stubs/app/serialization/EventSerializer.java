package app.serialization;

/**
 * Stand-in for the crash reporter's report encoder, named by a crash report file store that the
 * app never makes; no crash reporter runs here, so no encoder is set.
 */
public class EventSerializer {
    /** Turns a report part into its text form. */
    public interface Encoder {
        String encode(Object value);
    }

    public static Encoder encoder;
}
