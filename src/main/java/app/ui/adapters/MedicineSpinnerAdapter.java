/*
 * Spinner adapter whose source items and filter are assigned by the caller; getFilter returns null
 * until filter is set.
 */
package app.ui.adapters;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class MedicineSpinnerAdapter extends TitledArrayAdapter {
	public ArrayList items;
	public MedicineFilter filter;

	public MedicineSpinnerAdapter(Context context, List objects, boolean hideEmpty) {
		super(context, objects, hideEmpty);
	}

	public Filter getFilter() {
		return filter;
	}
}
