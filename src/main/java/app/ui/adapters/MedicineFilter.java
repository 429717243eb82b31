/*
 * Filters the items of MedicineSpinnerAdapter by name in a background pass, then swaps the matches
 * into the adapter when the results are published.
 */
package app.ui.adapters;

import android.widget.Filter;

import app.ui.icons.MedicationIconView;
import app.util2.WorkerUtils;

import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import java.util.ArrayList;
import java.util.List;

public final class MedicineFilter extends Filter {
	public final MedicineSpinnerAdapter adapter;

	public MedicineFilter(MedicineSpinnerAdapter medicineSpinnerAdapter) {
		adapter = medicineSpinnerAdapter;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		return ((MedicationIconView) resultValue).getTitle();
	}

	@Override
	public FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		if (constraint != null) {
			ArrayList<Medicine> tempList = new ArrayList<>();

			// Keep the items whose name contains the constraint
			for (Medicine item : (ArrayList<Medicine>) adapter.items) {
				// Matching is a case-insensitive substring test; for example, "asp" matches
				// "Aspirin".
				if (item.name.toLowerCase().contains(constraint.toString().toLowerCase()))
					tempList.add(item);
			}
			// Append the full list's last entry unless the result already ends with id -7
			if (tempList.isEmpty()
					|| ((Medicine) WorkerUtils.getFromEnd(tempList, 1)).id != -7)
				tempList.add((Medicine) WorkerUtils.getFromEnd(adapter.items, 1));

			// An entry is appended whenever the match list is empty, so a non-null constraint
			// never yields zero results.
			filterResults.values = tempList;
			filterResults.count = tempList.size();
			return filterResults;
		} else {
			filterResults.values = adapter.items;
			filterResults.count = adapter.items.size();
			return filterResults;
		}
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults results) {
		List<?> tempList = (List) results.values;
		// Null or zero-count results leave the adapter as it was. Notifications are paused during
		// clear and add so the list redraws only once, and ArrayAdapter's notifyDataSetChanged
		// turns automatic notification back on.
		if (tempList != null && (results.count > 0)) {
			adapter.setNotifyOnChange(false);
			adapter.clear();
			for (Object c : tempList) {
				adapter.add((Medicine) c);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
