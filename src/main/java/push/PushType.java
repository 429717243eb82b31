package push;

import com.meldaro.mrpillster.R;

/**
 * The app's own pushes. Alarms and intents carry a type by its ordinal, so the order is fixed.
 */
public enum PushType {
    FIRST_LAUNCH_NO_RECIPE(R.string.s_never_ever_been_creating_a_recipe),
    FAMILY_FEATURE_REMINDER(R.string.s_tired_of_thinking_who_should_have_been_taking_tabs_right_now);

    /** The text the push shows. */
    public final int messageResId;

    PushType(int messageResId) {
        this.messageResId = messageResId;
    }
}
