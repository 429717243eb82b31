/*
 * Builds a dialog that lists the recipes of one profile and passes the tapped recipe on through
 * ResultDispatcher kind 0, which forwards it to the host and closes the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.events.Recipe;

import java.util.ArrayList;
import java.util.List;

import app.adapters.EventsAdapter;

public class ProfileSelectorDialog extends DialogFragment {
    @Override
    public final void setupDialog(Dialog d, int style) {
        super.setupDialog(d, style);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_profile_selector, null);
        view.findViewById(R.id.closeButton).setOnClickListener(new ClickDispatcher(this, 0));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Context context = getContext();
        // Bundle.getInt returns 0 when the key is absent; getArguments must not be null here.
        int profileId = getArguments().getInt("com.meldaro.mrpillster.profile_id");
        DatabaseHelper databaseHelper = e_2.a_5;
        List<Recipe> recipesForProfile = databaseHelper.getRecipesForProfile(profileId);
        // The adapter gets its own copy, separate from the list returned by the database helper.
        ArrayList arrayList = new ArrayList(recipesForProfile);
        EventsAdapter calendarDaySelectedListener = new EventsAdapter(context, arrayList, true);
        calendarDaySelectedListener.callback = new ResultDispatcher(this, 0);
        recyclerView.setAdapter(calendarDaySelectedListener);
        // The inflated view becomes the dialog's whole content.
        d.setContentView(view);
    }
}
