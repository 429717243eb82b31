package actions;

import android.view.View;

import com.meldaro.library.gdpr.GDPRActivity;

/**
 * Merged click listener of the consent screen; kind selects the behaviour. Kind 7 closes the
 * screen without an answer.
 */
public final class GdprDismissListener implements View.OnClickListener {
    public final GDPRActivity activity;
    public final int kind;

    public GdprDismissListener(GDPRActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 7:
                activity.finish();
                break;
        }
    }
}
