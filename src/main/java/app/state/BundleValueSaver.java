/*
 * Writes a value into a Bundle, given an extra string argument.
 */
package app.state;

import android.os.Bundle;

public interface BundleValueSaver {
    void saveStateValue(Bundle bundle, String str);
}
