package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The texts and the positive listener that an AlertDialogBuilder puts in its dialog.
 */
public final class f_2 {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public f_2(Context context) {
        this.context = context;
    }
}
