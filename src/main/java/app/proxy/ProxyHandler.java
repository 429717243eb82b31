/*
 * Lets a proxy drive the wrapped adapter even when the adapter's classes come from another class
 * loader.
 */
package app.proxy;

import webview.compat.TaggedAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Forwards each call to the same-named method on the target, resolved through the target's class loader.
public final class ProxyHandler implements InvocationHandler {
    public final Object target;

    public ProxyHandler(TaggedAdapter taggedAdapter) {
        this.target = taggedAdapter;
    }

    public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
        Object obj2 = target;
        Class<?> cls = obj2.getClass();
        ClassLoader classLoader = cls.getClassLoader();
        try {
            // The declaring class is reloaded and initialised through the target's loader.
            // getDeclaredMethod then needs the exact parameter types and finds only methods
            // declared on that class, not inherited ones.
            return Class.forName(method.getDeclaringClass().getName(), true, classLoader).getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(obj2, objArr);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause lets callers see the adapter's own exception rather than the
            // reflection wrapper.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e2) {
            throw new RuntimeException("Reflection failed for method " + method, e2);
        }
    }
}
