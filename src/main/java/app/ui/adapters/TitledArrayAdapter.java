/*
 * Renders titled entries in a spinner, using one row layout for both the closed view and the
 * dropdown. getView adds accent tinting and, for medication entries, a tinted icon, while
 * getDropDownView shows only the title. When hideFirst is set and useAccent is off, the spinner
 * sees one entry fewer than the list holds.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.mrpillster.components.common.IAdaptable;
import app.ui.CommonUtils;
import app.ui.icons.MedicationIconView;

import com.meldaro.mrpillster.R;

import java.util.List;

/**
 * Shows IAdaptable titles in spinners. Items other than a null first entry must be IAdaptable.
 */
public class TitledArrayAdapter extends ArrayAdapter {
	public final boolean hideFirst;
	public boolean useAccent;

	public TitledArrayAdapter(Context context, List objects, boolean hideEmpty) {
		super(context, android.R.layout.simple_spinner_dropdown_item, objects);
		hideFirst = hideEmpty;
	}

	public TitledArrayAdapter(Context context, List objects, boolean hideEmpty, boolean useAccent) {
		super(context, android.R.layout.simple_spinner_dropdown_item, objects);
		hideFirst = hideEmpty;
		this.useAccent = useAccent;
	}

	/**
	 * Supplies the text shown for each entry; both view methods go through it.
	 */
	public String getItemTitle(IAdaptable item) {
		return item.getTitle();
	}

	@Override
	public final int getCount() {
		int count = super.getCount();
		// With 4 entries, hideFirst set and useAccent off, the spinner sees 3 entries, so it never
		// asks for the entry at index 3.
		if (hideFirst && !useAccent && count > 0) {
			return count - 1;
		}
		return count;
	}

	@Override
	public final long getItemId(int position) {
		return ((IAdaptable) getItem(position)).getId();
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its title text is rewritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext())
					.inflate(R.layout.medications_spinner_item, parent, false);
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_title);
		tvName.setText(getItemTitle((IAdaptable) getItem(position)));
		return convertView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext())
					.inflate(R.layout.medications_spinner_item, parent, false);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(getItem(position) == null ? "" : getItemTitle((IAdaptable) getItem(position)));
		// The text size is applied in raw pixels from the dimension, so the density scaling is not
		// applied a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getContext().getResources().getDimension(R.dimen.text_16));

		if (useAccent) {
			int colorAccent = CommonUtils.resolveThemeAttr(R.attr.colorAccent, getContext().getTheme());
			textView.setTextColor(colorAccent);
			// mutate() gives the parent's background its own drawable state, so the tint does not
			// spread to other views that share that drawable.
			CommonUtils.tintDrawable(parent.getBackground().mutate(), colorAccent);
		}

		// The icon branch runs when the list starts with a null placeholder or when this entry is
		// a medication icon view; any other row has its padding cleared instead.
		if ((getItem(0)) == null || (getItem(position) instanceof MedicationIconView)) {
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			MedicationIconView item = (MedicationIconView) getItem(position);
			// The null placeholder and entries with id -7 keep an invisible icon, so their text
			// lines up with rows that show one. The icon color string must be parseable by
			// Color.parseColor, for example "#FF0000", or it throws IllegalArgumentException.
			if (item != null && item.getId() != -7) {
				ivIcon.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(CommonUtils.getDrawableResId(convertView.getContext(), item.getIconName()));
				CommonUtils.tintDrawable(ivIcon.getDrawable().mutate(), Color.parseColor(item.getIconColor()));
			} else {
				ivIcon.setVisibility(View.INVISIBLE);
			}

		} else {
			textView.setPadding(0, 0, 0, 0);
		}

		return convertView;
	}
}
