/*
 * Lets a drag helper report a row moving between two adapter positions.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

}
