/*
 * Bundles several callback interfaces into one class that picks its job from kind and casts owner
 * and payload to whatever that job expects. apply loads a page of events for a request, tops the
 * page up from the other categories, then rebuilds each event with its metadata rows.
 * onPurchasesLoaded either appends to a collected list and forwards it, fills the full-version
 * purchase screen, or shows a purchase state. The screen branch starts a subscription query whose
 * callback is a new instance with kind 8, which lands in the else branch. execute either deletes
 * events by id or records dropped-event counts per key.
 */
package app.activity

import android.database.sqlite.SQLiteDatabase
import android.view.View
import app.schedule.IntakeEvent
import app.ui.CommonUtils
import app.ui.adapters.OnTimeChangedListener
import app.ui.dialogs.EventDetailsDialog
import app.billing.BillingManager
import app.billing.PurchaseInfo
import app.billing.PurchaseListener
import callbacks.ListenableCallback
import com.meldaro.mrpillster.full.BuyFullActivity
import events.Category
import eventstore.EventMetadata
import futures.Completer
import futures.Resolver
import handlers.CompletionForwarder
import jobs.FutureListenerSource
import jobs.ListenableSource
import metrics.DroppedReason
import persistence.PersistedEvent
import persistence.SQLiteEventStore as Dispatcher
import persistence.StoreFunction
import scheduling.ChannelHandler
import transport.PendingRequest
import synchronization.CriticalSection
import java.util.Date

/**
 * Shared callback; [kind] selects which job is done with [owner] and [payload].
 */
class SubscriptionTask(val kind: Int, val owner: Any?, val payload: Any?) :
    PurchaseListener, StoreFunction<Any?, Any?>, CriticalSection<Any?>, OnTimeChangedListener, ListenableCallback, Resolver {

    /**
     * Hooks the completer to the owner source through a forwarder listener and returns payload
     * unchanged; owner must be both a ListenableSource and a FutureListenerSource or a cast
     * throws.
     */
    override fun attachCompleter(completer: Completer): Any? {
        val source = owner as ListenableSource
        val forwarder = CompletionForwarder(23, completer, source)
        (source as FutureListenerSource).addCompletionListener(forwarder)
        return payload
    }

    /**
     * Expects db to be a SQLiteDatabase, owner the event store and payload the PendingRequest; the
     * returned list holds events of the request's own priority first, then those of the other
     * categories.
     */
    override fun apply(db: Any?): Any? {
        val database = db as SQLiteDatabase
        val dispatcher = owner as Dispatcher
        val config = dispatcher.config
        val pageSize = config.pageSize
        val request = payload as PendingRequest
        val list = dispatcher.loadEvents(database, request, pageSize)
        // Fill the page with events of the other categories
        for (category in Category.values()) {
            // The request's own priority was loaded above, so it is skipped here. Example:
            // pageSize 100 with 70 already loaded asks the next category for 30, and once the page
            // is full the loop stops.
            if (category != request.priority) {
                val size = list.size
                val remaining = config.pageSize - size
                if (remaining <= 0) {
                    break
                }
                list.addAll(dispatcher.loadEvents(database, request.withPriority(category), remaining))
            }
        }
        // Groups metadata rows by event id so that each event is rebuilt only once, with all of
        // its pairs.
        val metadataById = HashMap<Long, MutableSet<EventMetadata>>()
        // Builds the id list for the query; ids 4, 7 and 9 give event_id IN (4,7,9), with commas
        // only between ids.
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until list.size) {
            builder.append(list[i].id)
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        val selection = builder.append(')')
        val cursor = database.query("event_metadata", arrayOf("event_id", "name", "value"), selection.toString(),
            null, null, null, null)
        try {
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                var set = metadataById[id]
                if (set == null) {
                    set = HashSet()
                    metadataById[id] = set
                }
                set.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close()
        }
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val record = iterator.next()
            // Events that have no metadata rows keep their original object.
            if (!metadataById.containsKey(record.id)) {
                continue
            }
            val eventBuilder = record.event.toBuilder()
            val id = record.id
            for (metadata in metadataById[id]!!) {
                eventBuilder.a(metadata.name, metadata.value)
            }
            val event = eventBuilder.f()
            // Replaces the entry in place through the iterator, which keeps the list order and the
            // original id and transport context.
            iterator.set(PersistedEvent(id, record.transportContext, event))
        }
        return list
    }

    /**
     * Passes the chosen date, together with the intake event held in payload, to the dialog's
     * host.
     */
    override fun onTimeChanged(date: Date) {
        (owner as EventDetailsDialog).host.onReminderScheduled(date, payload as IntakeEvent)
    }

    override fun onPurchasesLoaded(list: ArrayList<*>) {
        when (kind) {
            // Appends the new batch to the shared list in payload and hands the whole accumulated
            // list to the owner listener; the cast throws if payload is not an ArrayList.
            0 -> {
                val collector = owner as PurchaseListener
                @Suppress("UNCHECKED_CAST")
                val collected = payload as MutableList<Any?>
                collected.addAll(list)
                collector.onPurchasesLoaded(collected as ArrayList<*>)
            }
            7 -> {
                val activity = owner as BuyFullActivity
                // The hint is shown only while that boolean preference is unset or false.
                if (!CommonUtils.getBooleanPref(activity, activity.getString(2131952094), false)) {
                    activity.hintText.visibility = View.VISIBLE
                }
                if (list.isNotEmpty()) {
                    val purchase = list[0] as PurchaseInfo
                    activity.fullPriceText.text = activity.getString(2131952009)
                    activity.fullStatusText.text = purchase.price

                    val period = purchase.freeTrialPeriod
                    // The discount line appears only for a trial period of exactly P1W, which is
                    // one week in ISO 8601 form; any other period, or a blank one, hides it.
                    if (CommonUtils.isNotBlank(period) && period == "P1W") {
                        activity.discountText.text = activity.getString(2131952020) + ": " + activity.getString(2131952017)
                        activity.discountText.visibility = View.VISIBLE
                    } else {
                        CommonUtils.hideView(activity.discountText)
                    }

                    activity.discountTitleText.text = activity.getString(2131952365)

                    val description = purchase.introductoryPrice
                    if (CommonUtils.isNotBlank(description)) {
                        activity.discountSubtitleText.text = description
                    } else {
                        CommonUtils.hideView(activity.discountSubtitleText)
                    }

                    val endDateStr = com.bumptech.glide.c_2.s0().getString("ios_subscription_date")
                    val endDate = CommonUtils.parseDate(endDateStr, "dd.MM.yyyy")
                    // When parsing yields null, both footer texts are hidden instead of being
                    // filled.
                    if (endDate != null) {
                        activity.discountFooterLeft.text = activity.getString(2131952366) + ". " + activity.getString(2131952367) + ": " + CommonUtils.formatDate(endDate)
                        activity.discountFooterRight.text = activity.getString(2131952457) + " " + purchase.price
                    } else {
                        CommonUtils.hideViews(activity.discountFooterLeft, activity.discountFooterRight)
                    }

                    CommonUtils.showViews(activity.fullStatusText, activity.discountSubtitleText, activity.discountFooterLeft, activity.discountFooterRight)

                    (payload as BillingManager).subscribeAsync("subs", SubscriptionTask(8, activity, purchase))

                    CommonUtils.showViews(activity.restoreText, activity.termsText, activity.privacyText)

                    val weeklyPeriod = purchase.freeTrialPeriod
                    // For a one-week trial the introductory price replaces the price, followed by the
                    // price in parentheses.
                    val trial = CommonUtils.isNotBlank(weeklyPeriod) && weeklyPeriod == "P1W"
                    // Example: with a P1W trial, introductory price X and price Y, the price line
                    // reads "X (Y)"; without such a trial it reads "Y" followed by an empty part.
                    val restore = activity.getString(2131952641) + "\n\n" +
                            activity.getString(2131952665) + "\n" +
                            activity.getString(2131952664) + " " +
                            (if (trial) purchase.introductoryPrice else purchase.price) + " " +
                            (if (trial) "(" + purchase.price + ")" else "") + "\n" +
                            activity.getString(2131952663) + " " +
                            purchase.price + "\n\n" +
                            String.format(activity.getString(2131952516), "Google Play") +
                            "\n\n" + activity.getString(2131951651)
                    activity.restoreText.text = restore
                } else {
                    // With no purchases the price falls back to a fixed string resource and the
                    // restore text is hidden.
                    activity.fullPriceText.setText(2131952517)
                    activity.discountTitleText.text = activity.getString(2131952365)
                    CommonUtils.hideView(activity.restoreText)
                }

                // Marks the screen as restored whether or not any purchases were found; the
                // progress bar is hidden only if the activity is still loading.
                activity.isRestored = true
                if (activity.isLoading) {
                    CommonUtils.hideView(activity.progressBar)
                }
            }
            else -> {
                // Reached by kind 8, which the kind 7 branch sets up, and by any other kind not
                // matched above; payload must be a PurchaseInfo whose JSON is passed along with
                // the first loaded purchase.
                val activity = owner as BuyFullActivity
                if (list.isNotEmpty()) {
                    activity.showPurchaseState(list[0] as PurchaseInfo, (payload as PurchaseInfo).originalJson)
                }
            }
        }
    }

    override fun execute(): Any? {
        when (kind) {
            1 -> {
                // Owner must be a ChannelHandler whose store is the SQLite event store, and
                // payload an iterable of event ids.
                val dispatcher = (owner as ChannelHandler).store as Dispatcher
                val ids = payload as Iterable<*>
                // An empty id collection skips the statement entirely, so no DELETE is compiled or
                // run.
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + Dispatcher.toInClause(ids)
                    dispatcher.getDb().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                // Payload maps a string key to an Int count; every entry is recorded with the same
                // dropped reason, and any other value type makes a cast throw.
                val handler = owner as ChannelHandler
                for (entry in (payload as Map<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = DroppedReason.INVALID_PAYLOD
                    val key = entry.key as String
                    (handler.logStore as Dispatcher).recordLogEventDropped(count, reason, key)
                }
                return null
            }
        }
    }
}
