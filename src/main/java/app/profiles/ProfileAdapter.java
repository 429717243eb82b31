/*
 * RecyclerView adapter that shows one row per Profile in the list, inflating the given layout for
 * each row. bindProfile fills a row with the profile title and avatar and attaches
 * DispatchClickListeners: code 11 on the whole row, carrying the profile, and code 10 on the menu
 * icon, carrying the holder. setListener stores a ResultDispatcher. ProfileListFragment sets owner
 * after construction.
 */
package app.profiles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.DialogCallback;
import app.lists.ListenerAware;
import app.picker.DispatchClickListener;
import app.ui.listeners.ResultDispatcher;

import com.meldaro.mrpillster.entities.common.Profile;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter implements ListenerAware {
   public DialogCallback listener;
   public final int layoutId;
   public final List profiles;
   public final Context context;
   public final FragmentManager fragmentManager;
   public ProfileListFragment owner;

   public ProfileAdapter(Context context, FragmentManager fragmentManager, int layoutId, List profiles) {
      this.context = context;
      this.fragmentManager = fragmentManager;
      this.layoutId = layoutId;
      this.profiles = profiles;
   }

   @Override
   public final void setListener(ResultDispatcher dispatcher) {
      listener = dispatcher;
   }

   @Override
   public final int getItemCount() {
      return profiles.size();
   }

   @Override
   public final long getItemId(int index) {
      // The item id is the profile's id widened to long.
      return ((Profile)this.profiles.get(index)).id;
   }

   /**
    * Linear scan over the list. An unmatched id, or an empty list, returns 0, the same value as a
    * match at the first position.
    */
   public final int findPosition(int id) {
      for(int i = 0; i < profiles.size(); ++i) {
         if (((Profile)profiles.get(i)).id == id) {
            return i;
         }
      }

      return 0;
   }

   public void bindProfile(ProfileViewHolder vh, int position) {
      Profile profile = (Profile)profiles.get(position);
      // nameView and menuView may be null if the layout lacks them, so both are guarded;
      // avatarView is passed on unguarded.
      if (vh.nameView != null) {
         vh.nameView.setText(profile.getTitle(context));
      }

      profile.loadAvatar(context, vh.avatarView);
      vh.itemView.setOnClickListener(new DispatchClickListener(11,this,profile));
      if (vh.menuView != null) {
         vh.menuView.setOnClickListener(new DispatchClickListener(10,this,vh));
      }

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindProfile((ProfileViewHolder)holder, position);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflating with a null parent means the root's layout_* attributes are not applied to the
      // row.
      View view = View.inflate(context, layoutId, null);
      return new ProfileViewHolder(view);
   }
}
