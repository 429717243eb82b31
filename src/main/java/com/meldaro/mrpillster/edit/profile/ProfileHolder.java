/*
 * ProfileHolder holds the views of one profile row and fills them from a Profile. Both
 * ProfilesAdapter and ProfilesSpinnerAdapter build it over their inflated layouts.
 */
package com.meldaro.mrpillster.edit.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.utils.Utils;

public class ProfileHolder extends RecyclerView.ViewHolder {

  public ImageView avatar;
  public TextView name;
  public ImageView more;

  /**
   * Views are looked up once by id; any of them can be null when the inflated layout lacks that
   * id, which set and the adapters guard against for name and more.
   */
  public ProfileHolder(View itemView) {
    super(itemView);
    avatar = (ImageView) itemView.findViewById(R.id.avatar);
    name = (TextView) itemView.findViewById(R.id.name);
    more = (ImageView) itemView.findViewById(R.id.more);
  }

  /**
   * Only the name is null-checked; the avatar view is handed to the profile as is.
   */
  public void set(Context context, Profile profile) {
    if (name != null) {
      name.setText(profile.getTitle(context));
    }
    profile.loadAvatar(context, avatar);
  }

  /**
   * Hiding both marks the view gone and shrinks its layout params to 0 by 0, so the row takes no
   * space in the list; showing restores wrap-content height and full width.
   */
  public void setVisibility(boolean visible) {
    RecyclerView.LayoutParams params
        = (RecyclerView.LayoutParams) itemView.getLayoutParams();
    // A view not yet attached has no params, so fresh ones are made before the size is set.
    if (params == null) {
      params = new RecyclerView.LayoutParams(0, 0);
    }
    if (visible) {
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      Utils.showView(itemView);
    } else {
      Utils.goneView(itemView);
      params.height = 0;
      params.width = 0;
    }
    itemView.setLayoutParams(params);
  }
}
