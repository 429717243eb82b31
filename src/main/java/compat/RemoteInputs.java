/*
 * Holds a result key and a label for a reply field. toPlatformInputs turns an array of them into
 * platform RemoteInput objects, one for one and in the same order.
 */
package compat;

import android.app.RemoteInput;

/**
 * A reply field of a notification action.
 */
public final class RemoteInputs {
    public String resultKey;
    public CharSequence label;

    public static RemoteInput[] toPlatformInputs(RemoteInputs[] inputs) {
        // An empty array gives an empty result; a null entry throws.
        RemoteInput[] result = new RemoteInput[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            result[i] = new RemoteInput.Builder(inputs[i].resultKey).setLabel(inputs[i].label).build();
        }
        return result;
    }
}
