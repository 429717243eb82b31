/*
 * Implements one BroadcastReceiver whose behavior is chosen by actionType, with receiverTarget
 * cast to whatever object that type needs. Type 0 updates a NetworkMonitor and resumes tracked
 * requests when connectivity changes to connected. Type 1 waits until a messaging sync task
 * reports the device connected, then passes the task to a FirebaseMessaging call, unregisters
 * itself and drops the task. The remaining types forward the broadcast to a handler, an intent
 * handler, an entity fragment or a web activity, and any other value finishes an alarm activity.
 */
package support

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import broadcast.BroadcastHandler
import com.google.firebase.messaging.FirebaseMessaging
import com.meldaro.mrpillster.components.common.WebActivity
import com.meldaro.mrpillster.entities.common.Profile
import com.meldaro.mrpillster.entities.common.events.Recipe
import com.meldaro.mrpillster.notification.alarm.AlarmActivity
import events.EntityFragment
import intents.IntentHandler
import messaging.MessagingSyncTask

/**
 * Receiver whose reaction to a broadcast depends on [actionType].
 */
class NotificationActionReceiver(
    var receiverTarget: Any?,
    val actionType: Int
) : BroadcastReceiver() {

    /**
     * The no-argument form is type 1 with no task, so onReceive ignores broadcasts until
     * receiverTarget is set.
     */
    constructor() : this(null, 1)

    /**
     * Registers this receiver for connectivity changes.
     */
    fun registerConnectivityReceiver() {
        Log.isLoggable("FirebaseMessaging", Log.DEBUG)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        (receiverTarget as MessagingSyncTask).messaging.b.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (actionType) {
            0 -> {
                val monitor = receiverTarget as NetworkMonitor
                // The previous value is kept so that only a real change acts; repeated broadcasts
                // reporting the same state do nothing.
                val cm = monitor.isConnected
                monitor.isConnected =
                    NetworkMonitor.checkConnected(context)
                if (cm != monitor.isConnected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                    }

                    val scheduler = monitor.listener
                    if (monitor.isConnected) {
                        // Resuming happens only on a change to connected and runs under the
                        // request manager's lock; resumeRequests then restarts each request unless
                        // the tracker is paused.
                        synchronized(scheduler.requestManager) {
                            (scheduler.requestTracker as ExpandablePreferenceController).resumeRequests()
                        }
                    }
                }
            }

            1 -> {
                val task = receiverTarget as MessagingSyncTask?
                if (task != null && task.isDeviceConnected()) {
                    Log.isLoggable("FirebaseMessaging", Log.DEBUG)
                    FirebaseMessaging.b(task, 0L)
                    task.messaging.b.unregisterReceiver(this)
                    // Clearing the target after unregistering turns any broadcast still delivered
                    // into a no-op.
                    receiverTarget = null
                }
            }

            2 -> {
                (receiverTarget as BroadcastHandler).onBroadcast()
            }

            3 -> {
                (receiverTarget as IntentHandler).handleIntent(intent)
            }

            4 -> {
                val fragment = receiverTarget as EntityFragment
                val args = fragment.arguments

                // args!! throws if the fragment has no arguments; missing extras default to -1,
                // and an entity of any other type resumes nothing.
                val entity = args!!.getSerializable("com.meldaro.mrpillster.entity")
                val profileId = intent.getIntExtra("com.meldaro.mrpillster.profile_id", -1)
                val recipeId = intent.getIntExtra("com.meldaro.mrpillster.recipe_id", -1)

                when (entity) {
                    is Profile -> if (profileId == entity.id) {
                        fragment.resume()
                    }

                    is Recipe -> if (recipeId == entity.id) {
                        fragment.resume()
                    }
                }
            }

            5 -> {
                (receiverTarget as WebActivity).refreshContent()
            }

            else -> {
                (receiverTarget as AlarmActivity).finish()
            }
        }
    }
}
