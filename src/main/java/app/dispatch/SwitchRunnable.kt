/*
 * Runs one deferred call chosen by kind, with a target and an argument stored untyped at
 * construction. run() casts both to the types that kind expects, so a mismatched pair fails only
 * when run. Most kinds just forward the two objects to a method of a library class. A few do more:
 * one forces a highest-priority upload and then releases a latch. Another completes a task source
 * with a computed result or failure. Others run a command and then call a completion hook, or
 * build a date-format error message for a text field.
 */
package app.dispatch

import android.adservices.topics.GetTopicsRequest
import android.app.Activity
import android.graphics.Typeface
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebView
import androidx.appcompat.app.q_2
import com.applovin.impl.adview.a_2
import com.applovin.impl.p9_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.NativeCrashReporter
import com.applovin.impl.sdk.i
import com.applovin.impl.sdk.j_2
import com.applovin.impl.sdk.k_2
import com.applovin.impl.sdk.l_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.nativeAd.b_2
import com.applovin.impl.sdk.o_2
import com.applovin.impl.sdk.s_2
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError
import com.chartboost.sdk.impl.q6_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.datepicker.G
import com.google.android.material.datepicker.h_2
import com.google.android.material.textfield.TextInputLayout
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.sdk.controller.v_2
import com.unity3d.services.store.core.api.Store
import eventmaps.ParameterStore
import fonts.FontRetrievedCallback
import layoutinfo.LayoutInfo
import support.WorkProcessor
import tasks.ResultSupplier
import tokens.WorkToken
import transport.SendPriority
import transportruntime.TransportImplementation
import transportruntime.TransportRuntimeHolder
import windowinfo.LayoutInfoCallback
import workstop.WorkStopHandler
import java.util.Date
import java.util.HashMap
import java.util.concurrent.CountDownLatch

/**
 * Runnable that performs one of several actions, selected by [kind], on [target] with [argument].
 */
class SwitchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * Each branch runs synchronously on whatever thread calls run(); nothing here switches
     * threads.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val client = target as EventStatusClickListener
                // An Exception from the upload is swallowed and the latch is counted down after
                // the try, so a waiting thread is released whether the upload succeeded or threw.
                try {
                    val transport = client.transport
                    val priority = SendPriority.HIGHEST
                    if (transport is TransportImplementation) {
                        // A context with the highest priority is derived from the transport's own
                        // and handed to the shared runtime's uploader.
                        val request = transport.transportContext.withPriority(priority)
                        TransportRuntimeHolder.getInstance().uploader.upload(request, 1)
                    } else {
                        val tag = "TRuntime.".concat("ForcedSender")
                        // Only transports of another type reach this branch, and the warning is
                        // written only when the tag is loggable at level 5 (WARN).
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (e: Exception) {
                }
                (argument as CountDownLatch).countDown()
            }

            // Hands the retrieved typeface straight to the callback.
            1 -> (target as FontRetrievedCallback).onFontRetrieved(argument as Typeface)

            2 -> q6_2.a(target as StartCallback, argument as StartError)

            3 -> {
                (target as LayoutInfoCallback).consumer.accept(argument as LayoutInfo)
            }

            4 -> {
                val source = argument as TaskCompletionSource<Any?>
                val supplier = target as ResultSupplier
                try {
                    // The task source gets either compute()'s value or the Exception it threw, so
                    // waiters on the task see one outcome.
                    source.setResult(supplier.compute())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            5 -> {
                // The target is cast to a nullable Int, so a null target is passed through.
                Store.a(target as Int?, argument as String)
            }

            6 -> {
                ((target as WorkStopHandler).processor as WorkProcessor).stopWork(
                    argument as WorkToken,
                    3
                )
            }

            7 -> {
                // Kinds 7 and 8 do the same work with target and argument swapped: the command
                // runs first, and the finally block calls a() on the executor even when the
                // command throws.
                val runnable = argument as Runnable
                val executor = target as q_2
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }

            8 -> {
                val command = target as Runnable
                val executor = argument as q_2
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }

            9 -> {
                // Hands the map to the parameter store's static apply method together with the
                // store itself.
                ParameterStore.applyParameters(
                    target as ParameterStore,
                    argument as HashMap<*, *>
                )
            }

            10 -> {
                // Kinds 10 through 25 pass target and argument unchanged to a static method that
                // takes the target as its first parameter; their effects are defined in those
                // classes.
                a_2.o(target as a_2, argument as AppLovinAd)
            }

            11 -> {
                a_2.a(target as a_2, argument as MotionEvent)
            }

            12 -> {
                a_2.u(target as a_2, argument as WebView)
            }

            13 -> {
                AppLovinAdServiceImpl.c(
                    target as AppLovinAdServiceImpl,
                    argument as p9_2
                )
            }

            14 -> {
                NativeCrashReporter.a(
                    target as NativeCrashReporter,
                    argument as com.applovin.impl.sdk.e_2.b_2
                )
            }

            15 -> i.d(target as i, argument as Activity)
            16 -> i.a(target as i, argument as String)
            17 -> j_2.o(
                target as j_2,
                argument as AppLovinSdkInitializationConfiguration
            )

            18 -> k_2.a(
                target as k_2,
                argument as AppLovinBidTokenCollectionListener
            )

            19 -> l_2.a(
                target as l_2,
                argument as AppLovinBidTokenCollectionListener
            )

            20 -> b_2.e(
                target as b_2,
                argument as AppLovinNativeAdImpl
            )

            // The argument is cast to a nullable Long, so null may be passed through.
            21 -> o_2.b(
                target as o_2,
                argument as Long?
            )

            22 -> s_2.e(target as s_2, argument as List<*>)
            23 -> s_2.c(target as s_2, argument as String)
            24 -> s_2.d(
                target as s_2,
                argument as GetTopicsRequest
            )

            25 -> AppLovinAdapterAdViewListener.a(
                target as AppLovinAdapterAdViewListener,
                argument as AppLovinAd
            )

            26 -> {
                // Shows the invalid-date-format error with the expected format and an example date
                val formatArgs = arrayOfNulls<Any>(1)
                // Reads the text field and date formatter from the watcher so the error is shown
                // on its field.
                val watcher = target as h_2
                val textInputLayout: TextInputLayout = watcher.b
                val context = textInputLayout.context
                val invalidFormat = context.getString(2131952308)
                val useFormat = String.format(
                    context.getString(2131952310),
                    (argument as String).replace(' ', '\u00a0')
                )
                val example = context.getString(2131952309)
                val date = Date(G.f().timeInMillis)
                // The example is a date formatted with the watcher's own formatter, also with
                // non-breaking spaces.
                formatArgs[0] = watcher.d.format(date).replace(' ', '\u00a0')
                // The three parts are joined with newlines into one error string.
                textInputLayout.setError(invalidFormat + "\n" + useFormat + "\n" + String.format(example, *formatArgs))
                watcher.a()
            }

            // Hands the runnable and latch to the thread manager's static method.
            27 -> IronSourceThreadManager.b(target as Runnable, argument as CountDownLatch)
            // Any kind above 28, or a negative kind, falls through to the last branch.
            28 -> v_2.i(target as v_2, argument as String)
            else -> v_2.r_2.a(target as v_2.r_2, argument as String)
        }
    }
}
