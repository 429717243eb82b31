/*
 * Exception handler that, below API 28, finds Thread.getUncaughtExceptionPreHandler by reflection
 * on its first use. It caches the Method, or null, in _preHandler and passes each exception to the
 * handler that method returns. On API 28 and above, handleException does nothing.
 */
package util.async;

import I8.a_2;
import I8.i;

import android.os.Build;

import c9.A_2;
import c9.B_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends a_2 implements B_2 {

    // "this" means the pre-handler getter has not been looked up yet
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(A_2.b);
    }

    // Below API 28 passes the exception to the thread's uncaught exception pre-handler, if there is one
    @Override
    public void handleException(i context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Method method = null;
        Thread.UncaughtExceptionHandler handler = null;
        if (Build.VERSION.SDK_INT < 28) {
            Object _method = _preHandler;
            // The sentinel separates "not looked up yet" from a cached null, so a failed lookup is
            // never retried. Concurrent first calls may each look it up and store the same result.
            if (_method != this) {
                method = (Method) _method;
            } else {
                try {
                    method = Thread.class
                            .getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method is kept, because it is later called with
                    // invoke(null) and no instance.
                    if (!Modifier.isPublic(method.getModifiers())
                            || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable ignore) {
                    method = null;
                }
                _preHandler = method;
            }
            Object any;
            if (method != null) {
                // Exceptions thrown by invoke leave the method through its throws clause.
                any = method.invoke(null);
            } else {
                any = null;
            }
            // The instanceof check also covers a null result, so no handler is called when none is
            // found.
            if (any instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) any;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
