/*
 * Passes each activityFlow call unchanged to the source given at construction; it also builds an
 * EmbeddingCallback with argument 6.
 */
package app.flow

import android.app.Activity
import common.EmbeddingCallback
import flowsource.ActivityFlowSource
import flowsource.DefaultActivityFlowSource
import stream.EventStream

class ActivityFlowWrapper(source: DefaultActivityFlowSource) : ActivityFlowSource {

    val source: ActivityFlowSource = source

    val buffer = EmbeddingCallback(6)

    override fun activityFlow(activity: Activity): EventStream {
        return source.activityFlow(activity)
    }
}
