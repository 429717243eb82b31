/*
 * Base for fragments that inflate a layout chosen by the subclass and apply the stored app
 * language on attach. They also log a screen_view analytics event on creation when the subclass
 * supplies a name. Subclasses may override callToolbarStateChangeAction to react to app bar
 * states.
 */
package com.meldaro.mrpillster.components.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.CommonUtils;
import app.ui.LocaleUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseFragment extends Fragment {

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract String getName();

    @Override
    public void onAttach(Context context) {
        // The locale is applied before super.onAttach, so it is already in place during the
        // framework's attach handling.
        LocaleUtils.setAppLocale(context, CommonUtils.getLanguage(context));
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // analytics
        if (getName() != null) {
            Bundle screen = new Bundle();
            screen.putString("screen_name", getName());
            screen.putString("screen_class", getClass().getSimpleName());
            FirebaseAnalytics.getInstance(getContext()).logEvent("screen_view", screen);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * No-op hook that subclasses override to respond to app bar state changes.
     */
    public void callToolbarStateChangeAction(@NonNull AppBarStateChangeListener.State state) {
        // nothing by default
    }
}
