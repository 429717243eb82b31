/*
 * Gives no-op selection callbacks plus a protected suppressed flag, set by suppressSelection and
 * cleared by allowSelection, that subclasses can read in onItemSelected to ignore selection
 * events; the flag starts false.
 */
package com.meldaro.mrpillster.components.common;

import android.view.View;
import android.widget.AdapterView;

/*
 * Use this listener when you want to check onItemSelected() events correctly
 */

public class SuppressableSelectionListener implements AdapterView.OnItemSelectedListener {

    protected boolean suppressed = false;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public final boolean isSuppressed() {
        return suppressed;
    }

    public final void allowSelection() {
        suppressed = false;
    }

    public final void suppressSelection() {
        suppressed = true;
    }

}
