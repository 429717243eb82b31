/*
 * Wraps a deferred call as a Runnable: the constructor only stores an integer selector and five
 * untyped argument slots, and run casts those slots to the types the chosen branch needs. Most
 * branches pass the slots straight on to a static helper. Kind 3 runs an Action inside an optional
 * trace section and reports success or failure to both a state holder and a result sink. Kind 10
 * downloads a Drive file, deletes a local database, and moves the download onto a target file,
 * completing a TaskCompletionSource with true or false. Because casting happens only in run, a
 * wrongly typed argument fails there with ClassCastException, not when the task is built.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.F_2;

import app.backup.DriveBackupManager;

import com.applovin.impl.D3_2;
import com.applovin.impl.ie;
import com.applovin.impl.la;
import com.applovin.impl.ma;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.g_2;
import com.applovin.impl.y4;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ShowError;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.inmobi.media.N1;
import com.inmobi.media.S1_2;
import com.inmobi.media.T1_2;
import com.my.tracker.personalize.PersonalizeApiClient;
import com.my.tracker.personalize.PersonalizeRequest;
import com.vungle.ads.a0_2;
import com.vungle.ads.internal.i0_2;
import com.vungle.ads.s_2;

import deps.ServiceHandle;

import functions.Action;

import future.ResultSink;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.json.JSONObject;

import tracing.TraceHelper;

import workstate.OperationFailure;
import workstate.OperationStates;
import workstate.OperationSuccess;

/** Runs one of several deferred calls with up to five arguments, selected by {@link #kind}. */
public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 through 10 reaches the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Stores each argument in the slot of the same name, in parameter order.
     */
    public CallbackTask(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Takes a String in the second parameter position but stores it in the third slot, and stores
     * the third parameter in the second slot. A caller can write (owner, label, other, ...) and
     * still land the label where branches such as 3, 4, 7 and 9 cast the third slot to String.
     */
    public CallbackTask(Object first, String third, Object second, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 0, 1 and 2 pass the same slots to the same helper name and differ only in the
            // error type the fourth slot is cast to (ShowError, ClickError, CacheError), which
            // picks the overload.
            case 0:
                com.chartboost.sdk.impl.b_2.a((Ad) first, (AdCallback) second, (String) third, (ShowError) fourth,
                        (com.chartboost.sdk.impl.b_2) fifth);
                return;
            case 1:
                com.chartboost.sdk.impl.b_2.a((Ad) first, (AdCallback) second, (String) third, (ClickError) fourth,
                        (com.chartboost.sdk.impl.b_2) fifth);
                return;
            case 2:
                com.chartboost.sdk.impl.b_2.a((Ad) first, (AdCallback) second, (String) third, (CacheError) fourth,
                        (com.chartboost.sdk.impl.b_2) fifth);
                return;
            case 3:
                {
                    String label = (String) third;
                    Action action = (Action) second;
                    F_2 state = (F_2) fourth;
                    ResultSink sink = (ResultSink) fifth;
                    // The flag is read once so that endSection in the finally block runs exactly
                    // when beginSection ran, even if tracing is switched while the action is
                    // running.
                    boolean tracing = TraceHelper.isEnabled();
                    try {
                        if (tracing) {
                            Trace.beginSection(TraceHelper.truncateLabel(label));
                        }
                        // Catching Throwable means that Errors thrown by the action are reported
                        // as a failure instead of propagating. In both paths the state holder is
                        // updated before the sink.
                        try {
                            action.invoke();
                            // The shared success value goes to the state holder and then to the
                            // sink, so both observers see the same instance.
                            OperationSuccess success = OperationStates.SUCCESS;
                            state.i(success);
                            sink.complete(success);
                        } catch (Throwable e) {
                            state.i(new OperationFailure(e));
                            sink.fail(e);
                        }
                    } finally {
                        if (tracing) {
                            Trace.endSection();
                        }
                    }
                    return;
                }
            case 4:
                ma.a((ma) first, (String) third, (la) second, fourth, (JSONObject) fifth);
                return;
            case 5:
                MediationServiceImpl.e((MediationServiceImpl) first, (ie) second, (g_2) third, (Activity) fourth,
                        (com.applovin.impl.mediation.ads.a_2.a_3) fifth);
                return;
            case 6:
                y4.i((y4) first, (View) second, (FrameLayout) third, (ViewTreeObserver) fourth, (D3_2) fifth);
                return;
            case 7:
                PersonalizeApiClient.b((PersonalizeApiClient) first, (String) third, (PersonalizeRequest) second,
                        (Handler) fourth, (PersonalizeApiClient.OnCompleteListener) fifth);
                return;
            case 8:
                s_2.a((com.vungle.ads.internal.protos.g_2) first, (String) third, (String) second, (String) fourth,
                        (String) fifth);
                return;
            case 9:
                i0_2.c((Context) first, (String) third, (i0_2) second, (a0_2) fourth, (ServiceHandle) fifth);
                return;
            case 10:
                {
                    File downloadFile = (File) second;
                    String fileId = (String) third;
                    TaskCompletionSource result = (TaskCompletionSource) fourth;
                    File targetFile = (File) fifth;
                    DriveBackupManager manager = (DriveBackupManager) first;
                    try {
                        // Try-with-resources closes the output stream before the database is
                        // deleted and the file is renamed, so the download is complete on disk
                        // before it is moved.
                        try (OutputStream stream = Files.newOutputStream(downloadFile.toPath())) {
                            manager.driveService.files().get(fileId).executeMediaAndDownloadTo(stream);
                        }
                        // The rename only happens if deleteDatabase reports true, and the rename's
                        // own boolean becomes the result. If the delete fails, the result is false
                        // and the downloaded file stays where it was written.
                        if (((Context) manager.context).deleteDatabase("pillster.db")) {
                            result.setResult(downloadFile.renameTo(targetFile));
                        } else {
                            result.setResult(Boolean.FALSE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A recoverable auth failure also signs the account out. The task still
                        // completes with false.
                        if (e instanceof UserRecoverableAuthIOException) {
                            manager.signOut();
                        }
                        result.setResult(Boolean.FALSE);
                    }
                    return;
                }
            default:
                // Handles every kind outside 0 through 10. The third slot is cast to Handler here,
                // so a task built with the String-taking constructor would fail on this cast.
                S1_2.a((S1_2) first, (N1) second, (Handler) third, (T1_2) fourth, (WebView) fifth);
                return;
        }
    }
}
