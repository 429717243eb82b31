/*
 * Selection listener whose callbacks do nothing, so subclasses override only what they need; it
 * also carries a public selectionEnabled flag that starts false.
 */
package com.meldaro.mrpillster.components.common;

import android.view.View;
import android.widget.AdapterView;

public class SimpleItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public boolean selectionEnabled = false;

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
