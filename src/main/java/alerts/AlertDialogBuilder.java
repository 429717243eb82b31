package alerts;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.f_2;

/**
 * Dialog builder of the app: title, message and positive button are held in params until
 * create(). The same class carries an app event (kind and payload) to analytics and to the push
 * schedulers; such an instance builds no dialog.
 */
public final class AlertDialogBuilder {
    public final Object params;
    public final int kind;
    public final Object payload;
    private final AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context, int themeResId) {
        this.builder = new AlertDialog.Builder(context, themeResId);
        this.params = new f_2(builder.getContext());
        this.kind = 0;
        this.payload = null;
    }

    /**
     * An app event: kind names it, payload is its subject (for example the push type).
     */
    public AlertDialogBuilder(int kind, Object payload, int unused) {
        this.builder = null;
        this.params = null;
        this.kind = kind;
        this.payload = payload;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        f_2 values = (f_2) params;
        values.positiveButtonText = values.context.getText(textId);
        values.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog create() {
        f_2 values = (f_2) params;
        builder.setTitle(values.title);
        builder.setMessage(values.message);
        if (values.positiveButtonText != null) {
            builder.setPositiveButton(values.positiveButtonText, values.positiveButtonListener);
        }
        return builder.create();
    }
}
