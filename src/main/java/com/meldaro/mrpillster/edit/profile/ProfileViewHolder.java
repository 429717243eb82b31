/*
 * Holds a profile row's name and avatar views and fills them from a Profile; both ProfileAdapter
 * and ProfileSpinnerAdapter use it.
 */
package com.meldaro.mrpillster.edit.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;

import java.io.File;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView avatar;

    public ProfileViewHolder(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.profile_avatar);
        nameView = (TextView) itemView.findViewById(R.id.profile_name);
    }

    public void bind(Context context, Profile profile) {

        // Layouts without a profile_name view still bind and show only the avatar.
        if (nameView != null) {
            nameView.setText(profile.firstName);
        }

        // Picasso loads the avatar file from the app's files directory asynchronously; the default
        // drawable shows while it loads and when the file cannot be loaded, and noFade swaps the
        // image in without an animation.
        Picasso.with(context)
                .load(new File(context.getFilesDir(), profile.getAvatarOrDefault()))
                .placeholder(R.drawable.default_00)
                .error(R.drawable.default_00)
                .noFade()
                .into(avatar);

    }

}
