package app.rate;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Merged review callback; kind selects the behaviour. Kind 0 ends the rate dialog's review flow:
 * when no review could be shown the store page opens instead, and the dialog is dismissed.
 */
public final class ReviewFlowCallback implements OnCompleteListener {
    public final int kind;
    public final RateYesListener listener;
    public final Activity activity;
    public final AlertDialog dialog;

    public ReviewFlowCallback(int kind, RateYesListener listener, Activity activity, AlertDialog dialog) {
        this.kind = kind;
        this.listener = listener;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 0:
                if (!task.isSuccessful()) {
                    RateDialog.openStore(listener.rateDialog, activity);
                }
                dialog.dismiss();
                break;
        }
    }
}
