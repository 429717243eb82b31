/*
 * Exposes single Android framework members (Handler.createAsync, DecimalFormatSymbols digit
 * strings, PackageInfo's long version code, the main executor, a job's network, the process name,
 * and Icon, DisplayCutout, ViewConfiguration and TextView properties) as methods on a stateless
 * object, each making one direct call. No version check happens here, so a caller must reach each
 * method only where the running platform provides that member.
 */
package app.compat

import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.Icon
import android.icu.text.DecimalFormatSymbols
import android.net.Network
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.PrecomputedText
import android.view.DisplayCutout
import android.view.ViewConfiguration
import android.widget.TextView
import app.tasks.MessageRunnable
import java.util.concurrent.Executor

object ApiCompat {

    fun createAsyncHandler(looper: Looper): Handler {
        return Handler.createAsync(looper)
    }

    /**
     * Makes the same call as createAsyncHandler. Messages posted to the returned Handler are
     * asynchronous, so synchronization barriers in the looper do not hold them back.
     */
    fun createAsyncHandlerCompat(looper: Looper): Handler {
        return Handler.createAsync(looper)
    }

    fun getDigitStrings(symbols: DecimalFormatSymbols): Array<String?>? {
        return symbols.digitStrings
    }

    fun getLongVersionCode(info: PackageInfo): Long {
        return info.longVersionCode
    }

    fun getMainExecutor(context: Context): Executor {
        return context.mainExecutor
    }

    fun getNetwork(parameters: JobParameters): Network? {
        return parameters.network
    }

    /**
     * Read afresh from Application.getProcessName on every access; nothing is cached.
     */
    val processName2: String
        get() = Application.getProcessName()

    /**
     * Any argument that is not an Icon fails here with ClassCastException, and getIconResPackage,
     * getIconType and getIconUri make the same cast.
     */
    fun getIconResId(`object`: Any): Int {
        return (`object` as Icon).resId
    }

    fun getIconResPackage(`object`: Any): String {
        return (`object` as Icon).resPackage
    }

    fun getSafeInsetBottom(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetBottom
    }

    fun getSafeInsetLeft(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetLeft
    }

    fun getSafeInsetRight(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetRight
    }

    fun getSafeInsetTop(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetTop
    }

    fun getScaledHoverSlop(configuration: ViewConfiguration): Int {
        return configuration.scaledHoverSlop
    }

    fun getTextMetricsParams(view: TextView): PrecomputedText.Params {
        return view.textMetricsParams
    }

    fun getIconType(`object`: Any): Int {
        return (`object` as Icon).type
    }

    fun getIconUri(`object`: Any): Uri {
        return (`object` as Icon).uri
    }

    /**
     * The token is queued together with the runnable, so removeCallbacksAndMessages with the same
     * token can cancel it. The result is false when the message could not be queued.
     */
    fun postDelayed(handler: Handler, runnable: MessageRunnable, token: Map<*, *>?, delayMillis: Long): Boolean {
        return handler.postDelayed(runnable, token, delayMillis)
    }

    fun setFirstBaselineToTop(view: TextView, firstBaselineToTopHeight: Int) {
        view.firstBaselineToTopHeight = firstBaselineToTopHeight
    }

    fun shouldShowMenuShortcuts(configuration: ViewConfiguration): Boolean {
        return configuration.shouldShowMenuShortcutsWhenKeyboardPresent()
    }
}
