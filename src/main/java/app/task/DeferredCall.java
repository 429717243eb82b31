/*
 * Packages a list, a number and a text so that a call to u5_2.a can run later as a Runnable. The
 * constructor used sets kind, and kind picks which overload run() invokes.
 */
package app.task;

import com.tapjoy.internal.u5_2;

import java.util.ArrayList;

public final class DeferredCall implements Runnable {
    public final int kind;
    public final ArrayList list;
    public final int number;
    public final String text;

    public DeferredCall(ArrayList list, int number, String text) {
        this.kind = 0;
        this.list = list;
        this.number = number;
        this.text = text;
    }

    /**
     * Takes the same values as the first constructor with only the parameter order swapped; that
     * order sets kind 1, so run() calls the overload that takes the text before the number.
     */
    public DeferredCall(ArrayList list, String text, int number) {
        this.kind = 1;
        this.list = list;
        this.text = text;
        this.number = number;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                u5_2.a(list, number, text);
                return;
            default:
                u5_2.a(list, text, number);
        }
    }
}
