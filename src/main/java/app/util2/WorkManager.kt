package app.util2

import android.content.Context
import checks.ExistingPolicyHelper
import com.bumptech.glide.d_2
import impl.EnqueueRunnable
import impl.WorkManagerImpl

/**
 * A utility class to enqueue and manage asynchronous work.
 */
abstract class WorkManager {

    /**
     * Enqueues a single [WorkRequest].
     *
     * @param workRequest The [WorkRequest] representing the work to be enqueued.
     * @throws IllegalArgumentException if there is no work to enqueue.
     */
    fun enqueue(workRequest: WorkRequest) {
        val list = d_2.k0(workRequest)
        // Only WorkManagerImpl instances work here; any other subclass throws ClassCastException.
        val impl = this as WorkManagerImpl
        // An empty list throws before any EnqueueRunnable is created.
        if (list.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        EnqueueRunnable(impl, list).enqueue()
    }

    /**
     * Enqueues [work] as unique work identified by [uniqueWorkName].
     *
     * @param uniqueWorkName A unique name for the work.
     * @param work           The [WorkRequest] to enqueue.
     */
    fun enqueueUnique(uniqueWorkName: String, work: WorkRequest) {
        // The same policy value 3 is validated and then passed on; keep the two equal.
        ExistingPolicyHelper.validate(3, "existingWorkPolicy")
        val list = d_2.k0(work)
        val impl = this as WorkManagerImpl
        EnqueueRunnable(impl, uniqueWorkName, 3, list, null).enqueue()
    }

    companion object {
        /**
         * Returns the [WorkManagerImpl] instance for the given context.
         *
         * @param context A [Context] used to obtain the instance.
         */
        @JvmStatic
        fun getInstance(context: Context): WorkManagerImpl = WorkManagerImpl.getInstance(context)
    }
}
