package base;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import app.profiles.ProfileSpinnerAdapter;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import editing.EventEditPresenter;
import views.MedicineInputView;

/**
 * Base of the course and single event editors: profile, medicine name, unit, dosage and food
 * action. initViews looks the views up, so it runs after the content view is set.
 */
public abstract class RecipeEditor extends ToolbarActivity {
    public Spinner profileSpinner;
    public EventEditPresenter presenter;
    public MedicineInputView medicineSection;
    public Spinner unitSpinner;
    public EditText dosageInput;
    /**
     * Set once a unit was created from the unit list and selected.
     */
    public boolean unitSelected;
    public boolean isNew;
    public boolean keyboardOpened;

    public void initViews(boolean isNew) {
        this.isNew = isNew;
        profileSpinner = findViewById(R.id.profilesSpinner);
        profileSpinner.setAdapter(new ProfileSpinnerAdapter(this, e_2.a_5.getAll(Profile.class)));
        // Only a new event may change its profile, and only when there is more than one.
        profileSpinner.setEnabled(isNew && e_2.a_5.countProfiles() > 1);
        unitSpinner = findViewById(R.id.dosageUnitsSpinner);
        dosageInput = findViewById(R.id.dosageValueEditText);
        if (findViewById(R.id.actvDrugName) != null) {
            medicineSection = new MedicineInputView(this);
        }
        presenter = new EventEditPresenter(this);
        View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            // The keyboard counts as open while it hides more than a quarter of the screen.
            boolean opened = content.getRootView().getHeight() - visible.bottom > content.getRootView().getHeight() / 4;
            if (opened != keyboardOpened) {
                onKeyboardVisibilityChanged(opened);
            }
        });
        onKeyboardVisibilityChanged(false);
        invalidateOptionsMenu();
    }

    public void onKeyboardVisibilityChanged(boolean opened) {
        keyboardOpened = opened;
    }

    public final void selectProfile(int id) {
        profileSpinner.setSelection(CommonUtils.getSpinnerPositionForId(profileSpinner, id));
    }

    /**
     * Request 100 returns a medicine made in the medicine editor, 101 a unit made in the unit
     * editor; the unit goes in before the two closing rows of the unit list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Object entity = data.getSerializableExtra("com.meldaro.mrpillster.entity");
        if (requestCode == 100 && medicineSection != null) {
            medicineSection.prepare();
            medicineSection.setMedicineName((Medicine) entity, null);
        } else if (requestCode == 101 && entity != null) {
            ArrayAdapter adapter = (ArrayAdapter) unitSpinner.getAdapter();
            adapter.insert(entity, Math.max(0, adapter.getCount() - 1));
            unitSpinner.setSelection(CommonUtils.getSpinnerPositionForId(unitSpinner, ((MedicineUnit) entity).id));
            unitSelected = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = super.onCreateOptionsMenu(menu);
        MenuItem complete = menu.findItem(R.id.action_complete);
        if (complete != null) {
            complete.setVisible(!isNew);
        }
        return shown;
    }
}
