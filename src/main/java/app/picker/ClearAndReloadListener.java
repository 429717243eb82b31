/*
 * Handles the picker's select-all click by emptying the section's selection list and refilling it
 * with every stored medicine, or in the other mode every stored item of the given class. It then
 * redraws the adapter and restyles the two buttons.
 */
package app.picker;

import android.view.View;

import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.List;

public final class ClearAndReloadListener implements View.OnClickListener {
    public final Class itemType;
    public final MedicinePickerSection owner;
    public final List items;

    public ClearAndReloadListener(MedicinePickerSection dismissibleDialog, ArrayList arrayList, Class cls) {
        this.owner = dismissibleDialog;
        this.items = arrayList;
        this.itemType = cls;
    }

    @Override
    public final void onClick(View view) {
        MedicinePickerSection dismissibleDialog = this.owner;
        dismissibleDialog.getClass();
        List list = this.items;
        // Clearing first keeps items that were already selected from appearing twice after the
        // refill.
        list.clear();
        if (dismissibleDialog.medicineMode) {
            list.addAll(e_2.a_5.getMedicines());
        } else {
            list.addAll(e_2.a_5.getAll(this.itemType));
        }
        // The list is the same object the adapter holds as selectedItems, so this redraw shows the
        // new selection.
        dismissibleDialog.adapter.notifyDataSetChanged();
        dismissibleDialog.highlightButtons(dismissibleDialog.selectAllButton, dismissibleDialog.clearButton);
    }
}
