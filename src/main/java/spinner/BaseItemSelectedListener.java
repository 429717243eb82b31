package spinner;

import android.widget.AdapterView;

/**
 * Base of the app's spinner listeners. skipNextSelection lets code change a selection without the
 * listener acting on it; each subclass resets it once it has skipped an event.
 */
public abstract class BaseItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public boolean skipNextSelection;

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
