/*
 * Builds the content view of a dialog that shows a profile's first name, taken from the arguments
 * under the entity key. It attaches a ProfileActionListener with actions 0, 1 and 2 to three
 * panels. The host field must be set by the caller for those actions to do more than close the
 * dialog.
 */
package app.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import app.profiles.ProfileListFragment;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;

/**
 * Dialog with the actions available for a profile.
 */
public class ProfileDialogFragment extends BaseDialogFragment {

    public ProfileListFragment host;

    @Override
    public final View createView() {
        View contentView = View.inflate(getContext(), R.layout.dialog_profile, null);
        Profile profile = (Profile) getArguments().get("com.meldaro.mrpillster.entity");
        ((TextView) contentView.findViewById(R.id.profile_name)).setText(profile.firstName);
        View editPanel = contentView.findViewById(R.id.profile_edit_panel);
        // the last remaining profile cannot be deleted
        if (e_2.a_5.countProfiles() <= 1L) {
            CommonUtils.hideView(editPanel);
        } else {
            editPanel.setVisibility(View.VISIBLE);
            // With two or more profiles the panel is shown and, when clicked, leads to the delete
            // confirmation of action 0.
            editPanel.setOnClickListener(new ProfileActionListener(this, profile, 0));
        }
        contentView.findViewById(R.id.profile_action_panel).setOnClickListener(new ProfileActionListener(this, profile, 1));
        contentView.findViewById(R.id.profile_info_panel).setOnClickListener(new ProfileActionListener(this, profile, 2));
        return contentView;
    }
}
