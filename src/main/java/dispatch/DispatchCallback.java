package dispatch;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Failure listener of the consent requests (kind 5): without the information or the form, the app
 * goes on without asking. As a continuation (kind 25) it hands the task on unchanged.
 */
public final class DispatchCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener, Continuation {
    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
    }

    @Override
    public Object then(Task task) {
        return task;
    }
}
