package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens shown in the main screen's content area: the view is inflated from the
 * layout the screen names.
 */
public abstract class ContentFragment extends Fragment {

    public abstract int getLayoutRes();

    /**
     * Name of the screen, as shown or logged.
     */
    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }
}
