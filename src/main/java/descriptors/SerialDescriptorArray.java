package descriptors;

/**
 * The argument a Matcher tests.
 */
public final class SerialDescriptorArray {
}
