/*
 * Of the three text callbacks only afterTextChanged acts, and it touches nothing but the name
 * field's error.
 */
package pager;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldaro.mrpillster.wizard.WizardActivity;

/**
 * Merged text watcher; kind selects the behaviour. Kind 0: typing a medicine name clears the
 * name field's error.
 */
public final class WizardTextWatcher implements TextWatcher {
    public final WizardActivity activity;
    public final int kind;

    public WizardTextWatcher(WizardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any kind other than 0 does nothing.
        switch (kind) {
            case 0:
                // Deleting all text keeps any error already shown; only text that is not empty
                // removes it.
                if (s.length() > 0) {
                    activity.nameEditText.setError(null);
                }
                break;
        }
    }
}
