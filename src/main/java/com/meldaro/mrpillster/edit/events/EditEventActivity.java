/*
 * Base screen for editing an event; a subclass supplies save, and the toolbar save item calls it.
 * setupUI wires the autocomplete controller, the dosage field, a profiles spinner filled from the
 * database, the units spinner and the food controller. The getters return null until setupUI has
 * run. EntitySelectedListener treats a spinner's last entry as an "add" action: it opens an edit
 * screen and restores the previous selection. onActivityResult sends data from code 100 to
 * autocomplete and inserts a code 101 result into the units spinner ahead of that last entry. It
 * records in resultIsOk whether the last result counted.
 */
package com.meldaro.mrpillster.edit.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.base.activity.BaseActivity;
import com.meldaro.mrpillster.components.common.SpinnerSelectionAdapter;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.EventAutoCompleteController;
import com.meldaro.mrpillster.edit.FoodEditController;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.OnSpinnerItemChangeListener;
import com.meldaro.mrpillster.edit.profile.ProfilesSpinnerAdapter;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.utils.Utils;

public abstract class EditEventActivity extends BaseActivity {

  private EventAutoCompleteController eventAutoCompleteController;
  private EditText dosageEditText;
  private Spinner spinnerProfiles;
  private Spinner unitSpinner;

  private FoodEditController foodEditController;

  private boolean resultIsOk = false;

  /**
   * Called when the toolbar save item is selected, before the superclass handles the item.
   */
  public abstract void save();

  /**
   * Returns true by default; the method is public and not final, so subclasses can override it.
   */
  public boolean canEditBaseParameters() {
    return true;
  }

  /**
   * Treats a spinner's last entry as a trigger that opens editClazz for a result, not as a value.
   */
  public static class EntitySelectedListener extends SpinnerSelectionAdapter {
    private Spinner spinner;
    private Activity activity;
    private Class editClazz;
    private int requestCode;
    /**
     * Starts at 0, so choosing the trigger first restores position 0.
     */
    private int lastPosition;
    private OnSpinnerItemChangeListener onSpinnerItemChangeListener;

    public EntitySelectedListener(@NonNull Activity activity, @NonNull Spinner spinner, @NonNull Class editClass,
                                  int requestCode) {
      this.activity = activity;
      this.spinner = spinner;
      this.editClazz = editClass;
      this.requestCode = requestCode;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
      // With 4 entries, choosing index 3 opens editClazz with requestCode and restores
      // lastPosition. Choosing 0 to 2 stores the index and notifies the unit listener, if one is
      // set.
      if (i == adapterView.getAdapter().getCount() - 1) {
        activity.startActivityForResult(new Intent(activity, editClazz), requestCode);
        spinner.setSelection(lastPosition);
      } else {
        lastPosition = i;
        if (onSpinnerItemChangeListener != null) {
          onSpinnerItemChangeListener.onMedicineUnitSelect();
        }
      }
    }

    public void setOnSpinnerItemChangeListener(@NonNull OnSpinnerItemChangeListener onSpinnerItemChangeListener) {
      this.onSpinnerItemChangeListener = onSpinnerItemChangeListener;
    }
  }

  public @NonNull
  FoodEditController getFoodEditController() {
    return foodEditController;
  }

  /**
   * Builds and initializes a new controller on each call, replacing any earlier one.
   */
  public void initializeFoodController() {
    foodEditController = new FoodEditController(this);
    foodEditController.initialize();
  }

  public int getEventAddParam() {
    return 0;
  }

  public @NonNull
  Profile getSelectedProfile() {
    // The cast needs the profiles adapter to hold Profile items, which setupUI ensures.
    return (Profile) spinnerProfiles.getSelectedItem();
  }

  public void setProfile(int id) {
    spinnerProfiles.setSelection(Utils.getPositionInSpinner(spinnerProfiles, id));
  }

  public @NonNull
  EventAutoCompleteController getEventAutoCompleteController() {
    return eventAutoCompleteController;
  }

  public @NonNull
  Spinner getProfilesSpinner() {
    return spinnerProfiles;
  }

  public @NonNull
  Spinner getUnitsSpinner() {
    return unitSpinner;
  }

  /**
   * Inserts before the trailing entry so the "add" entry stays last, then selects the new item.
   * With 3 entries, the insert goes at 2, the count becomes 4, and 4 - 2 = 2 selects it. A null
   * item changes nothing, and the spinner's adapter must be an ArrayAdapter.
   */
  public void addItemToSpinner(Object item, Spinner spinner) {
    if (item != null) {
      ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
      adapter.insert(item, adapter.getCount() - 1);
      spinner.setSelection(adapter.getCount() - 2);
    }
  }

  public @NonNull
  EditText getDosageValueField() {
    return dosageEditText;
  }

  public
  @Nullable
  String getAutoCompleteHint() {
    return null;
  }

  public void setupUI(boolean canSelectProfile) {

    eventAutoCompleteController = new EventAutoCompleteController(this);
    dosageEditText = findViewById(R.id.dosageValueEditText);

    spinnerProfiles = findViewById(R.id.profilesSpinner);
    // Every stored Profile fills the spinner, using the dark simple row layout without full width.
    ProfilesSpinnerAdapter profilesAdapter = new ProfilesSpinnerAdapter(this, HelperFactory.getHelper().getAll(Profile.class));
    profilesAdapter.setLayoutResId(R.layout.item_simple_dark);
    profilesAdapter.setFullWidth(false);
    spinnerProfiles.setAdapter(profilesAdapter);

    int profilesCount = (int) HelperFactory.getHelper().getSize(Profile.class);
    // Enabled only if the caller allows it and more than one profile exists. With a single
    // profile, the spinner is disabled and drawn at half opacity.
    spinnerProfiles.setEnabled(canSelectProfile && profilesCount > 1);
    if (!spinnerProfiles.isEnabled()) spinnerProfiles.setAlpha(0.5f);

    unitSpinner = findViewById(R.id.dosageUnitsSpinner);

    // Created last, after the views above are looked up.
    initializeFoodController();
  }

  public boolean isResultIsOk() {
    return resultIsOk;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only OK results that carry data count. Others go to the superclass and clear the flag.
    if (resultCode == RESULT_OK && data != null) {
      // Code 100 feeds the autocomplete controller, and code 101 adds the returned entity to the
      // units spinner.
      if (requestCode == 100) {
        getEventAutoCompleteController().onDataChange(data);
      } else if (requestCode == 101)
        addItemToSpinner(data.getSerializableExtra("com.meldaro.mrpillster.entity"), getUnitsSpinner());
      // Set for any OK result with data, including request codes other than 100 and 101.
      resultIsOk = true;
    } else {
      super.onActivityResult(requestCode, resultCode, data);
      resultIsOk = false;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the soft keyboard hidden when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  @Override
  public boolean onCreateOptionsMenu(@NonNull Menu menu) {
    getMenuInflater().inflate(R.menu.edit_event_menu, menu);

    // The shared menu has an add-medicine item that this screen hides when it is present.
    if (menu.findItem(R.id.addMedicineButton) != null)
      menu.findItem(R.id.addMedicineButton).setVisible(false);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == R.id.saveButtonToolbar) {
      save();
    }

    return super.onOptionsItemSelected(item);
  }

}
