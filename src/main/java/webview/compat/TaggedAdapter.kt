/*
 * Adapts one object to many unrelated callback interfaces and picks each behaviour from the
 * integer tag type together with an untyped delegate. The constructors fix both values, and each
 * method casts delegate to the class it needs when it runs. For WebView message listening, the
 * incoming handler objects are wrapped into typed boundary proxies with ProxyHelper.wrap,
 * converted into a WebMessageData with its ports and a reply peer, and passed on to the
 * MessageListener delegate. The companion object holds shared helpers that expression evaluation
 * can use: argument type checks with widening, and ordered comparison.
 */
package webview.compat

import R.v0_2
import R.z_2
import adcache.AdCache
import ads.AdLoadListener
import ads.AdUnitInfo
import adunits.NativeAd
import adunits.RewardedHolder
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.dispatch.ActionRunnable
import app.proxy.ProxyHelper
import binding.MenuBinder
import calendar.TodayProvider
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import app.ui.CommonUtils
import coordinator.CoordinatorParams
import daterange.DateRangeController
import encoding.JsonWriter
import encoding.SerializerConfig
import errors.UnmatchedBranchException
import events.EventSink
import expressions.Expression
import expressions.ExpressionException
import expressions.ValueType
import functions.DescriptorFactory
import legacy.LegacySettingsTransform
import markers.Marker
import operators.ComparisonOp
import operators.GreaterOrEqual
import operators.GreaterThan
import operators.LessOrEqual
import operators.LessThan
import pooling.ObjectPool
import ports.EmbeddingCallback
import range.DateRange
import recording.EventRecorder
import rewarded.RewardedAd
import rewarded.RewardedWrapper
import screens.DayNameProvider
import settings.SettingsModel
import settings.SettingsTransform
import sheet.InsetsListener
import sheet.SheetDialog
import state.DelegateState
import values.RewardHolder
import values.WebMessageDataHolder
import values.WebMessageMap
import webkit.Analytics
import webkit.ReplyHandler
import webkit.ReplyPeer
import webkit.ResultCallback
import webmessage.MessageListener
import webmessage.WebMessageData
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.InvocationHandler
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Objects
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A tag and delegate that don't match are not caught at construction; the mismatch shows up as a
 * ClassCastException the first time a method casts delegate.
 */
class TaggedAdapter private constructor(
    @JvmField val type: Int,
    delegate: Any?
) : z_2,
    DateRangeController, DayNameProvider, TodayProvider,
    WebMessageListenerBoundaryInterface, ResultCallback, AdLoadListener,
    OnUserEarnedRewardListener, EventRecorder {
    /**
     * Public and mutable, and set only by init from the primary constructor. It is null after the
     * (type, v) constructor, and any method that casts it then throws.
     */
    @JvmField
    var delegate: Any? = null

    init {
        this.delegate = delegate
    }

    constructor(type: Int, v: Boolean) : this(type, null)

    /**
     * Same as the primary constructor with the arguments swapped, so callers can pass the delegate
     * first.
     */
    constructor(delegate: Any?, type: Int) : this(type, delegate)

    // The default delegate depends on the type tag
    constructor(type: Int) : this(
        type,
        when (type) {
            3 -> DelegateState()
            4 -> LinkedHashSet<Any?>()
            21 -> JSONArray()
            // Uri.EMPTY is one shared constant, so every tag-22 instance shares it. Any tag not
            // listed, e.g. 0, gets a new empty HashSet.
            22 -> Uri.EMPTY
            else -> HashSet<Any?>()
        }
    )

    /**
     * Tag 8 keeps the caller's own Calendar, so getDayName later changes that same object.
     */
    constructor(calendar: Calendar) : this(8, calendar) {
        // Calendar.get makes the calendar compute its fields now, before anything sets
        // DAY_OF_WEEK.
        calendar[Calendar.DAY_OF_WEEK]
    }

    /**
     * Tag 28 keeps only the EventSink; menuEntry is not stored.
     */
    constructor(eventSink: EventSink, menuEntry: Marker) : this(28, eventSink)

    /**
     * Tag 21 returns the JSONArray delegate, and every other tag returns it as a Uri, e.g.
     * Uri.EMPTY for an instance built by constructor(22).
     */
    override fun unwrap(): Any {
        return when (type) {
            21 -> {
                return delegate as JSONArray
            }

            else -> {
                return delegate as Uri
            }
        }
    }

    override fun getDayName(i: Int): CharSequence {
        var calendar = (delegate as Calendar)
        // This changes the shared Calendar delegate, and the change stays after the call. i takes
        // Calendar's weekday constants, e.g. Calendar.MONDAY (2) gives the short name in the
        // default locale.
        calendar.set(Calendar.DAY_OF_WEEK, i)
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
    }

    override fun listFeatures(): Array<String> {
        // Passes on the factory's own list, unlike getSupportedFeatures, which returns a fixed
        // list.
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        // The factory returns a handler object, and wrapping it lets callers use the typed
        // boundary interface; the same pattern appears in getStatics and
        // getWebkitToCompatConverter.
        return ProxyHelper.wrap(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Only the Date snapshot from calendar.time is stored, so later changes to the caller's
     * Calendar don't move the range.
     */
    override fun setStartDate(calendar: Calendar) {
        CommonUtils.clearTime(calendar)
        (delegate as DateRange).start = calendar.time
    }

    /**
     * Start is set through clearTime and end through setEndOfDay, and both are stored as Date
     * snapshots. Nothing checks that start comes before end.
     */
    override fun setDateRange(calendar: Calendar, calendar2: Calendar) {
        CommonUtils.clearTime(calendar)
        (delegate as DateRange).start = calendar.time
        CommonUtils.setEndOfDay(calendar2)
        (delegate as DateRange).end = calendar2.time
    }

    /**
     * Follows unwrap: tag 21 accepts a JSONArray, and every other tag accepts a Uri.
     */
    override fun isInstance(value: Any): Boolean {
        return when (type) {
            21 -> {
                value is JSONArray
            }

            else -> {
                value is Uri
            }
        }
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return ProxyHelper.wrap(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    /**
     * The result does not depend on delegate, so this works even when delegate is null.
     * onPostMessage separately checks Analytics.payloadFeature before it reads array-buffer
     * payloads.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf<String>(
            "WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return ProxyHelper.wrap(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * The view's dataTag is the key under which message goes into the EventSink, so delegate must
     * be an EventSink as set by the tag-28 constructor.
     */
    fun record(binder: MenuBinder, message: String) {
        val dataTag = binder.view.dataTag
        (delegate as EventSink).add(dataTag, message)
    }

    fun serialize(obj: Any?): String {
        // A fresh JsonWriter is built from the SerializerConfig on each call, so calls share no
        // writer state. StringWriter itself never throws IOException, so the catch only covers
        // failures from the writer and its encoders.
        val sw = StringWriter()
        try {
            val cfg = delegate as SerializerConfig
            val writer = JsonWriter(sw, cfg.objectEncoders, cfg.valueEncoders, cfg.fallbackEncoder, cfg.ignoreNullValues)
            writer.write(obj)
            writer.finish()
            writer.out.flush()
        } catch (e: IOException) {
            // Whatever was written before the failure is still returned
        }
        return sw.toString()
    }

    /**
     * The adapter itself is the evaluation context. An ExpressionException passes through
     * unchanged and any other Exception is wrapped, with an empty message when the cause has none.
     * Throwables that are not Exceptions, such as Errors, are not wrapped.
     */
    fun evaluate(expr: Expression): Any? {
        try {
            return expr.eval(this)
        } catch (e: ExpressionException) {
            throw e
        } catch (e: Exception) {
            throw ExpressionException(e.message ?: "", e)
        }
    }

    override fun k(view: View, insets: v0_2): v0_2 {
        when (type) {
            // Before a new InsetsListener is made, the previous one is removed from behavior.Y.
            // The contains check then keeps a single copy, so repeated inset dispatches never
            // stack listeners.
            1 -> {
                var dialog = delegate as SheetDialog
                dialog.insetsListener?.let {
                    dialog.behavior.Y.remove(it)
                }
                dialog.insetsListener = InsetsListener(dialog.sheet, insets).apply {
                    setWindow(dialog.window)
                }
                val list = dialog.behavior.Y
                val listener = dialog.insetsListener!!
                if (!list.contains(listener)) {
                    list.add(listener)
                }
                return insets
            }

            else -> {
                var layout = delegate as CoordinatorLayout
                // Objects.equals handles a null p, so the first dispatch always counts as a
                // change. Equal insets skip all work, including requestLayout.
                if (!Objects.equals(layout.p, insets)) {
                    layout.p = insets
                    val z = insets.d() > 0
                    layout.q = z
                    // Drawing stays enabled when q is true or a background exists. With d() = 0
                    // and no background, willNotDraw becomes true.
                    layout.setWillNotDraw(!z && layout.background == null)
                    val layoutParams = insets.a
                    if (!layoutParams.m()) {
                        for (i in 0 until layout.childCount) {
                            val childAt = layout.getChildAt(i)
                            if (childAt.fitsSystemWindows
                                && (childAt.layoutParams as CoordinatorParams).behavior != null
                                && layoutParams.m()
                            ) {
                                break
                            }
                        }
                    }
                    layout.requestLayout()
                }
                // Both branches return the same insets object unchanged.
                return insets
            }
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): SettingsModel {
        // getInt throws JSONException when the key is missing or is not a number. Only version 3
        // selects ObjectPool(4); any other value, e.g. 2, logs an error and falls back to
        // LegacySettingsTransform(3).
        val version = json.getInt("settings_version")
        val transform: SettingsTransform
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.",
                null
            )
            transform = LegacySettingsTransform(3)
        } else {
            transform = ObjectPool(4)
        }
        return transform.fromJson(delegate as LegacySettingsTransform, json)
    }

    /**
     * Called when an ad is successfully loaded.
     */
    override fun onAdLoaded() {
        // The ad is stored under its unit id and replaces any earlier entry for that id. Tags 18
        // and 19 expect a NativeAd target, and all other tags a RewardedAd.
        when (type) {
            18, 19 -> {
                val task = delegate as ActionRunnable
                val cache = task.owner as AdCache
                cache.map[(task.argument as AdUnitInfo).id] = task.target as NativeAd
            }
            24 -> {
                val task = delegate as ActionRunnable
                val cache = task.owner as AdCache
                cache.map[(task.argument as AdUnitInfo).id] = task.target as RewardedAd
            }
            else -> {
                val task = delegate as ActionRunnable
                val cache = task.owner as AdCache
                cache.map[(task.argument as AdUnitInfo).id] = task.target as RewardedAd
            }
        }
    }

    override fun onPostMessage(
        view: WebView?,
        message: InvocationHandler?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        repProxy: InvocationHandler?
    ) {
        // Unwrap the invocation handler into the BoundaryInterface
        val boundary = ProxyHelper.wrap(
            WebMessageBoundaryInterface::class.java, message
        ) as WebMessageBoundaryInterface

        // Map ports
        val handlers = boundary.ports
        // One EmbeddingCallback wraps each port handler in order, so a message without ports
        // yields an empty array.
        val ports = Array(handlers.size) { i ->
            EmbeddingCallback().apply {
                port = ProxyHelper.wrap(
                    WebMessagePortBoundaryInterface::class.java,
                    handlers[i]
                ) as WebMessagePortBoundaryInterface
            }
        }

        // Handle feature switching
        var msgData: WebMessageData? = null

        // Only when the payload feature is supported is the typed payload read. Type 0 is a string
        // and type 1 an array buffer; any other type leaves msgData null, so the message is
        // dropped without any call to the listener.
        if (Analytics.payloadFeature.isSupported()) {
            // Modern API Path
            val payload = ProxyHelper.wrap(
                WebMessagePayloadBoundaryInterface::class.java,
                boundary.messagePayload
            ) as WebMessagePayloadBoundaryInterface

            when (payload.type) {
                0 -> {
                    msgData = WebMessageData(payload.asString, ports)
                }
                1 -> {
                    msgData = WebMessageData(payload.asArrayBuffer, ports)
                }
                else -> {
                    // Unknown payload type
                }
            }
        } else {
            // Legacy API Path
            msgData = WebMessageData(boundary.data, ports)
        }

        // Notify the listener if we successfully constructed the data
        if (msgData != null) {
            // Create a peer to reply to the message
            val replyBoundary: IsomorphicObjectBoundaryInterface = ProxyHelper.wrap(
                JsReplyProxyBoundaryInterface::class.java, repProxy
            ) as JsReplyProxyBoundaryInterface
            // The reply peer is cast to ReplyPeer and passed to the listener so it can answer
            // through repProxy.
            val replyProxy = replyBoundary.getOrCreatePeer(ReplyHandler(replyBoundary, 0)) as ReplyPeer

            (delegate as MessageListener).onPostMessage(
                view, msgData, sourceOrigin, isMainFrame, replyProxy
            )
        }
    }

    /**
     * The RewardItem is not read. Tag 20 notifies through a RewardedHolder and every other tag
     * through a RewardedWrapper.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        when (type) {
            20 -> {
                (delegate as RewardedHolder).listener.onUserEarnedReward()
            }

            else -> {
                (delegate as RewardedWrapper).listener.onUserEarnedReward()
            }
        }
    }

    override fun toString(): String {
        return when (type) {
            // Tags 5 and 6 append the delegate, e.g. "TaggedAdapter@1b2c3d{fragment=...}". Other
            // tags keep the default text.
            5 -> "${super.toString()}{fragment=${delegate}}"
            6 -> "${super.toString()}{fragment=${delegate}}"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Volatile, so a write on one thread is seen by reads on others. Nothing in this class
         * assigns it.
         */
        @Volatile
        @JvmField
        var sInstance: TaggedAdapter? = null

        @JvmStatic
        fun convertArguments(factory: DescriptorFactory, list: ArrayList<Any?>): ArrayList<Any?> {
            // The returned list is a new list of the same size. When list is not empty, the
            // declared arguments must not be empty either, because lastIndex would be -1 and the
            // lookup would throw.
            val dims = factory.declaredArguments()
            return list.mapIndexed { index, obj ->
                // Arguments beyond the declared ones use the last declaration
                val dim = dims[minOf(index, dims.lastIndex)].type
                val type =
                    when {
                        obj is Long -> ValueType.INTEGER
                        obj is Double -> ValueType.NUMBER
                        obj is Boolean -> ValueType.BOOLEAN
                        obj is String -> ValueType.STRING
                        obj is WebMessageDataHolder -> ValueType.DATETIME
                        obj is RewardHolder -> ValueType.COLOR
                        obj is WebMessageMap -> ValueType.URL
                        obj is JSONObject -> ValueType.DICT
                        obj is JSONArray -> ValueType.ARRAY
                        // Only the exact classes checked above are accepted, so an Int, unlike a
                        // Long, throws here.
                        obj == null -> throw ExpressionException("Unable to find type for null", null)
                        else -> throw ExpressionException("Unable to find type for ${obj::class.java.name}", null)
                    }

                // An integer passed where a number is declared is widened to a double
                if (dim != type && obj is Long) {
                    when (dim) {
                        // For example, with one declared NUMBER argument and input [5L, 2L], both
                        // elements use that declaration and the result is [5.0, 2.0]. A Long
                        // declared as STRING is returned unchanged.
                        ValueType.NUMBER -> return@mapIndexed obj.toDouble()
                        else -> {}
                    }
                }
                obj
            }.toCollection(ArrayList())
        }

        @JvmStatic
        fun compare(op: ComparisonOp, comparable: Comparable<Any>, comparable2: Comparable<Any>): Boolean {
            // Only the sign of compareTo matters, e.g. 3 against 5 gives a negative value, so
            // LessThan is true and GreaterOrEqual is false. Any other ComparisonOp, such as an
            // equality operator, throws UnmatchedBranchException.
            return when (op) {
                is LessThan -> comparable.compareTo(comparable2) < 0
                is LessOrEqual -> comparable.compareTo(comparable2) <= 0
                is GreaterOrEqual -> comparable.compareTo(comparable2) >= 0
                is GreaterThan -> comparable.compareTo(comparable2) > 0
                else -> throw UnmatchedBranchException(0)
            }
        }
    }
}
