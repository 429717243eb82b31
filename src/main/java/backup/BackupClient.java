package backup;

import android.content.Context;

/**
 * Client of the backup service for one context.
 */
public class BackupClient {
    public final Context context;

    public BackupClient(Context context) {
        this.context = context;
    }
}
