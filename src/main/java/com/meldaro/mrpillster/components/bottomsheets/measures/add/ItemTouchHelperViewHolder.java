/*
 * Callbacks a row receives when a drag starts on it and when it ends.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();

}
