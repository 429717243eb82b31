/*
 * Routes callbacks from many listener interfaces through one object that holds an integer kind, a
 * target and a payload. Each method casts target and payload to the types that its use expects.
 * Methods shared by several uses (onComplete, onSuccess, then, create and the two a methods)
 * switch on kind, so the kind given at construction must match the objects passed in, or a cast
 * fails. The uses include recording the remote config fetch status, a news badge and rate prompt,
 * the Drive backup flow, cached stored-value lookup with expiry, traced component creation and a
 * realtime fetch connection with retry. No state is shared between calls beyond the three
 * constructor fields.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.os.Trace
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.meldaro.mrpillster.settings.SettingsFragment
import androidx.window.extensions.core.util.function.Consumer
import app.backup.BackupCallback
import app.backup.DriveBackupManager
import app.backup.DriveTask
import app.collections.SmallArrayMap
import app.components.ComponentCache
import app.components.DependencyContainer
import app.components.IntentReceiver
import app.config.FetchFailure
import app.config.FetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.core.EmbeddingCallback
import app.core.StoredValue
import app.database.DatabaseHandle
import sql.Statement
import app.database.DatabaseTaskImpl
import app.embedding.EmbeddingSplitter
import app.errors.ErrorCollector
import app.events.Event
import app.events.EventHandler
import app.expressions.DeclarationError
import app.expressions.StoredValueKey
import app.functions.Mapper
import app.futures.FutureCompleter
import app.futures.FutureResolver
import app.inject.InstanceSupplier
import app.rawjson.StoredValueRecord
import webview.compat.ComponentInfo
import app.registry.InstanceFactory
import app.reminders.RateWarningClickListener
import app.remoteconfig.FetchHttpTask
import app.remoteconfig.FetchStatusStore
import app.remoteconfig.RemoteConfigFetcher
import app.storage.StorageError
import app.storage.StoredValueDatabase
import app.storage.StoredValueRepository
import app.storage.StoredValueResult
import app.storedvalues.StoredValueProvider
import app.transactions.RemoveStoredValuesTask
import app.ui.CommonUtils
import app.ui.LocaleUtils
import app.ads2.YandexBannerController
import app.backup.SignInCallback
import com.google.android.material.snackbar.Snackbar
import app.util2.CompletionCallback
import app.util2.ExecuteRunnable
import app.util2.InlineExecutor
import app.variables.VariableController
import app.versions.LibraryVersionEntry
import com.applovin.impl.sdk.ad.AppLovinAdImpl
import com.applovin.impl.tl
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.chartboost.sdk.impl.y7_2
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.internal.t_2
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.my.target.c3_2
import com.my.target.e0_2
import com.my.target.g5_2
import com.my.target.hb
import com.my.target.j3_2
import com.my.target.l_2
import com.my.target.m_2
import com.my.target.n6_2
import com.my.target.nativeads.NativeAdLoader
import com.my.target.nativeads.NativeBannerAdLoader
import com.my.target.q2_2
import com.my.target.u2_2
import com.my.target.v6_2
import com.my.target.y2_2
import com.my.target.z0_2
import com.meldaro.mrpillster.main.MainActivity
import com.yandex.mobile.ads.common.InitializationListener
import com.yandex.mobile.ads.mediation.bigoads.B_2
import com.yandex.mobile.ads.mediation.bigoads.baj
import com.yandex.mobile.ads.mediation.ironsource.n0_2
import com.yandex.mobile.ads.mediation.ironsource.o0_2
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException

/**
 * One callback object for many listener interfaces; [kind] selects the behaviour
 * of the methods that are shared between several uses.
 */
class MultiTaskCallback(
	@JvmField val kind: Int,
	@JvmField val target: Any?,
	@JvmField val payload: Any?,
) :
	Preference.OnPreferenceClickListener,
	OnSuccessListener<Any?>,
	OnCompleteListener<Any?>,
	Consumer<Any?>,
	y7_2.b_2,
	Continuation<Any?, Any?>,
	InstanceFactory,
	FutureResolver,
	Mapper,
	e0_2.d_2,
	z0_2.a_2,
	l_2.b_2,
	AppLovinSdk.SdkInitializationListener,
	com.yandex.mobile.ads.mediation.bigoads.f_2.baa,
	o0_2.isa,
	InstanceSupplier,
	InitializationListener,
	EventHandler {

	// Stores the outcome of a remote config fetch in the fetch metadata.
	private fun recordFetchStatus(task: Task<Any?>): Any {
		// Called from then for kind 10. The Date payload is what is saved as the last fetch time,
		// and it is saved only on success.
		val fetcher = target as RemoteConfigFetcher
		val fetchTime = payload as Date
		// Success writes status -1 together with the time. A throttled failure writes 2 and any
		// other failure writes 1. A failed task whose exception is null writes nothing.
		if (task.isSuccessful) {
			val store = fetcher.fetchStatusStore
			// Each edit is made under the store's lock, so it cannot interleave with other code
			// that edits these preferences under the same lock.
			synchronized(store.lock) {
				store.preferences.edit().putInt("last_fetch_status", -1)
					.putLong("last_fetch_time_in_millis", fetchTime.time).apply()
			}
		} else {
			val exception = task.exception
			if (exception != null) {
				if (exception is FetchThrottledException) {
					val store = fetcher.fetchStatusStore
					synchronized(store.lock) {
						store.preferences.edit().putInt("last_fetch_status", 2).apply()
					}
				} else {
					val store = fetcher.fetchStatusStore
					synchronized(store.lock) {
						store.preferences.edit().putInt("last_fetch_status", 1).apply()
					}
				}
			}
		}
		// Returns the same task so that the next step in the continuation chain sees the original
		// result or failure.
		return task
	}

	override fun resolve(completer: FutureCompleter): Any {
		// The cancelled flag is shared by the listener and the runnable, which is how a
		// cancellation reaches the work that has already been queued.
		val cancelled = AtomicBoolean(false)
		val listener = CompletionCallback(cancelled, 1)
		val executor = InlineExecutor.INSTANCE
		val cancellationFuture = completer.cancellationFuture
		if (cancellationFuture != null) {
			// The listener runs on the inline executor, that is, on whatever thread completes the
			// cancellation future. If there is no cancellation future, no listener is added.
			cancellationFuture.addListener(listener, executor)
		}
		// The payload lambda runs on the target executor rather than on the calling thread.
		val runnable = ExecuteRunnable(cancelled, completer, payload as () -> Any?, 1)
		(target as Executor).execute(runnable)
		return Unit
	}

	override fun a() {
		// Kind 4 takes the first branch and every other kind takes the second.
		when (kind) {
			4 -> com.chartboost.sdk.impl.y_2.a(
				target as com.chartboost.sdk.impl.y_2,
				payload as com.chartboost.sdk.internal.Model.a_2
			)
			else -> (target as hb).d(payload as String)
		}
	}

	override fun a(response: com.my.target.q_2, error: m_2?) {
		// The response is cast to a different type for each kind, so the kind must match the
		// loader that produced the response.
		when (kind) {
			16 -> NativeAdLoader.a(target as NativeAdLoader, payload as l_2, response as v6_2, error)
			17 -> NativeBannerAdLoader.a(target as NativeBannerAdLoader, payload as l_2, response as v6_2, error)
			18 -> (target as q2_2).b(payload as j3_2, response as u2_2, error)
			else -> (target as y2_2).b(payload as g5_2, response as c3_2, error)
		}
	}

	override fun a(token: String?) {
		baj.b(target as MediatedBidderTokenLoadListener, payload as MediatedBannerSize, token)
	}

	override fun accept(value: Any?) {
		val splitInfoList = value as List<*>
		val embeddingCallback = target as EmbeddingCallback
		val splitter = payload as EmbeddingSplitter
		// The value must be a List. It is translated through the splitter's adapter before the
		// callback receives it.
		embeddingCallback.onSplitsChanged(splitter.adapter.translate(splitInfoList))
	}

	override fun apply(value: Any?): Any? = AppLovinAdImpl.b(target as String, payload as String, value as tl)

	/**
	 * The event goes to target first and then to payload. If the first handler throws, the second
	 * is not called.
	 */
	override fun handle(event: Event) {
		(target as EventHandler).handle(event)
		(payload as EventHandler).handle(event)
	}

	override fun c() {
		(target as n6_2).b(payload as com.my.target.k_2)
	}

	// Reads the stored value declared under [name]; expired entries are deleted and give null.
	fun resolveStoredValue(name: String): Any? {
		val controller = target as VariableController
		val errorCollector = payload as ErrorCollector
		val provider = controller.storedValueProvider as StoredValueProvider
		// For example, the name "theme" is looked up under the key "stored_value_theme".
		val key = "stored_value_" + name
		val repositoryHolder = provider.repository
		val repository = repositoryHolder.value as StoredValueRepository
		val ids = com.bumptech.glide.d_2.k0(key)
		val lookup: StoredValueResult
		// An empty id list skips both the cache and the database and yields
		// StoredValueResult.EMPTY.
		if (!ids.isEmpty()) {
			// Starts as every id, and each cache hit is removed from it, so only ids not found in
			// memory are queried.
			val missingIds = ids.toMutableSet()
			val found = ArrayList<StoredValueRecord>(ids.size)
			for (id in ids) {
				val record = repository.cache[id as String] as StoredValueRecord?
				if (record != null) {
					found.add(record)
					missingIds.remove(id)
				}
			}
			// The database is read only when at least one id missed the cache.
			if (missingIds.isNotEmpty()) {
				val errors = ArrayList<Any?>()
				val database = repository.database
				val operation = "Read raw jsons with ids: $missingIds"
				val exceptions = ArrayList<Any?>()
				var loaded: List<*> = emptyList<Any?>()
				// SQLException and IllegalStateException are wrapped with the operation text and
				// kept as errors. loaded stays empty, so the lookup goes on with the cached
				// records only. Other exceptions propagate.
				try {
					loaded = database.readRawJsons(missingIds)
				} catch (e: SQLException) {
					exceptions.add(StoredValueDatabase.wrapError(database, e, operation))
				} catch (e: IllegalStateException) {
					exceptions.add(StoredValueDatabase.wrapError(database, e, operation))
				}
				errors.addAll(StoredValueRepository.collectErrors(exceptions))
				val fetched = StoredValueResult(loaded, errors)
				// Records loaded from the database are put in the cache, so the next lookup for
				// the same id does not touch the database.
				for (record in loaded as List<StoredValueRecord>) {
					repository.cache[record.id] = record
				}
				// Cached records come before loaded ones, so firstOrNull prefers a cache hit.
				val merged = found.plus(fetched.records as Collection<StoredValueRecord>)
				val fetchedErrors = fetched.errors
				lookup = StoredValueResult(merged, fetchedErrors)
			} else {
				lookup = StoredValueResult(found, emptyList<Any?>())
			}
		} else {
			lookup = StoredValueResult.EMPTY
		}
		// Errors are reported to the collector but do not stop the lookup.
		for (error in lookup.errors as List<StorageError>) {
			errorCollector.collect(error)
		}
		// Only the first record is used, and any further records are ignored.
		val record = lookup.records.firstOrNull() as StoredValueRecord?
		val storedValue: StoredValue?
		if (record != null) {
			val data = record.data
			if (data != null) {
				// expiration_time is in milliseconds and is compared with the current time using
				// >=. For example, with an expiration of 1000 and a current time of 1000, the
				// value is removed and null is returned.
				if (data.has("expiration_time")) {
					val expirationTime = data.getLong("expiration_time")
					if (System.currentTimeMillis() >= expirationTime) {
						val expiredRepository = repositoryHolder.value as StoredValueRepository
						val keyFilter = StoredValueKey(key, 0)
						val database = expiredRepository.database
						val removedIds = LinkedHashSet<String>()
						val removeTask = RemoveStoredValuesTask(database, keyFilter, removedIds)
						val tasks = arrayOf<Statement>(DatabaseTaskImpl(1, removeTask))
						val runner = database.transactionRunner as t_2
						runner.h(1, *tasks)
						val removeErrors = runner.h(2, DatabaseTaskImpl(0, removedIds)).failures
						StoredValueRepository.collectErrors(removeErrors as ArrayList<*>)
						// Only the ids gathered in removedIds are dropped from the cache, so a
						// later lookup does not return the expired record from memory.
						for (id in removedIds) {
							expiredRepository.cache.remove(id)
						}
						return null
					}
				}
				// The type starts at 1 for "string". The other names map to 2 to 6, for example
				// "color" gives 5, and an unknown name gives 0.
				var type = 1
				storedValue = try {
					val typeName = data.getString("type")
					if (typeName != "string") {
						type = when (typeName) {
							"integer" -> 2
							"boolean" -> 3
							"number" -> 4
							"color" -> 5
							"url" -> 6
							else -> 0
						}
					}
					if (type != 0) {
						StoredValueProvider.createStoredValue(type, name, data)
					} else {
						// An unknown type yields null plus a DeclarationError rather than an
						// exception.
						errorCollector.collect(
							DeclarationError(
								"Stored value '$name' declaration failed because of unknown type '$typeName'",
								null,
								2
							)
						)
						null
					}
				} catch (e: JSONException) {
					// A missing "type" field or malformed data raises JSONException, which becomes
					// a DeclarationError, and null is returned.
					errorCollector.collect(
						DeclarationError("Stored value '$name' declaration failed: ${e.message}", e)
					)
					null
				}
			} else {
				storedValue = null
			}
		} else {
			storedValue = null
		}
		// Null is returned when there is no record, no data or no valid declaration. Otherwise the
		// stored value's own readValue supplies the result.
		return storedValue?.readValue()
	}

	override fun create(container: DependencyContainer): Any? = when (kind) {
		// Kind 8 builds a version entry from the container's Context. Every other kind runs the
		// component factory inside a trace section named by target.
		8 -> {
			val context = container.get(Context::class.java) as Context
			val version = (payload as B_2).d(context)
			LibraryVersionEntry(target as String, version)
		}

		else -> {
			val sectionName = target as String
			val component = payload as ComponentInfo
			try {
				Trace.beginSection(sectionName)
				component.factory.create(container)
			} finally {
				// endSection is in finally, so the section opened above is closed even if the
				// factory throws, keeping begin and end paired on this thread.
				Trace.endSection()
			}
		}
	}

	override fun onPreferenceClick(preference: Preference): Boolean {
		val fragment: Fragment = target as SettingsFragment
		(payload as SwitchPreference).isChecked = true
		// Throws if the fragment has no view at the time of the click.
		val view = fragment.view!!
		Snackbar.make(view, view.resources.getText(2131952646), -1).show()
		// Returning false leaves the click unhandled, so the preference's default handling still
		// runs.
		return false
	}

	override fun get(): Any? {
		val db = target as DatabaseHandle
		val func = payload as (DatabaseHandle) -> Cursor
		// The cursor comes from applying the payload function to the database handle, and the
		// caller is responsible for closing it.
		return func.invoke(db)
	}

	override fun onComplete(task: Task<Any?>) {
		when (kind) {
			2 -> {
				val successful = task.isSuccessful
				val remoteConfig = target as FirebaseRemoteConfig
				// Values are activated only on success, but the rate check below always runs on
				// the current values.
				if (successful) {
					remoteConfig.activate()
				}
				if (remoteConfig.getBoolean("remote_config_rate_enabled")) {
					val rateDays = remoteConfig.getLong("remote_config_rate_days")
					val rateMedications = remoteConfig.getLong("remote_config_rate_medications")
					val activity = payload as Activity
					val startDate = CommonUtils.getStringPref(activity, activity.getString(2131952089), null)
					// The first completion only records the start time. The prompt can be
					// considered only on a later completion.
					if (CommonUtils.isBlank(startDate)) {
						CommonUtils.putStringPref(
							activity,
							activity.getString(2131952089),
							CommonUtils.formatIsoDateTime(Calendar.getInstance().time)
						)
					} else {
						// A start date that cannot be parsed with this pattern ends the check
						// silently.
						val date = CommonUtils.parseDate(startDate, "yyyy-MM-dd HH:mm:ss")
						if (date != null) {
							val calendar = Calendar.getInstance()
							calendar.time = date
							val days = CommonUtils.daysBetween(calendar, Calendar.getInstance())
							val medications = com.bumptech.glide.e_2.a_5.countTakenSince(null)
							// Both thresholds must be met. With thresholds of 7 days and 20, a
							// result of 8 days and 25 shows the prompt, while 10 days and 19 does
							// not.
							if (days >= rateDays && medications >= rateMedications) {
								val view = activity.findViewById<View>(2131363072)!!
								// Skipped while the view is visible, so the prompt is not added a
								// second time.
								if (view.visibility != View.VISIBLE) {
									com.bumptech.glide.c_2.h0(
										activity as MainActivity,
										activity.getString(2131952426),
										"tag_rate_warning",
										RateWarningClickListener(view, days, medications, activity),
										null,
										2131231359,
										2131100577
									)
								}
							}
						}
					}
				}
			}

			6 -> (target as IntentReceiver).finishIntent(payload as Intent)
			else -> {
				val manager = target as DriveBackupManager
				val successful = task.isSuccessful
				val listener = payload as BackupCallback
				// A failed task or a null result shows a toast and reports false. Otherwise a
				// DriveTask runs on the manager's executor and the listener is attached to its
				// completion source.
				if (successful && task.result != null) {
					val result = task.result as String
					val source = TaskCompletionSource<Any?>()
					val driveTask = DriveTask(manager, result, source, 1)
					(manager.executor as ExecutorService).execute(driveTask)
					source.task.addOnCompleteListener(io.flutter.plugins.webviewflutter.f_2(listener, 11))
				} else {
					Toast.makeText(manager.context as Context, 2131951759, Toast.LENGTH_SHORT).show()
					listener.onFinished(false)
				}
			}
		}
	}

	override fun onInitializationComplete() {
		n0_2.b(target as n0_2, payload as () -> Unit)
	}

	override fun onInitializationCompleted() {
		(target as YandexBannerController).initialized = true
		(payload as Runnable).run()
	}

	override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
		com.yandex.mobile.ads.mediation.applovin.f_2.b(
			target as (Any?) -> Unit,
			payload as com.yandex.mobile.ads.mediation.applovin.e_2,
			configuration
		)
	}

	override fun onSuccess(result: Any?) {
		when (kind) {
			1 -> {
				val remoteConfig = target as FirebaseRemoteConfig
				remoteConfig.activate()
				val activity = payload as MainActivity
				val language = CommonUtils.getLanguage(activity)
				// Lookup order is the key for the current language when it is non-zero, then the
				// "ru" key for languages in CYRILLIC_LANGUAGES, otherwise the "en" key.
				val newsVersion: Double = if (remoteConfig.getDouble("remote_config_news_version_$language") != 0.0) {
					remoteConfig.getDouble("remote_config_news_version_$language")
				} else if (LocaleUtils.CYRILLIC_LANGUAGES.contains(language)) {
					remoteConfig.getDouble("remote_config_news_version_ru")
				} else {
					remoteConfig.getDouble("remote_config_news_version_en")
				}
				// When the version differs from the stored one, both icons are updated and the new
				// value is saved as its raw bit pattern in a long preference.
				if (newsVersion != CommonUtils.getDoublePref(activity)) {
					activity.updateMenuIcon(true)
					activity.updateNavigationIcon(true)
					CommonUtils.putLongPref(activity, activity.getString(2131952103), newsVersion.toRawBits())
				}
			}

			else -> {
				// The result must be a GoogleSignInAccount. The callback may be null, in which
				// case the Drive service is still built.
				val account = result as GoogleSignInAccount
				(target as DriveBackupManager).buildDriveService(account)
				val callback = payload as SignInCallback?
				callback?.success()
			}
		}
	}

	override fun then(task: Task<Any?>): Any? = when (kind) {
		7 -> {
			val cache = target as ComponentCache
			val requestKey = payload as String
			// The pending request entry is removed under the cache's lock, and the task is passed
			// on unchanged.
			synchronized(cache) {
				(cache.requests as SmallArrayMap).remove(requestKey)
			}
			task
		}

		10 -> {
			recordFetchStatus(task)
			task
		}

		11 -> {
			// The continuation's result is whatever fetchIfCacheExpired returns, with a cache age
			// of 0 and the given headers.
			val headers = payload as HashMap<String, String>
			(target as RemoteConfigFetcher).fetchIfCacheExpired(task, 0L, headers)
		}

		else -> {
			val client = target as FetchHttpTask
			val connectionTask = payload as Task<*>
			var connection: HttpURLConnection? = null
			var responseCode: Int? = null
			try {
				// A failed connection task becomes an IOException. Because it is caught below,
				// responseCode stays null.
				if (!connectionTask.isSuccessful) {
					throw IOException(connectionTask.exception)
				}
				synchronized(client) {
					// The running flag is set and cleared under the client's lock, and finally
					// clears it on every path.
					client.connectionRunning = true
				}
				connection = connectionTask.result as HttpURLConnection
				responseCode = connection.responseCode
				// A 200 response resets retryCount to 8, clears the realtime backoff and starts
				// listening on the open connection.
				if (responseCode == 200) {
					synchronized(client) {
						client.retryCount = 8
					}
					client.fetchStatusStore.setRealtimeBackoff(0, FetchStatusStore.NO_BACKOFF_END)
					client.startAutoFetch(connection).listen()
				}
			} catch (e: IOException) {
				// A failed connection is treated below like a retryable status.
			} finally {
				FetchHttpTask.closeConnection(connection)
				synchronized(client) {
					client.connectionRunning = false
				}
				val code = responseCode
				// A null code, from a failed connection or an IOException, counts as retryable.
				// For example, a code for which isRetryable is true records a failure and
				// schedules a retry. A 200 schedules a retry without recording a failure. A 400
				// for which isRetryable is false reports an error and does not retry.
				val retryable = code == null || FetchHttpTask.isRetryable(code)
				if (retryable) {
					client.recordFailure(Date(client.clock.currentTimeMillis()))
				}
				if (retryable || code == 200) {
					client.scheduleRetry()
				} else {
					val message = String.format(
						"Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
						code
					)
					// Only a 403 reads the message from the connection's error stream. Every other
					// code uses the generic text.
					val errorMessage = if (code == 403) FetchHttpTask.readErrorMessage(connection!!.errorStream) else message
					FetchFailure(code!!, errorMessage, 0)
					client.reportError()
				}
			}
			// Always returns a task completed with null, whatever the connection outcome.
			Tasks.forResult<Void>(null)
		}
	}
}
