/*
 * No-op spinner selection listener that carries an ignore-next flag.
 */
package com.meldaro.mrpillster.components.common;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectionAdapter implements AdapterView.OnItemSelectedListener {
    /**
     * Set by ignoreNext and cleared only by ignored(). The empty callbacks never read it, so
     * callers must check isIgnore themselves.
     */
    private boolean ignoreNext = false;

    public void ignoreNext() {
        ignoreNext = true;
    }

    public void ignored() {
        ignoreNext = false;
    }

    public boolean isIgnore() {
        return ignoreNext;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
