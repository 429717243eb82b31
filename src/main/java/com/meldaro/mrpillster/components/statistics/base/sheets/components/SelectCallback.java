/*
 * Reports a filter list's selection state back to the sheet showing it.
 */
package com.meldaro.mrpillster.components.statistics.base.sheets.components;

public interface SelectCallback {
    void onItemSelect(boolean allSelected, boolean empty);
}
