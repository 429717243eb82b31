/*
 * Builds the bottom sheet's content as a vertical list of every Theme value, with the callback
 * stored beforehand. Call setThemeChangeCallback before getContentView, because the adapter takes
 * the field's current value when it is built.
 */
package com.meldaro.mrpillster.components.themes;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.bottomsheets.AbstractBottomSheetDialog;
import com.meldaro.mrpillster.components.themes.support.ThemesAdapter;
import com.meldaro.mrpillster.components.themes.support.components.IThemeChangeCallback;
import com.meldaro.mrpillster.components.themes.support.components.Theme;

import java.util.Arrays;

public class ThemesBottomSheet extends AbstractBottomSheetDialog {

    private IThemeChangeCallback themeChangeCallback;

    @Override
    public View getContentView() {
        RecyclerView rv = (RecyclerView) View.inflate(getContext(), R.layout.themes_bottom_sheet_layout, null);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new ThemesAdapter(Arrays.asList(Theme.values()), themeChangeCallback));
        return rv;
    }

    public void setThemeChangeCallback(@NonNull IThemeChangeCallback themeChangeCallback) {
        this.themeChangeCallback = themeChangeCallback;
    }
}
