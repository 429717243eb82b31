/*
 * Passes a click on a JavaScript dialog, with its JsResult, the dialog and the pressed button, to
 * R9. Code 0 goes to R9.b, code 1 to R9.c and any other code to R9.a.
 */
package app.dispatch3;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.R9;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int kind;

    public JsDialogClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) R9.b(result, dialog, which);
        else if (kind == 1) R9.c(result, dialog, which);
        else R9.a(result, dialog, which);
    }
}
