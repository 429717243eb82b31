/*
 * Thread pool whose execute passes each task through zzdg.zza().zza(command) and runs the returned
 * Runnable. Because submit and invokeAll go through execute, those tasks are wrapped too.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.zzdg;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WrappingThreadPoolExecutor extends ThreadPoolExecutor {

    public WrappingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public final void execute(Runnable command) {
        super.execute(zzdg.zza().zza(command));
    }
}
