package callbacks;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

/**
 * Merged preference callback; kind selects the behaviour. Kind 7 is the expand button's click:
 * the group (payload) shows all its preferences.
 */
public final class DispatchCallback implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 7:
                ((PreferenceGroup) payload).setInitialExpandedChildrenCount(Integer.MAX_VALUE);
                return true;
        }
        return false;
    }
}
