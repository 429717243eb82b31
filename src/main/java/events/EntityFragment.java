package events;

import android.os.Bundle;

/**
 * A screen that shows one entity, given in its arguments, and reloads it on resume().
 */
public interface EntityFragment {
    Bundle getArguments();

    void resume();
}
