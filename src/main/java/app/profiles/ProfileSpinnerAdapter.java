/*
 * Spinner adapter for Profile entries. It inflates its own row layout rather than the simple list
 * item passed to the superclass. Both the closed view and the drop-down rows show the title and
 * avatar through a new ProfileViewHolder. Drop-down rows also take backgroundColor when it is
 * non-zero and, when fullWidth is set, a minimum width equal to the display width. The closed view
 * clears its background and padding.
 */
package app.profiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.meldaro.mrpillster.entities.common.Profile;

import java.util.List;

public final class ProfileSpinnerAdapter extends ArrayAdapter {
	public final List profiles;
	public final Context context;
	public boolean fullWidth = true;
	/**
	 * Both getView and getDropDownView inflate this layout, so the simple_list_item_1 given to
	 * super is never used for rows.
	 */
	public int layoutRes = 2131558723;
	/**
	 * 0 means the drop-down row keeps the layout's own background.
	 */
	public int backgroundColor;

	public ProfileSpinnerAdapter(Context context, List arrayList) {
		super(context, android.R.layout.simple_list_item_1, arrayList);
		this.context = context;
		profiles = arrayList;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		Context ctx = this.context;
		if (convertView == null) {
			convertView = View.inflate(ctx, this.layoutRes, null);
		}

		Profile profile = (Profile)this.profiles.get(position);
		// A new holder is built on every call, so recycled views repeat the findViewById lookups.
		ProfileViewHolder holder = new ProfileViewHolder(convertView);
		if (holder.nameView != null) {
			holder.nameView.setText(profile.getTitle(ctx));
		}

		profile.loadAvatar(ctx, holder.avatarView);
		int color = this.backgroundColor;
		if (color != 0) {
			convertView.setBackgroundColor(color);
		}

		if (this.fullWidth) {
			// The context must be an Activity whenever fullWidth is true; otherwise this cast
			// throws ClassCastException.
			Display display = ((Activity)ctx).getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			convertView.setMinimumWidth(size.x);
		}

		return convertView;
	}

	@Override
	public final long getItemId(int position) {
		return ((Profile)this.profiles.get(position)).id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Context ctx = this.context;
		if (convertView == null) {
			convertView = View.inflate(ctx, this.layoutRes, null);
		}

		Profile profile = (Profile)this.profiles.get(position);
		ProfileViewHolder holder = new ProfileViewHolder(convertView);
		if (holder.nameView != null) {
			holder.nameView.setText(profile.getTitle(ctx));
		}

		profile.loadAvatar(ctx, holder.avatarView);
		// A color of 0 is fully transparent. Together with zero padding, this makes the selected
		// row sit flush inside the spinner.
		convertView.setBackgroundColor(0);
		convertView.setPadding(0, 0, 0, 0);
		return convertView;
	}
}
