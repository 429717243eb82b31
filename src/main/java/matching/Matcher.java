package matching;

import descriptors.SerialDescriptorArray;

/**
 * Tells whether an argument matches.
 */
public interface Matcher {

    boolean match(SerialDescriptorArray argument);
}
