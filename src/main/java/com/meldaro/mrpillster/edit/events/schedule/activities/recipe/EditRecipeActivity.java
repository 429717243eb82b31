/*
 * Activity for creating, copying or editing a recipe: a medicine with a dosage, a unit and
 * schedule times. onCreate picks the recipe from intent extras (loaded by id, a dirty copy of
 * another recipe, or a new one with one empty time), binds it to the base form, then applies
 * defaults or fills the widgets from the recipe. Both branches push the selected unit to the times
 * adapter or the date selector. save checks the medicine, the form and the unit. For the EveryDay
 * regime it validates each dose block and stores the block times; otherwise it parses one dosage.
 * It then creates or updates the entities and starts a ProlongTask and a reminder task.
 */
package com.meldaro.mrpillster.edit.events.schedule.activities.recipe;

import app.platform.compat.ReminderAsyncTask;

import app.imageloading.BackgroundLoadTask;

import snackbar.SnackbarUtils;

import blockselection.BlockSelectorHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.EventAutoCompleteView;
import com.meldaro.mrpillster.components.view.timeselector.blocks.BlockSelectorView;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;

import app.ui.CommonUtils;

import app.tasks.ProlongTask;

import selection.ItemSelectedListener;

import editor.schedule.BaseScheduleActivity;

import eventtimes.EventClickListener;
import eventtimes.EventTimesAdapter;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashSet;

/**
 * Implements EventClickListener so it can register itself as the clickListener of the
 * ItemSelectedListener on unitSpinner.
 */
public class EditRecipeActivity extends BaseScheduleActivity implements EventClickListener {

  /**
   * Recipe being created or edited.
   */
  public Recipe recipe = new Recipe();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getIntent().hasExtra("com.meldaro.mrpillster.entity_id")) {
      this.recipe = (Recipe) e_2.a_5.getById(Recipe.class,
          getIntent().getIntExtra("com.meldaro.mrpillster.entity_id", -1));
      this.recipe.syncTimes();

      getSupportActionBar().setTitle(2131951842);

    } else if (getIntent().hasExtra("com.meldaro.mrpillster.copy_recipe_id")) {
      final Recipe originalRecipe = (Recipe) e_2.a_5.getById(Recipe.class,
          getIntent().getIntExtra("com.meldaro.mrpillster.copy_recipe_id", -1));
      Recipe copy = new Recipe();
      originalRecipe.syncTimes();
      for (EventScheduleTime time : originalRecipe.times) {
        EventScheduleTime timeCopy = time.copy();
        // Each copied time is given the original time's startDate after copy() returns.
        timeCopy.startDate = time.startDate;
        copy.times.add(timeCopy);
      }
      copy.medicine = originalRecipe.medicine;
      copy.dosage = originalRecipe.dosage;
      copy.medicineUnit = originalRecipe.medicineUnit;
      originalRecipe.copyTo(copy);
      this.recipe = copy;
      // Marking the copy dirty sends it down the fill-from-recipe branch below instead of the
      // defaults branch.
      copy.dirty = true;

      getSupportActionBar().setTitle(2131952244);

    } else {
      // This branch keeps the field's initial Recipe instance and only adds one empty time to it.
      EventScheduleTime scheduleTime = new EventScheduleTime();
      this.recipe.times.add(scheduleTime);

      getSupportActionBar().setTitle(2131951839);
    }

    bindEvent(this.recipe);

    if (recipe.isNew() && !recipe.dirty) {
      int activeProfileID = CommonUtils
          .getIntPref(1, getString(2131952079), this);
      selectProfile(activeProfileID);

      medicineSection.prepare();

      // Position 0 becomes the default unit. It goes to the times adapter if the date selector
      // already has one, and otherwise waits in dateSelector.unit.
      unitSpinner.setSelection(0);
      MedicineUnit selectedUnit = (MedicineUnit) unitSpinner.getSelectedItem();
      EventTimesAdapter adapter = dateSelector.presenter;
      if (adapter != null) {
        adapter.medicineUnit = selectedUnit;
        adapter.notifyDataSetChanged();
      } else {
        dateSelector.unit = selectedUnit;
      }

      dateSelector.regimeGroup.check(2131362351);

      // Times are synced before index 0 is read, and that first time starts at the calendar's
      // current date.
      recipe.syncTimes();
      EventScheduleTime scheduleTime = recipe.times.get(0);
      scheduleTime.startDate = dateSelector.calendar.getTime();

    } else {
      if (recipe.medicineUnit == null) {
        unitSpinner.setSelection(unitSpinner.getCount());

      } else {
        unitSpinner.setSelection(
            CommonUtils.getSpinnerPositionForId(unitSpinner, recipe.medicineUnit.id));
      }

      dosageInput.setText(CommonUtils.formatWholeOrDecimalInt(recipe.dosage));

      MedicineUnit selectedUnit = (MedicineUnit) unitSpinner.getSelectedItem();
      EventTimesAdapter unitAdapter = dateSelector.presenter;
      if (unitAdapter != null) {
        unitAdapter.medicineUnit = selectedUnit;
        unitAdapter.notifyDataSetChanged();
      } else {
        dateSelector.unit = selectedUnit;
      }

      Date startDate = recipe.startDate;
      dateSelector.calendar.setTime(startDate);
      EventTimesAdapter timesAdapter = dateSelector.presenter;
      if (timesAdapter != null) {
        timesAdapter.startDate = startDate;
        timesAdapter.times.get(0).startDate = startDate;
        timesAdapter.notifyDataSetChanged();
      }

      dateSelector.regimeGroup.check(recipe.medicationRegime.iconResId);

      notesInput.setText(recipe.notes);

      FoodActionType type = recipe.foodActionType;
      if (type != FoodActionType.NONE_FOOD_ACTION) {
        presenter.setFoodAction(type);
        if (recipe.foodActionType != FoodActionType.WHILE_FOOD_ACTION) {
          presenter.setFoodActionParams(
              recipe.foodActionTime == FoodActionTime.MINUTE ? 0 : 1,
              recipe.foodActionDifference,
              recipe.foodActionRemind);
        }
      }

      medicineSection.setMedicineName(recipe.medicine, getString(2131952241));

      selectProfile(recipe.profile.id);
    }

    medicineSection.bindMedicine(recipe);
    ((EventAutoCompleteView) medicineSection.medicineInput).clearFocus();

    dateSelector.bind(recipe);

    // BackgroundLoadTask runs in parallel with this recipe as its single argument.
    CommonUtils.executeParallel(new BackgroundLoadTask(this), new Recipe[]{recipe});
  }

  @Override
  public final int getTitleResId() {
    return 2131952433;
  }

  @Override
  public final void save() {
    CommonUtils.hideKeyboard((EventAutoCompleteView) medicineSection.medicineInput);
    // The same required-field message is used for the medicine lookup and the unit error.
    final String requiredMessage = getString(2131951946);

    // A null from findMedicine ends save and scrolls to the medicine input; nothing is stored.
    recipe.medicine = medicineSection.findMedicine(requiredMessage);
    if (recipe.medicine == null) {
      dateSelector.scrollToView((EventAutoCompleteView) medicineSection.medicineInput);
      return;
    }

    if (!presenter.isValid()) {
      presenter.showValidationError();
      dateSelector.scrollToView(presenter.errorView);
      return;
    }

    final MedicineUnit unit = (MedicineUnit) unitSpinner.getSelectedItem();
    // A unit with id -1 counts as no choice: the error goes on the text view of the spinner's
    // first child, and save stops.
    if (unit.id == -1) {
      final TextView errorText = (TextView) unitSpinner.getChildAt(0)
          .findViewById(R.id.spinnerItemTextView);
      errorText.setError(requiredMessage);
      dateSelector.scrollToView(unitSpinner);
      return;
    } else {
      recipe.medicineUnit = unit;
    }

    recipe.medicationRegime =
        MedicationRegime.fromId(dateSelector.regimeGroup.getCheckedRadioButtonId());
    if (!dateSelector.applyRegime(recipe)) {
      return;
    }
    fillEvent(recipe);

    // The regime is read again from the radio group: EveryDay takes per-block doses from the date
    // selector's list, and any other regime uses the single dosage field.
    if (MedicationRegime.fromId(dateSelector.regimeGroup.getCheckedRadioButtonId())
        == MedicationRegime.EveryDay) {
      // first block with an input error or a repeated value, -1 if all are valid
      EventTimesAdapter adapter = dateSelector.presenter;
      int errorBlock = -1;
      for (int index = 0; index < adapter.blockViews.size(); index++) {
        BlockSelectorHolder holder = adapter.blockViews.get(index).blockHolder;
        boolean blockValid = true;
        for (EditText input : holder.doseInputs) {
          if (input.getError() != null) {
            blockValid = false;
            break;
          }
        }
        // The duplicate check runs only when no dose input shows an error. It compares the list
        // size with a HashSet built from it: three values with two equal give a set of 2 against
        // 3, so the block fails and a snackbar is shown.
        if (blockValid && new HashSet<>(holder.timeValues).size() != holder.timeValues.size()) {
          blockValid = false;
          View rootView = holder.rootView;
          SnackbarUtils.make(rootView, rootView.getContext().getString(2131951943), -1).show();
        }
        if (!blockValid) {
          errorBlock = index;
          break;
        }
      }
      if (errorBlock != -1) {
        // The page scrolls to the list first, then the list scrolls to the failing block, and save
        // stops.
        dateSelector.scrollToView(dateSelector.list);
        dateSelector.list.scrollToPosition(errorBlock);

        return;
      }

      // The recipe's times are replaced by the adapter's times, synced, and each one is pointed
      // back at this recipe before storing.
      recipe.times.clear();
      recipe.times.addAll(dateSelector.presenter.times);
      recipe.syncTimes();

      for (final EventScheduleTime scheduleTime : recipe.times) {
        scheduleTime.recipe = recipe;
      }

      // For a new recipe, completeDate is set before createEntity; for an existing one, save runs
      // first, then completeDate, then updateEntity. ProlongTask gets true only for a new recipe.
      if (recipe.isNew()) {
        event.completeDate = event.getEndDate();

        e_2.a_5.createEntity(recipe, Recipe.class);

        recipe.save();
        new ProlongTask(recipe, 1).start(true);

      } else {
        recipe.save();
        event.completeDate = event.getEndDate();

        e_2.a_5.updateEntity(recipe, Recipe.class);

        new ProlongTask(recipe, 1).start(false);
      }
    } else {
      try {
        // Text that does not parse as a float throws NumberFormatException, which puts the
        // required message on the input and stops save.
        recipe.dosage = Float.parseFloat(dosageInput.getText().toString());

      } catch (NumberFormatException e) {
        dosageInput.setError(getString(2131951946));
        dateSelector.scrollToView(dosageInput);
        return;
      }

      final EventScheduleTime scheduleTime = recipe.getFirstTime();
      scheduleTime.recipe = recipe;

      // A new recipe and its single time are created as separate entities; on edit, both are
      // updated after recipe.save.
      if (recipe.isNew()) {
        event.completeDate = event.getEndDate();

        e_2.a_5.createEntity(recipe, Recipe.class);
        e_2.a_5.createEntity(scheduleTime, EventScheduleTime.class);

        new ProlongTask(recipe, 1).start(true);

      } else {
        recipe.save();
        event.completeDate = event.getEndDate();

        e_2.a_5.updateEntity(recipe, Recipe.class);
        e_2.a_5.updateEntity(scheduleTime, EventScheduleTime.class);

        new ProlongTask(recipe, 1).start(false);
      }
      // updateStatus runs here only for regimes other than EveryDay.
      recipe.updateStatus();
    }

    Context applicationContext = getApplicationContext();
    ReminderAsyncTask reminderTask = new ReminderAsyncTask(1);
    reminderTask.payload = new WeakReference<>(applicationContext);
    CommonUtils.executeParallel(reminderTask, new Void[0]);
    CommonUtils.putBooleanPref(this, "key_need_refresh", true);
    finish();
  }

  @Override
  public final void onKeyboardVisibilityChanged(boolean opened) {
    super.onKeyboardVisibilityChanged(opened);

    // Each keyboard visibility change installs a new ItemSelectedListener on unitSpinner, with
    // this activity as its clickListener.
    ItemSelectedListener listener = new ItemSelectedListener(this, unitSpinner);
    listener.clickListener = this;
    unitSpinner.setOnItemSelectedListener(listener);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When unitSelected is set, the spinner's current unit goes to the times adapter, or to
    // dateSelector.unit if there is no adapter yet.
    if (unitSelected) {
      MedicineUnit selectedUnit = (MedicineUnit) unitSpinner.getSelectedItem();
      EventTimesAdapter adapter = dateSelector.presenter;
      if (adapter != null) {
        adapter.medicineUnit = selectedUnit;
        adapter.notifyDataSetChanged();
      } else {
        dateSelector.unit = selectedUnit;
      }
    }
  }
}
