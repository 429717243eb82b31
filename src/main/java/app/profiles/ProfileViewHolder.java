/*
 * Holds the avatar, name and menu views of one profile row, looked up by resource id when the
 * holder is built. Both adapters check nameView and menuView for null, so layouts may omit those
 * two views.
 */
package app.profiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
	public final ImageView avatarView;
	public final TextView nameView;
	public final ImageView menuView;

	public ProfileViewHolder(View view) {
		super(view);
		avatarView = (ImageView) view.findViewById(2131363144);
		nameView = (TextView) view.findViewById(2131363148);
		menuView = (ImageView) view.findViewById(2131363147);
	}
}
