/*
 * Lays out sections as a header followed by that section's items, in one flat RecyclerView list.
 * getItemCount rebuilds sectionMap, which maps each shown header's adapter position to its section
 * index. The view type, lookup and binding methods all read that map, so they reflect the counts
 * from the most recent getItemCount call.
 */
package app.ui.adapters;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class SectionedAdapter extends RecyclerView.Adapter {
	/**
	 * Integer keys hash to their own values, so androidx ArrayMap iterates the header positions in
	 * ascending order, which findSection relies on.
	 */
	public final ArrayMap sectionMap = new ArrayMap();
	public boolean showAllHeaders;

	public final int getItemCount() {
		sectionMap.clear();
		int total = 0;

		for (int i = 0; i < getSectionCount(); ++i) {
			int sectionItemCount = getSectionItemCount(i);
			// An empty section gets no header unless showAllHeaders is set. With section counts 2,
			// 0 and 3, the map becomes {0: 0, 3: 2} and the total is 7.
			if (showAllHeaders || sectionItemCount > 0) {
				sectionMap.put(total, i);
				total += sectionItemCount + 1;
			}
		}

		return total;
	}

	// -2 marks a section header, -1 an item inside a section
	public final int getItemViewType(int position) {
		if (sectionMap.get(position) != null) {
			return -2;
		}
		findSection(position);
		return -1;
	}

	public abstract int getSectionItemCount(int section);

	public abstract int getSectionCount();

	// Returns {section, position of the item within that section}
	public final int[] findSection(int position) {
		synchronized (sectionMap) {
			Integer previousSectionPos = -1;

			for (Integer sectionPos : (Iterable<Integer>) sectionMap.keySet()) {
				if (position <= sectionPos)
					break;
				previousSectionPos = sectionPos;
			}
			// For position 5 in that layout, the last header before it is at 3, giving {2, 5 - 3 -
			// 1} = {2, 1}. Only item positions give meaningful results.
			return new int[]{(Integer) sectionMap.get(previousSectionPos), position - previousSectionPos - 1};
		}
	}

	public abstract void onBindHeader(RecyclerView.ViewHolder holder, int section);

	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		StaggeredGridLayoutManager.LayoutParams layoutParams;
		if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
			// Grid layout params are replaced with match-parent by wrap-content staggered params,
			// so that a header can be given full span.
			layoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
		} else {
			layoutParams = (StaggeredGridLayoutManager.LayoutParams) (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams ? holder.itemView.getLayoutParams() : null);
		}

		if (sectionMap.get(position) != null) {
			if (layoutParams != null)
				layoutParams.setFullSpan(true);

			onBindHeader(holder, (Integer) sectionMap.get(position));
		} else {
			if (layoutParams != null) {
				layoutParams.setFullSpan(false);
			}

			int[] section = findSection(position);
			int section1 = section[0];
			int positionInSection = section[1];
			int shownHeaders = 0;
			for (Object sectionPos : sectionMap.keySet()) {
				if ((Integer) sectionPos < position)
					++shownHeaders;
			}
			// The last argument counts items only, across all sections. Position 5 has two headers
			// before it, so it becomes 3.
			onBindItem(holder, section1, positionInSection, position - shownHeaders);
		}

		if (layoutParams != null) {
			holder.itemView.setLayoutParams(layoutParams);
		}
	}

	public abstract void onBindItem(RecyclerView.ViewHolder holder, int section, int positionInSection, int position);
}
