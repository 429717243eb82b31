/*
 * Writes an object's state into a given Bundle.
 */
package app.state;

import android.os.Bundle;

public interface BundleSaver {
    void saveState(Bundle bundle);
}
