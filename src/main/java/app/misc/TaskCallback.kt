/*
 * One object implements many unrelated callback interfaces, and the integer mode fixed at
 * construction picks the branch that apply, then and onComplete run; owner, arg1 and arg2 are
 * untyped slots that each branch casts to what it needs. For event storage, execute wraps a
 * mode-14 instance in the event store's transaction to insert one event, then schedules upload
 * work for its transport context; a mode-15 instance reads events back from a cursor, and the
 * default apply branch builds client metrics. Other branches forward results for remote config
 * fetches and realtime connections, messaging token saves, rollouts publishing, billing SKU
 * queries, backup and restore, and in-app review.
 */
package app.misc

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.messaging.FirebaseMessaging
import com.my.target.common.models.ImageData
import com.my.target.la
import com.my.target.o2_2
import com.my.target.s5_2
import com.my.target.y0_2

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import app.billing.BillingManager
import app.billing.PurchaseInfo
import app.billing.PurchaseListener
import builders.ClientMetricsBuilder
import builders.RolloutsStateFactory
import cancellation.CancelSignal
import concurrent.BlockRunnable
import concurrent.CancelFlagRunnable
import app.util2.DirectExecutor
import config.ConfigContainer
import config.RealtimeHttpClient
import db.DatabaseSession
import app.backup.DriveBackupManager as FileTaskManager
import app.backup.BackupResultListener as ResultCallback
import app.backup.BackupResultReporter as ResultForwarder
import app.backup.BackupCallback as StatusCallback
import app.backup.DriveTask as StringTaskRunnable
import app.backup.RestoreResult as TaskStatus
import firebase.IntentDispatcher
import firebase.RolloutsPublisher
import firebase.StoredToken
import functions.Block
import futures.Completer
import futures.Resolver
import inject.ValueProvider
import installations.InstallationToken
import logging.Logging
import mapping.PriorityMapping
import metrics.ClientMetrics
import metrics.DroppedReason
import metrics.GlobalMetrics
import metrics.LogEventDropped
import metrics.LogSourceMetrics
import metrics.StorageMetrics
import metrics.TimeWindow
import persistence.EventStoreConfig
import persistence.PersistedEvent
import persistence.SQLiteEventStore
import persistence.StoreFunction
import persistence.TimeWindowReader
import publish.SubscriberNotifier
import remoteconfig.ActivationContinuation
import remoteconfig.ConfigStateException
import remoteconfig.RemoteConfigClient
import remoteconfig.RemoteConfigException
import review.ReviewFallback
import rollouts.RolloutsSubscriber
import runtime.EncodedPayload
import runtime.EventInternal
import runtime.TransportContext
import scheduling.DefaultScheduler
import synchronization.CriticalSection
import transport.Encoding

/**
 * Shared callback object; [mode] selects which behaviour the implemented interface methods run.
 */
class TaskCallback(val mode: Int, val owner: Any?, val arg1: Any?, val arg2: Any?)
    : Continuation<Any?, Any?>, OnSuccessListener<Any?>, SuccessContinuation<Any?, Any?>, OnCompleteListener<Any?>,
    com.my.target.l_2.b_2, o2_2.b_2, la.a_2, ValueProvider<Any?>,
    CriticalSection<Any?>, StoreFunction<Any?, Any?>, Resolver, SkuDetailsResponseListener {

    /**
     * Stores the signal in owner, the runnable in arg1 and the transition in arg2 under mode 0, so
     * multi-branch methods called on it fall through to their else branches.
     */
    constructor(signal: CancelSignal, transition: Transition, runnable: Runnable): this(0, signal, runnable, transition)

    /**
     * Mode 12 with the fallback in owner, the manager in arg1 and the activity in arg2; the else
     * branch of onComplete reads these three slots, running owner as a Runnable when the
     * review-info task fails.
     */
    constructor(manager: com.google.android.play.core.review.c_2, activity: Activity, fallback: ReviewFallback): this(12, fallback, manager, activity)

    /**
     * The same AtomicBoolean is handed both to the listener on the completer's future and to the
     * block runnable, so both see one cancellation flag; the listener uses a direct executor, so
     * it runs on whichever thread completes the future. The block is then submitted to the owner
     * executor, and arg1 is returned as the string result.
     */
    override fun attachCompleter(completer: Completer): Any? {
        val cancelled = AtomicBoolean(false)
        val cancelListener = CancelFlagRunnable(cancelled, 0)
        val executor = DirectExecutor.INSTANCE
        val future = completer.future
        // With no future, no listener is attached and only the runnable holds the flag.
        if (future != null) {
            future.addListener(cancelListener, executor)
        }
        val runnable = BlockRunnable(cancelled, completer, arg2 as Block, 0)
        (owner as Executor).execute(runnable)
        return arg1 as String
    }

    /**
     * Passes the arg1 service and arg2 context through to owner together with the two incoming
     * values.
     */
    override fun a(payload: com.my.target.q_2, params: com.my.target.m_2) {
        val service = arg1 as s5_2
        val context = arg2 as Context
        (owner as com.my.target.l_2).a(service, context, payload, params)
    }

    /**
     * Passes arg1 and the arg2 context through to owner along with the received string.
     */
    override fun a(value: String) {
        val data = arg1 as com.my.target.b_2
        val context = arg2 as Context
        (owner as y0_2).a(data, context, value)
    }

    /**
     * Hands the weak reference in owner, the image data, the listener and the success flag to the
     * static o2_2.a.
     */
    override fun a(success: Boolean) {
        val imageData = arg1 as ImageData
        val listener = arg2 as o2_2.b_2
        o2_2.a(owner as WeakReference<*>, imageData, listener, success)
    }

    /**
     * Mode 15 fills the list in arg1 from a cursor, mode 14 inserts one event and returns its row
     * id, and every other mode turns dropped-event rows into a ClientMetrics value.
     */
    override fun apply(input: Any?): Any? {
        when (mode) {
            15 -> {
                // Reads stored events and their payloads into PersistedEvent entries
                val query = input as Cursor
                val store = owner as SQLiteEventStore
                // Columns are read by position, so the query that built this cursor must list them
                // in this order; column 7 is treated as the inline flag, and 0 counts as false.
                while (query.moveToNext()) {
                    val id = query.getLong(0)
                    val shouldInlineEventPayload = query.getInt(7) != 0
                    val builder = com.bumptech.glide.k_2()
                    builder.f = HashMap()
                    // A null transport name throws and ends the read for the whole cursor, not
                    // just this row.
                    builder.a = query.getString(1) ?: throw NullPointerException("Null transportName")
                    builder.d = query.getLong(2)
                    builder.e = query.getLong(3)
                    if (shouldInlineEventPayload) {
                        val string: String? = query.getString(4)
                        // A null encoding column falls back to the store's default encoding.
                        val encoding = if (string == null) SQLiteEventStore.DEFAULT_ENCODING else Encoding(string)
                        val blob = query.getBlob(5)
                        builder.c = EncodedPayload(encoding, blob)
                    } else {
                        val string: String? = query.getString(4)
                        val encoding = if (string == null) SQLiteEventStore.DEFAULT_ENCODING else Encoding(string)
                        // Non-inline payloads live in event_payloads as chunks, and ordering by
                        // sequence_num puts them back in the order mode 14 wrote them.
                        val payloadQuery = store.getDb().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf(id.toString()),
                            null,
                            null,
                            "sequence_num"
                        )
                        // Sums the chunk sizes in a first pass so that one exact-size array can be
                        // filled in a second; chunks of 3, 3 and 1 bytes give a 7-byte array
                        // copied at offsets 0, 3 and 6. The finally block closes the chunk cursor
                        // even if reading throws.
                        val acc = try {
                            val arrayList = ArrayList<ByteArray>()
                            var totalSize = 0
                            while (payloadQuery.moveToNext()) {
                                val blob = payloadQuery.getBlob(0)
                                arrayList.add(blob)
                                totalSize += blob.size
                            }
                            val bytes = ByteArray(totalSize)
                            var offset = 0
                            for (chunk in arrayList) {
                                System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                                offset += chunk.size
                            }
                            bytes
                        } finally {
                            payloadQuery.close()
                        }
                        builder.c = EncodedPayload(encoding, acc)
                    }
                    // Nullable columns are copied only when present, so builder fields for absent
                    // columns keep their initial values.
                    if (!query.isNull(6)) {
                        builder.b = query.getInt(6)
                    }
                    if (!query.isNull(8)) {
                        builder.g = query.getInt(8)
                    }
                    if (!query.isNull(9)) {
                        builder.h = query.getString(9)
                    }
                    if (!query.isNull(10)) {
                        builder.i = query.getBlob(10)
                    }
                    if (!query.isNull(11)) {
                        builder.j = query.getBlob(11)
                    }
                    val eventInternal: EventInternal = builder.f()
                    val transportContext = arg2 as TransportContext
                    val persistedEvent = PersistedEvent(id, transportContext, eventInternal)
                    (arg1 as MutableList<Any?>).add(persistedEvent)
                }
                return null
            }
            14 -> {
                // Stores one event, splitting payloads that exceed the per-row limit
                val database = input as SQLiteDatabase
                val store = owner as SQLiteEventStore

                // Database size is page_size times page_count, so 250 pages of 4096 bytes give
                // 1,024,000 bytes; at or above the configured maximum the event is recorded as
                // dropped with CACHE_FULL and -1 is returned without inserting anything.
                val pageCount = store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val size = store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                val event = arg1 as EventInternal
                if (size >= config.maxStorageSizeInBytes) {
                    store.recordLogEventDropped(1L, DroppedReason.CACHE_FULL, event.transportName)
                    return -1L
                }
                val transportContext = arg2 as TransportContext
                // Reuses the id of an existing transport_contexts row, or inserts a new one with
                // next_request_ms 0 and takes the inserted row id; extras are stored as Base64
                // text with flag 0.
                val contextId = SQLiteEventStore.getTransportContextId(database, transportContext) ?: run {
                    val contentValues = ContentValues()
                    contentValues.put("backend_name", transportContext.backendName)
                    contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.priority)))
                    contentValues.put("next_request_ms", Integer.valueOf(0))
                    val extras: ByteArray? = transportContext.extras
                    if (extras != null) {
                        contentValues.put("extras", Base64.encodeToString(extras, 0))
                    }
                    database.insert("transport_contexts", null, contentValues)
                }

                val localState = event.encodedPayload
                val encodedLocalState: ByteArray = localState.bytes
                val encodedSize = encodedLocalState.size
                val echoCounter = config.maxBlobByteSizePerRow
                // A payload no larger than maxBlobByteSizePerRow is stored inline in the events
                // row; a larger one leaves the payload column as an empty array and is written to
                // event_payloads instead.
                val fitInMemory = encodedSize <= echoCounter
                val contentValues = ContentValues()
                contentValues.put("context_id", java.lang.Long.valueOf(contextId))
                contentValues.put("transport_name", event.transportName)
                contentValues.put("timestamp_ms", java.lang.Long.valueOf(event.eventMillis))
                contentValues.put("uptime_ms", java.lang.Long.valueOf(event.uptimeMillis))
                contentValues.put("payload_encoding", localState.encoding.name)
                contentValues.put("code", event.code)
                contentValues.put("num_attempts", Integer.valueOf(0))
                contentValues.put("inline", java.lang.Boolean.valueOf(fitInMemory))
                var acc = ByteArray(0)
                if (fitInMemory) {
                    acc = encodedLocalState
                }
                contentValues.put("payload", acc)
                contentValues.put("product_id", event.productId)
                contentValues.put("pseudonymous_id", event.pseudonymousId)
                contentValues.put("experiment_ids_clear_blob", event.experimentIdsClear)
                contentValues.put("experiment_ids_encrypted_blob", event.experimentIdsEncrypted)

                val eventId = database.insert("events", null, contentValues)

                if (!fitInMemory) {
                    // The payload is cut into ceil(size / limit) pieces; a 2500-byte payload with
                    // a 1000-byte limit gives 3 chunks covering 0–1000, 1000–2000 and 2000–2500,
                    // numbered 1 to 3 in sequence_num.
                    val chunkCount = Math.ceil(encodedLocalState.size.toDouble() / echoCounter).toInt()
                    for (chunkIndex in 1..chunkCount) {
                        val chunk = encodedLocalState.copyOfRange(
                            (chunkIndex - 1) * echoCounter, Math.min(chunkIndex * echoCounter, encodedLocalState.size)
                        )
                        val contentValues2 = ContentValues()
                        contentValues2.put("event_id", java.lang.Long.valueOf(eventId))
                        contentValues2.put("sequence_num", Integer.valueOf(chunkIndex))
                        contentValues2.put("bytes", chunk)
                        database.insert("event_payloads", null, contentValues2)
                    }
                }

                // Each metadata entry becomes its own event_metadata row keyed by the new event
                // id.
                val immutableMap = Collections.unmodifiableMap(event.metadata)
                for (entry in immutableMap.entries) {
                    val contentValues3 = ContentValues()
                    contentValues3.put("event_id", java.lang.Long.valueOf(eventId))
                    contentValues3.put("name", entry.key as String?)
                    contentValues3.put("value", entry.value as String?)
                    database.insert("event_metadata", null, contentValues3)
                }
                // The returned value is the row id of the inserted events row.
                return java.lang.Long.valueOf(eventId)
            }
            else -> {
                // Collects dropped-event counts per log source into client metrics
                val cursor = input as Cursor
                val store = owner as SQLiteEventStore
                val map = arg1 as MutableMap<String?, MutableList<Any?>>
                // Each row holds a log source, a reason code and a count; codes 1 to 6 map to
                // named reasons, 0 gives REASON_UNKNOWN, and any other code is logged and also
                // treated as REASON_UNKNOWN.
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    var reason = DroppedReason.REASON_UNKNOWN
                    if (reasonCode != 0) {
                        when (reasonCode) {
                            1 -> reason = DroppedReason.MESSAGE_TOO_OLD
                            2 -> reason = DroppedReason.CACHE_FULL
                            3 -> reason = DroppedReason.PAYLOAD_TOO_BIG
                            4 -> reason = DroppedReason.MAX_RETRIES_REACHED
                            5 -> reason = DroppedReason.INVALID_PAYLOD
                            6 -> reason = DroppedReason.SERVER_ERROR
                            else -> Logging.logArg(reasonCode, "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN")
                        }
                    }
                    val count = cursor.getLong(2)
                    // Rows that share a log source are gathered into one list in the map from
                    // arg1.
                    if (!map.containsKey(logSource)) {
                        map[logSource] = ArrayList()
                    }
                    map[logSource]!!.add(LogEventDropped(count, reason))
                }
                val builder = arg2 as ClientMetricsBuilder
                // Adds one LogSourceMetrics to the builder's list for each log source, wrapping
                // its list as unmodifiable.
                for (entry in map.entries) {
                    LogSourceMetrics.DEFAULT_VALUE
                    ArrayList<Any?>()
                    val key = entry.key
                    val list = Collections.unmodifiableList(entry.value)
                    val sourceMetrics = LogSourceMetrics(key, list)
                    (builder.logSourceMetrics as ArrayList<Any?>).add(sourceMetrics)
                }
                // Reads last_metrics_upload_ms through TimeWindowReader with the current clock
                // time inside a transaction; endTransaction runs in finally, so a failed read
                // rolls back and rethrows.
                val now = store.clock.getTime()
                val database = store.getDb()
                database.beginTransaction()
                val timeWindow = try {
                    val window = SQLiteEventStore.tryWithCursor(
                        database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf<String>()),
                        TimeWindowReader(now)
                    ) as TimeWindow
                    database.setTransactionSuccessful()
                    window
                } finally {
                    database.endTransaction()
                }
                builder.window = timeWindow
                val pageCount = store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val size = store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                // Storage metrics pair the current page-based size with the maximum from
                // EventStoreConfig.DEFAULT, not with the store's own config.
                val maxSize = EventStoreConfig.DEFAULT.maxStorageSizeInBytes
                val storageMetrics = StorageMetrics(size, maxSize)
                builder.globalMetrics = GlobalMetrics(storageMetrics)
                builder.appNamespace = store.appNamespaceProvider.get() as String
                return ClientMetrics(
                    builder.window as TimeWindow,
                    Collections.unmodifiableList(builder.logSourceMetrics as ArrayList<Any?>),
                    builder.globalMetrics as GlobalMetrics,
                    builder.appNamespace as String
                )
            }
        }
    }

    /**
     * Mode 4 builds the realtime HTTP connection, mode 3 decides whether a fetched config should
     * be activated, and any other mode copies the outcome of the given task into a
     * TaskCompletionSource.
     */
    override fun then(task: Task<Any?>): Any? {
        when (mode) {
            4 -> {
                val httpClient = owner as RealtimeHttpClient
                val task2 = arg1 as Task<*>
                // The auth-token task is checked before the installation-ID task, so when both
                // fail only the token failure is reported, each as a failed task wrapping a
                // RemoteConfigException with the cause.
                if (!task2.isSuccessful) {
                    return Tasks.forException<Any?>(RemoteConfigException("Firebase Installations failed to get installation auth token for config update listener connection.", task2.exception))
                }
                val idTask = arg2 as Task<*>
                if (!idTask.isSuccessful) {
                    return Tasks.forException<Any?>(RemoteConfigException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.exception))
                }
                val httpURLConnection = try {
                    var url: URL?
                    try {
                        url = URL(httpClient.getUrl(httpClient.namespace))
                    }
                    catch (e: MalformedURLException) {
                        Log.e("FirebaseRemoteConfig", "URL is malformed")
                        url = null
                    }
                    // The connection gets request parameters built from the installation ID and
                    // auth token; an IOException while opening it becomes a failed task rather
                    // than a thrown exception.
                    val connection = url!!.openConnection() as HttpURLConnection
                    val token = (task2.result as InstallationToken).token
                    httpClient.setRequestParams(connection, idTask.result as String, token)
                    connection
                }
                catch (e2: IOException) {
                    return Tasks.forException<Any?>(RemoteConfigException("Failed to open HTTP stream connection", e2))
                }
                return Tasks.forResult(httpURLConnection)
            }
            3 -> {
                val client = owner as RemoteConfigClient
                val fetchedTask = arg1 as Task<*>
                // A failed or empty fetch resolves to false; so does a fetched config whose
                // version equals the active one. In every other case the fetched container is
                // written to activated storage, and ActivationContinuation runs on the client's
                // executor.
                if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetched = fetchedTask.result as ConfigContainer
                    val activatedTask = arg2 as Task<*>
                    if (activatedTask.isSuccessful) {
                        val activated = activatedTask.result as ConfigContainer?
                        if (activated != null && fetched.version.equals(activated.version)) {
                            return Tasks.forResult(false)
                        }
                    }
                    val tTask = client.activatedStorage.put(fetched).continueWith(client.executor, ActivationContinuation(client))
                    return tTask
                } else {
                    return Tasks.forResult(false)
                }
            }
            else -> {
                // trySetResult and trySetException do nothing if the source is already complete. A
                // task with neither a result nor an exception cancels the token source only when
                // the shared flag was already true, so the first such call just sets the flag. The
                // returned task always completes with null.
                val successful = task.isSuccessful
                val source = owner as TaskCompletionSource<Any?>
                if (successful) {
                    source.trySetResult(task.result)
                } else if (task.exception != null) {
                    source.trySetException(task.exception!!)
                } else {
                    val atomicBoolean = arg1 as AtomicBoolean
                    if (atomicBoolean.getAndSet(true)) {
                        val cancellationTokenSource = arg2 as CancellationTokenSource
                        cancellationTokenSource.cancel()
                    }
                }
                return Tasks.forResult<Any?>(null)
            }
        }
    }

    /**
     * The token is written under the preference key subtype|T|scope|*, where subtype is empty for
     * the default app and is the persistence key for any other app; encode may return null, and
     * then nothing is saved. The edit is written with commit while holding the store's lock.
     */
    override fun then(o: Any?): Task<Any?> {
        // Saves the new messaging token and broadcasts it when it changed for the default app
        val messaging = owner as FirebaseMessaging
        val scope = arg1 as String
        val storedToken = arg2 as StoredToken?

        val token = o as String
        val store = FirebaseMessaging.c(messaging.b)

        val app = messaging.a
        app.ensureActive()
        val subtype = if ("[DEFAULT]" == app.name) "" else app.persistenceKey

        val appVersion = messaging.h.b()
        synchronized(store) {
            val tokenWithTimestamp = StoredToken.encode(token, System.currentTimeMillis(), appVersion)
            if (tokenWithTimestamp != null) {
                val sharedPreferencesEdit = (store.prefs as SharedPreferences).edit()
                sharedPreferencesEdit.putString(subtype + "|T|" + scope + "|*", tokenWithTimestamp)
                sharedPreferencesEdit.commit()
            }
        }

        // A NEW_TOKEN broadcast is sent only when the token differs from the stored one or none
        // was stored, and only for the default app.
        if (storedToken == null || token != storedToken.token) {
            val app2 = messaging.a
            app2.ensureActive()
            if ("[DEFAULT]" == app2.name) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    app2.ensureActive()
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", token)

                IntentDispatcher(messaging.b).dispatch(intent)
            }
        }
        return Tasks.forResult<Any?>(token)
    }

    /**
     * Inserts the event through a mode-14 callback inside the store's transaction, then asks the
     * work scheduler to schedule the transport context with the values 1 and false.
     */
    override fun execute(): Any? {
        val scheduler = owner as DefaultScheduler
        val eventStore = scheduler.eventStore as SQLiteEventStore
        val transportContext = arg1 as TransportContext
        val priority = transportContext.priority
        val event = arg2 as EventInternal
        val transportName = event.transportName
        if (Log.isLoggable("TRuntime.SQLiteEventStore", 3)) {
            StringBuilder("Storing event with priority=").append(priority)
        }
        eventStore.inTransaction(TaskCallback(14, eventStore, event, transportContext)) as Long
        scheduler.workScheduler.schedule(transportContext, 1, false)
        return null
    }

    /**
     * A null container publishes nothing. A ConfigStateException is logged as a warning and not
     * rethrown, so this callback never fails on it.
     */
    override fun onSuccess(result: Any?) {
        val configTask = arg1 as Task<*>
        val subscriber = arg2 as RolloutsSubscriber
        val publisher = owner as RolloutsPublisher
        try {
            val container = configTask.result as ConfigContainer?
            if (container != null) {
                val rolloutsState = (publisher.stateFactory as RolloutsStateFactory).getActiveRolloutsState(container)
                (publisher.executor as Executor).execute(SubscriberNotifier(subscriber, rolloutsState, 1))
            }
        } catch (e: ConfigStateException) {
            Log.w("FirebaseRemoteConfig",
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e)
        }
    }

    /**
     * The cursor is recorded in the session's openCursors list before being returned.
     */
    override fun get(): Any? {
        val session = owner as DatabaseSession
        val str = arg1 as String
        val arr = arg2 as Array<String>
        val cursor = session.wrapper.database.rawQuery(str, arr)
        session.openCursors.add(cursor)
        return cursor
    }

    /**
     * Each SkuDetails is cached by SKU and converted to a PurchaseInfo, marked as a subscription
     * when arg2 equals "subs". A null list still delivers an empty list to the listener, and the
     * billing result is not checked.
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, list: List<SkuDetails>?) {
        val manager = owner as BillingManager
        val list2 = ArrayList<PurchaseInfo>()
        if (list != null) {
            for (sku2 in list) {
                manager.skuDetailsMap.put(sku2.sku, sku2)
                val skuDetailsInternal = PurchaseInfo(sku2.sku, (arg2 as String) == "subs", sku2.originalJson)
                skuDetailsInternal.price = sku2.price
                skuDetailsInternal.freeTrialPeriod = sku2.freeTrialPeriod
                skuDetailsInternal.introductoryPrice = sku2.introductoryPrice
                list2.add(skuDetailsInternal)
            }
        }
        (arg1 as PurchaseListener).onPurchasesLoaded(list2)
    }

    /**
     * Mode 10 finishes a restore, mode 11 finishes a backup, and any other mode handles the in-app
     * review task.
     */
    override fun onComplete(task: Task<Any?>) {
        when (mode) {
            10 -> {
                val manager = owner as FileTaskManager
                val successful = task.isSuccessful
                val callback = arg1 as StatusCallback
                // Restore counts as OK only when the task succeeded and its result is true;
                // otherwise the file in arg2 is deleted if it exists, and FAILED is reported.
                if (successful && task.result != null && task.result as Boolean) {
                    manager.onRestoreResult(TaskStatus.OK, callback)
                } else {
                    val file = arg2 as File
                    if (file.exists()) {
                        file.delete()
                    }
                    manager.onRestoreResult(TaskStatus.FAILED, callback)
                }
            }
            11 -> {
                val fallbackTask = arg2 as Task<*>
                val manager = owner as FileTaskManager
                val successful = task.isSuccessful
                val callback = arg1 as ResultCallback
                val executor: Executor = manager.executor as ExecutorService
                // A successful task with a non-null string runs DriveTask variant 0 on the
                // manager's executor and forwards through reporter 0. Otherwise the result of the
                // task in arg2 is run as variant 2 with reporter 1, and an IOException reports
                // that the backup did not finish.
                if (successful && task.result != null) {
                    val result = task.result as String
                    val source = TaskCompletionSource<Any?>()
                    executor.execute(StringTaskRunnable(manager, result, source, 0))
                    source.task.addOnCompleteListener(ResultForwarder(callback, 0))
                } else {
                    try {
                        val result = fallbackTask.result as String
                        val source = TaskCompletionSource<Any?>()
                        executor.execute(StringTaskRunnable(manager, result, source, 2))
                        source.task.addOnCompleteListener(ResultForwarder(callback, 1))
                    } catch (e: IOException) {
                        callback.onBackupFinished(false)
                    }
                }
            }
            else -> {
                if (task.isSuccessful) {
                    val reviewInfo = task.result as ReviewInfo
                    (arg1 as com.google.android.play.core.review.c_2).a(arg2 as Activity, reviewInfo)
                        .addOnCompleteListener(com.yandex.mobile.ads.mediation.bigoads.B_2(18))
                } else {
                    (owner as Runnable).run()
                }
            }
        }
    }
}
