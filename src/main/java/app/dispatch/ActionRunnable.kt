/*
 * Packs many small deferred tasks into one Runnable class. Each instance stores an integer kind
 * plus three untyped slots (owner, target, argument). run() casts the slots to the types its kind
 * expects and performs that one task. A slot of the wrong type fails only at run time, with a cast
 * exception. Several kinds hand this same instance to a queue or scheduler inside an adapter with
 * a fixed tag. The header-scroll kind re-posts itself each animation frame until the scroller
 * stops.
 */
package app.dispatch

import webview.compat.TaggedAdapter
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.work.impl.background.systemalarm.ConstraintProxy
import behaviors.HeaderScrollBehavior
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import components.ZoneGroup
import consumers.ValueConsumer
import divcontext.DivViewContext
import divmodel.DivEntry
import divs.DivLoader
import executors.SerialQueue
import functions.KotlinFunction1
import logging.LoggerHolder
import queues.TaskQueue
import reports.SessionReport
import results.ResultRunnable
import schedulers.WorkScheduler
import sliderbinding.SliderBinder
import sliders.SliderView
import support.ViewState
import views.InsetsAnimation
import views.VariableListener
import views.ViewHelper
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Runnable that performs one of several actions, selected by [kind], using [owner], [target] and [argument].
 */
class ActionRunnable : Runnable {
    /**
     * Chooses the branch in run(); it is fixed at construction, so an instance keeps performing
     * the same task each time it runs.
     */
    @JvmField
    val kind: Int
    /**
     * The slots are mutable and their meaning depends on kind; for kind 3, target is the Callable,
     * argument the consumer and owner the Handler.
     */
    @JvmField
    var owner: Any?
    @JvmField
    var target: Any?
    @JvmField
    var argument: Any?

    constructor(
        kind: Int,
        owner: Any?,
        target: Any?,
        argument: Any?
    ) {
        this.kind = kind
        this.owner = owner
        this.target = target
        this.argument = argument
    }

    /**
     * Only reorders its parameters into the primary constructor; the Boolean is ignored.
     */
    constructor(target: Any?, unused: Boolean, argument: Any?, owner: Any?, kind: Int)
        : this(kind, owner, target, argument)

    /**
     * Presets kind 3 with empty slots, which must be filled before run(), since casting null to
     * the non-null Callable, consumer or Handler types throws.
     */
    constructor() : this(3, null, null, null)

    /**
     * Fixes kind 6: run() applies the view state to the view and then starts the animator; the
     * InsetsAnimation parameter is not stored.
     */
    constructor(target: View?, unused: InsetsAnimation, argument: ViewState?, owner: ValueAnimator?)
        : this(6, owner, target, argument)

    override fun run() {
        when (kind) {
            // Sends the report and resets the dropped counter, then blocks this thread for an
            // exponential backoff so the next send waits.
            0 -> {
                val eventStatus = owner as EventStatusClickListener
                val request = target as SessionReport
                eventStatus.sendReport(request, argument as TaskCompletionSource<Any?>)
                (eventStatus.onDemandCounter.droppedCount as AtomicInteger).set(0)
                // Back off before the next attempt, capped at one hour
                val baseWaitMs = 60000.0 / eventStatus.ratePerMinute
                // Example: ratePerMinute 10 gives a base wait of 6000 ms; with base 2 and step 3
                // the wait is 6000 × 2³ = 48000 ms; a huge step is cut down to 3,600,000 ms.
                val count = eventStatus.calcStep()
                val waitMs = min(3_600_000.0, baseWaitMs * eventStatus.base.toDouble().pow(count.toDouble()))
                String.format(Locale.US, "%.2f", waitMs / 1000.0)
                Log.isLoggable("FirebaseCrashlytics", 3)
                try {
                    // An interrupt just ends the wait early; the empty catch ignores it.
                    Thread.sleep(waitMs.toLong())
                } catch (e: InterruptedException) {
                }
            }

            // Kinds 1, 2, 4 and 5 wrap this same instance in a TaggedAdapter with tag 18, 19, 24
            // or 25 and submit it; what runs later depends on that adapter.
            1 -> (target as TaskQueue).submit(TaggedAdapter(this, 18))

            2 -> (target as TaskQueue).submit(TaggedAdapter(this, 19))

            3 -> {
                val callable = target as Callable<*>
                var result: Any? = null
                try {
                    // Any Exception from the call is swallowed and leaves result null, so the
                    // consumer is still called back, with null.
                    result = callable.call()
                } catch (e: Exception) {
                }
                val msg = ResultRunnable(
                    6,
                    argument as ValueConsumer,
                    result
                )
                (owner as Handler).post(msg)
            }

            4 -> (target as SerialQueue).submit(TaggedAdapter(this, 24))

            5 -> (target as SerialQueue).submit(TaggedAdapter(this, 25))

            6 -> {
                ViewHelper.applyState(target as View, argument as ViewState)
                (owner as ValueAnimator).start()
            }

            // Kinds 7 and 8 likewise wrap this instance, here in a VariableListener with tag 5 or
            // 6, before submitting it.
            7 -> (target as WorkScheduler).submit(VariableListener(this, 5))

            8 -> (target as WorkScheduler).submit(VariableListener(this, 6))

            9 -> {
                val pendingResult = owner as BroadcastReceiver.PendingResult
                val context = argument as Context
                val intent = target as Intent
                try {
                    // Each flag defaults to false when its extra is absent, so a missing key
                    // disables that proxy component.
                    val useBatteryNotLowProxy = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val useBatteryChargingProxy = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val useStorageLowProxy = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val useNetworkStateProxy = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
                    LoggerHolder.get()
                    ZoneGroup.setEnabled(context, ConstraintProxy.BatteryNotLowProxy::class.java, useBatteryNotLowProxy)
                    ZoneGroup.setEnabled(context, ConstraintProxy.BatteryChargingProxy::class.java, useBatteryChargingProxy)
                    ZoneGroup.setEnabled(context, ConstraintProxy.StorageNotLowProxy::class.java, useStorageLowProxy)
                    ZoneGroup.setEnabled(context, ConstraintProxy.NetworkStateProxy::class.java, useNetworkStateProxy)
                } finally {
                    // finish() runs even if enabling a component throws, so the broadcast's
                    // pending result is released.
                    pendingResult.finish()
                }
            }

            // Loads the entry by its id into the given view context.
            10 -> (target as DivLoader).load(
                (argument as DivEntry).id,
                owner as DivViewContext
            )

            11 -> {
                val divSlider = argument as SliderView
                // Overlap is checked only when at least one tick drawable exists; a missing
                // drawable counts as width 0.
                if (divSlider.activeTickMarkDrawable != null || divSlider.inactiveTickMarkDrawable != null) {
                    // Example: min 0 and max 10 give 10; drawables 12 and 8 px wide give a mark
                    // width of 12, and 12 × 10 = 120 px exceeds a 100 px slider.
                    val tickCount = divSlider.maxValue - divSlider.minValue
                    val activeTickMarkDrawable: Drawable? = divSlider.activeTickMarkDrawable
                    val activeWidth = activeTickMarkDrawable?.intrinsicWidth ?: 0
                    val inactiveTickMarkDrawable: Drawable? = divSlider.inactiveTickMarkDrawable
                    val tickMarkWidth = max(
                        activeWidth,
                        inactiveTickMarkDrawable?.intrinsicWidth ?: 0
                    )
                    // Report overlapping ticks once
                    if (tickMarkWidth * tickCount > divSlider.width) {
                        val binder = owner as SliderBinder
                        val divParsingEnvironment = binder.errorCollector
                        if (divParsingEnvironment != null) {
                            // Scans the whole list for an earlier error with the same message so
                            // the overlap error is added once; a null collector skips both the
                            // scan and the add.
                            val listIterator = divParsingEnvironment.errors.listIterator()
                            var found = false
                            while (listIterator.hasNext()) {
                                if ((listIterator.next() as Throwable).message == "Slider ticks overlap each other.") {
                                    found = true
                                }
                            }
                            if (!found) {
                                val divParsingEnvironment2 = binder.errorCollector
                                if (divParsingEnvironment2 != null) {
                                    val error = Throwable("Slider ticks overlap each other.")
                                    divParsingEnvironment2.errors.add(error)
                                    // Observers of the collector are notified only after the new
                                    // error is in the list.
                                    divParsingEnvironment2.notifyChanged()
                                }
                            }
                        }
                    }
                }
            }

            12 -> {
                // Reads the owner's current width and passes it to the callback; before the view
                // is laid out this is 0.
                val width = (owner as View).width
                val callback = argument as KotlinFunction1<Int, Unit>
                callback.invoke(width)
            }

            else -> {
                // Any other kind drives a header fling; nothing happens when the view or the
                // scroller is null.
                val view = argument as View?
                if (view != null) {
                    val behavior = owner as HeaderScrollBehavior
                    val overScroller = behavior.scroller
                    if (overScroller != null) {
                        val computeScrollOffset = overScroller.computeScrollOffset()
                        val coordinatorLayout = target as CoordinatorLayout
                        if (computeScrollOffset) {
                            behavior.setHeaderOffset(coordinatorLayout, view, overScroller.currY)
                            // While the scroller still computes an offset, the header moves to its
                            // current Y and this runnable re-posts itself for the next frame.
                            view.postOnAnimation(this)
                        } else {
                            // When the scroller reports no further offset, the self-posting stops
                            // and the finishing calls below run instead.
                            val baseBehavior = behavior as AppBarLayout.BaseBehavior<AppBarLayout>
                            val appBarLayout = view as AppBarLayout
                            baseBehavior.H(coordinatorLayout, appBarLayout)
                            if (appBarLayout.n) {
                                appBarLayout.h(appBarLayout.i(AppBarLayout.BaseBehavior.D(coordinatorLayout)))
                            }
                        }
                    }
                }
            }
        }
    }
}
