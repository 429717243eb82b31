/*
 * Stubs two TextWatcher callbacks as final no-ops, so subclasses write only afterTextChanged.
 */
package app.ui.adapters;

import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}
}
