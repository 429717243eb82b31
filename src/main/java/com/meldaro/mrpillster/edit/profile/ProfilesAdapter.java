/*
 * ProfilesAdapter binds a list of profiles to RecyclerView rows built from a caller-chosen layout
 * and routes two kinds of taps outward. A tap on a row goes to the OnEntitySelected listener, and
 * a tap on the row's more icon opens a ProfileBottomSheetDialog whose actions go to the
 * profile-action callback. The adapter works on the very list it was given, so addAll, clear and
 * remove change the caller's list too.
 */
package com.meldaro.mrpillster.edit.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.components.bottomsheets.ProfileBottomSheetDialog;
import com.meldaro.mrpillster.components.common.IEntitySelectable;
import com.meldaro.mrpillster.components.common.OnEntitySelected;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;

public class ProfilesAdapter
    extends RecyclerView.Adapter<ProfileHolder>
    implements IEntitySelectable<Profile> {

  private final Context context;
  private FragmentManager fragmentManager;
  private int layoutId;
  private final List<Profile> items;
  private OnEntitySelected<Profile> listener;
  private ProfileBottomSheetDialog.IProfileActionCallback profileActionListener;

  public ProfilesAdapter(Context context,
      FragmentManager manager,
      int layoutId,
      List<Profile> items) {
    this.context = context;
    this.fragmentManager = manager;
    this.layoutId = layoutId;
    this.items = items;
  }

  @Override
  public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ProfileHolder(View.inflate(context, layoutId, null));
  }

  @Override
  public void onBindViewHolder(ProfileHolder holder, int position) {
    // The row click captures this profile, while the more click below looks the item up at click
    // time.
    final Profile profile = items.get(position);
    holder.set(context, profile);
    holder.itemView.setOnClickListener(getItemClickListener(holder.itemView, profile));
    if (holder.more != null) {
      holder.more.setOnClickListener(v -> {
        // getAdapterPosition is read when the icon is tapped, so the sheet opens for the item now
        // at that row even after earlier removals shifted positions.
        Profile p = items.get(holder.getAdapterPosition());
        showProfileBottomSheet(p);
      });
    }
  }

  /**
   * The profile travels to the dialog inside its arguments bundle; the callback is attached only
   * when one has been set.
   */
  private void showProfileBottomSheet(Profile profile) {
    ProfileBottomSheetDialog profileBottomSheetDialog = new ProfileBottomSheetDialog();
    profileBottomSheetDialog.setArguments(
        Utils.createArgs("com.meldaro.mrpillster.entity", profile));
    profileBottomSheetDialog.show(fragmentManager, "com.meldaro.mrpillster.fragment_dialog");
    if (profileActionListener != null) {
      profileBottomSheetDialog.setCallback(profileActionListener);
    }
  }

  public void addAll(List<Profile> list) {
    items.addAll(list);
    notifyDataSetChanged();
  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  /**
   * The listener field is read when the tap happens, not when the click handler is made, so a
   * listener set after binding still receives taps.
   */
  public View.OnClickListener getItemClickListener(@NonNull final View view,
      @NonNull final Profile item) {
    return v -> {
      if (listener != null) {
        listener.selected(item);
      }
    };
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return items.get(position).id;
  }

  /**
   * Linear scan by profile id; when no item matches it returns 0, the first position.
   */
  public int getPositionForId(int id) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).id == id) {
        return i;
      }
    }
    return 0;
  }

  public Profile getProfileAtPosition(int position) {
    return items.get(position);
  }

  /**
   * indexOf matches by equals; an unknown profile is ignored, and a found one is removed with
   * notifyItemRemoved so only that row is updated.
   */
  public void remove(Profile profile) {
    int idx = items.indexOf(profile);
    if (idx != -1) {
      items.remove(idx);
      notifyItemRemoved(idx);
    }
  }

  @Override
  public void setEntitySelectedListener(OnEntitySelected<Profile> listener) {
    this.listener = listener;
  }

  public void setProfileActionListener(
      ProfileBottomSheetDialog.IProfileActionCallback profileActionListener) {
    this.profileActionListener = profileActionListener;
  }
}
