/*
 * Holds the Google Sign-In client and, once an account is known, the Drive client that backup work
 * uses. Sign-in asks for the two Drive scopes plus email, and buildDriveService turns the
 * signed-in account into a credential with the same scopes. Drive queries run as DriveQueryTask
 * jobs on a single-thread executor and report through Task objects, so callers chain listeners
 * such as DriveCompleteListener. uploadDatabase is the entry point: without a Drive client it
 * starts sign-in with request code 0, otherwise it begins the query chain.
 */
package app.backup;

import app.util2.BackupBase;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import app.callbacks.MultiTaskCallback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DriveBackupManager extends BackupBase {
    /**
     * Null until buildDriveService succeeds; uploadDatabase tests it to choose between sign-in and
     * the upload chain.
     */
    public Drive driveService;
    /**
     * Scope strings for the OAuth2 credential; they match the two scopes requested at sign-in.
     */
    public final List<String> scopes;
    public final GsonFactory jsonFactory;
    public final GoogleSignInClient signInClient;

    public DriveBackupManager(BackupFragment backupFragment, Context context) {
        this.fragment = backupFragment;
        this.context = context;
        // One worker thread, so queued Drive jobs run one after another in submit order and never
        // on the main thread.
        this.executor = Executors.newSingleThreadExecutor();
        Scope requestScope = new Scope("https://www.googleapis.com/auth/drive.appdata");
        Scope[] scopeArr = {new Scope("https://www.googleapis.com/auth/drive.file")};
        String[] googleFormat = new String[2];
        googleFormat[0] = "https://www.googleapis.com/auth/drive.appdata";
        googleFormat[1] = "https://www.googleapis.com/auth/drive.file";
        this.scopes = Arrays.asList(googleFormat);
        this.jsonFactory = GsonFactory.getDefaultInstance();
        // Email is requested because buildDriveService needs it to name the account and returns
        // early without it.
        this.signInClient = GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(requestScope, scopeArr).requestEmail().build());
    }

    public final Task queryBackupFile() {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        DriveQueryTask driveQueryTask = new DriveQueryTask(this, taskCompletionSource, 1);
        ((ExecutorService) this.executor).execute(driveQueryTask);
        return taskCompletionSource.getTask();
    }

    public final Task queryDriveFiles() {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        DriveQueryTask driveQueryTask = new DriveQueryTask(this, taskCompletionSource, 3);
        ((ExecutorService) this.executor).execute(driveQueryTask);
        return taskCompletionSource.getTask();
    }

    public final void buildDriveService(GoogleSignInAccount googleSignInAccount) {
        // A null email leaves driveService as it was, so a first-time caller still sees null and
        // uploadDatabase keeps asking for sign-in.
        if (googleSignInAccount.getEmail() == null) {
            return;
        }
        Context context = (Context) this.context;
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, this.scopes);
        // The account passed here carries the Google account type.
        credential.setSelectedAccount(new Account(googleSignInAccount.getEmail(), "com.google"));
        // The client authorises every request with the credential above and uses the app's
        // ApplicationInfo name as its application name.
        this.driveService = new Drive.Builder(new NetHttpTransport(), this.jsonFactory, credential).setApplicationName(context.getApplicationInfo().name).build();
    }

    public final void signOut() {
        this.signInClient.signOut().addOnSuccessListener(new io.flutter.plugins.webviewflutter.f_2(this, 14));
    }

    public final void signInSilently(SignInCallback signInCallback) {
        this.signInClient.silentSignIn().addOnSuccessListener(new MultiTaskCallback(26, this, signInCallback)).addOnFailureListener(new io.flutter.plugins.webviewflutter.f_2(signInCallback, 13));
    }

    /**
     * Opens the Google sign-in screen from the backup screen. The request code names the cloud
     * action that waits for it: 0 upload, 1 restore, 2 show the backup details.
     */
    public final void requestSignIn(int requestCode) {
        // The result comes back to the fragment's onActivityResult carrying this request code.
        this.fragment.startActivityForResult(this.signInClient.getSignInIntent(), requestCode);
    }

    /**
     * Uploads the database: finds or makes the WABackups folder, then updates the backup file in
     * it or creates one. Without a Drive client it asks for sign-in first.
     */
    public final void uploadDatabase(BackupResultListener listener) {
        if (this.driveService == null) {
            // The upload is not retried here; request code 0 marks it as the action waiting for
            // sign-in.
            requestSignIn(0);
        } else {
            // Listener type 0 begins the chain in DriveCompleteListener, whose type 2 step reports
            // false to the listener if the second query also fails.
            queryDriveFiles().addOnCompleteListener(new DriveCompleteListener(this, listener, 0));
        }
    }
}
