package com.meldaro.mrpillster.components.bottomsheets.measures.add;

/**
 * Interface for handling item move events.
 */

public interface ItemMoveListener {

    /**
     * Both positions are adapter positions, and this is called for each step of a drag.
     */
    void onItemMoved(int from, int to);
}
