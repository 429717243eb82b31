package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The texts and the positive listener that an AlertDialogBuilder puts in its dialog.
 */
public final class f_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence g;
    public DialogInterface.OnClickListener h;

    public f_2(Context context) {
        this.a = context;
    }
}
