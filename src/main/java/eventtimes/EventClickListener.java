package eventtimes;

/**
 * An editor whose unit list hands its clicks to the editor itself.
 */
public interface EventClickListener {
}
