/*
 * Profiles screen built on EntityListFragment. It supplies the title, menu id, icon, item class
 * and editor activity, and it loads every Profile through e_2.a_5. It wraps the loaded list in a
 * ProfileAdapter whose owner points back to this fragment. Tapping a profile logs an edit action
 * and then opens the editor for that profile. The add action logs an add action and opens an empty
 * editor, unless the gate in onAddClick applies.
 */
package app.profiles;

import app.lists.EntityListFragment;
import app.schedule.Entity;
import app.ui.CommonUtils;
import app.ui.FlutterLauncher;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.profile.EditProfileActivity;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;

import java.util.List;

public class ProfileListFragment extends EntityListFragment<Profile> {
	public ProfileAdapter adapter;

	@Override
	public final int getTitleResId() {
		return R.string.text_profiles;
	}

	@Override
	public final int getItemId() {
		return R.id.menu_profiles;
	}

	@Override
	public final String getTitle() {
		return "Profiles";
	}

	@Override
	public final List loadItems() {
		return e_2.a_5.getAll(Profile.class);
	}

	@Override
	public final RecyclerView.Adapter createAdapter(List listvar) {
		// The adapter is kept in a field and given this fragment as owner, so the fragment can
		// reach its rows later.
		adapter = new ProfileAdapter(getContext(), getFragmentManager(), 2131558721, listvar);
		adapter.owner = (this);
		return adapter;
	}

	@Override
	public final Class getItemClass () {
		return Profile.class;
	}

	@Override
	public final Class getEditActivity () {
		return EditProfileActivity.class;
	}

	@Override
	public final int getIconResId () {
		return R.drawable.ic_toolbar_profiles;
	}

	@Override
	public final void onItemClick (Entity item) {
		Profile profile = (Profile) item;
		// The analytics event is logged before the editor is opened.
		t_2.getAnalytics(getContext()).logEvent("profiles", "profiles_action", "profiles_action_edit");
		openEditor(profile);
	}

	@Override
	public final void onAddClick () {
		// When isFeatureEnabled is false and e_2.a_5.countProfiles() returns 2 or more, the purchase screen
		// opens instead of the editor.
		if (!CommonUtils.isFeatureEnabled(getContext()) && e_2.a_5.countProfiles() >= 2) {
			MainActivity activity = (MainActivity)getActivity();
			// getClass() throws NullPointerException if getActivity() returned null, which stops
			// the launch.
			activity.getClass();
			FlutterLauncher.launchFlutter (activity, "buy_full_people_");
		} else {
			// The label uses the count plus one: with 1 existing profile, the action is
			// "profiles_action_add_2". countProfiles is queried again here.
			String action = "profiles_action_add_" + (e_2.a_5.countProfiles() + 1);
			t_2.getAnalytics(getActivity()).logEvent("profiles", "profiles_action", action);
			openEditor(null);
		}
	}
}
