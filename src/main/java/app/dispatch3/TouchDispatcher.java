/*
 * Touch listener that forwards each touch, with its view and event, to one of four static m3_2
 * methods and returns that method's result, which Android reads as whether the event was consumed.
 */
package app.dispatch3;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.m3_2;

public final class TouchDispatcher implements View.OnTouchListener {

    public final int mode;
    public final m3_2 caller;

    public TouchDispatcher(m3_2 caller, int mode) {
        this.mode = mode;
        this.caller = caller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // 0 maps to a, 1 to b, 2 to d, and any other value to c.
        switch (mode) {
            case 0:
                return m3_2.a(caller, view, event);
            case 1:
                return m3_2.b(caller, view, event);
            case 2:
                return m3_2.d(caller, view, event);
            default:
                return m3_2.c(caller, view, event);
        }
    }
}
