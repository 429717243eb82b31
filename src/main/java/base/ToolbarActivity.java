package base;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import app.activity.ThemedActivity;
import app.schedule.Entity;

import com.meldaro.mrpillster.R;

import java.io.Serializable;

import views.StoredValueResolved;

/**
 * Base of the editor screens: a toolbar with a save item and, for a stored entity that may go, a
 * delete item that asks first. A finished editor hands the entity back as its result.
 */
public abstract class ToolbarActivity extends ThemedActivity {

    /**
     * The entity being edited, or null while a new one is not yet saved.
     */
    public Entity getEntity() {
        return null;
    }

    public abstract void save();

    public void delete(Entity entity) {
    }

    public String getDeleteMessage() {
        return "";
    }

    public boolean canDelete() {
        return true;
    }

    public final StoredValueResolved getTitleBar() {
        return new StoredValueResolved(getSupportActionBar());
    }

    /**
     * The result handed back: the entity under the entity extra, when there is one.
     */
    public final Intent getResultData() {
        Intent data = new Intent();
        if (getEntity() != null) {
            data.putExtra("com.meldaro.mrpillster.entity", (Serializable) getEntity());
        }
        return data;
    }

    public final void deliverResult(Intent data) {
        setResult(RESULT_OK, data);
    }

    public final void finishEditing() {
        deliverResult(getResultData());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_event_menu, menu);
        MenuItem delete = menu.findItem(R.id.delete);
        if (delete != null) {
            delete.setVisible(getEntity() != null && canDelete());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.saveButtonToolbar) {
            save();
            return true;
        }
        if (id == R.id.delete) {
            new AlertDialog.Builder(this)
                    .setMessage(getDeleteMessage())
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        delete(getEntity());
                        finishEditing();
                    })
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
