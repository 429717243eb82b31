/*
 * Lists one profile's recipes in a dialog and reports the tapped recipe to the hosting context
 * when that context implements OnEntitySelected; the clear button reports null instead.
 * setupDialog builds everything: it reads the profile id from the arguments, loads that profile's
 * recipes through the helper into an EventsSchedulesAdapter and routes item taps to
 * selectRecipeClick. Either choice closes the dialog, whether or not the context was listening.
 */
package com.meldaro.mrpillster.components.dialogs.medication;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.OnEntitySelected;
import com.meldaro.mrpillster.components.statistics.notifications.adapters.EventsSchedulesAdapter;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.events.Recipe;

import java.util.ArrayList;

public class SelectRecipeDialog extends DialogFragment {

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_recipe, null);

        contentView.findViewById(R.id.fabDialogSelectMedication)
                .setOnClickListener(this::clearSelectionClick);

        // set recycler view layout
        RecyclerView reminderRecycler = contentView.findViewById(R.id.rvMedicationsDialog);
        reminderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));


        // Arguments must be set before the dialog is shown; a missing key yields profile id 0.
        int profileId = getArguments().getInt("com.meldaro.mrpillster.profile_id");
        final EventsSchedulesAdapter adapter = new EventsSchedulesAdapter(getContext(),
                new ArrayList<>(HelperFactory
                        .getHelper()
                        .getRecipes(profileId)), true);

        // set a listener for handling the onClick event
        adapter.setEntitySelectedListener(entity -> selectRecipeClick((Recipe) entity));

        // set adapter
        reminderRecycler.setAdapter(adapter);

        dialog.setContentView(contentView);
    }


    private void selectRecipeClick(Recipe recipe) {
        // A host that does not implement OnEntitySelected gets no result, but the dialog still
        // closes.
        if (getContext() instanceof OnEntitySelected) {
            ((OnEntitySelected) getContext()).selected(recipe);
        }
        // Allowing state loss keeps the dismiss from throwing when the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    private void clearSelectionClick(View view) {
        if (getContext() instanceof OnEntitySelected) {
            ((OnEntitySelected) getContext()).selected(null);
        }
        dismissAllowingStateLoss();
    }
}
