/*
 * Routes many unrelated callbacks through one class: each listener, factory or helper method casts
 * the field c to the collaborator it expects and works on it, and create and onAdFailedToLoad also
 * branch on the kind number b. Its jobs include a lazily built Firebase Analytics wrapper, running
 * a batch of SQL statements in one transaction with configurable error handling, side-menu
 * navigation, window-inset handling, backup and ad callbacks, and resuming a coroutine from a
 * Task. Because c is typed Any, it must already hold the type a method expects before that method
 * runs, or the cast throws ClassCastException.
 */
package com.google.android.material.internal

import accessibility.DrawerDismissAction

import ads.BannerAdHolder

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.format.DateFormat
import android.view.MenuItem
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import backup.AutoBackupJob
import backup.BackupClient

import callbacks.AutoBackupListener

import catalog.CatalogFragment

import com.PinkiePie
import com.bumptech.glide.d_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.meldaro.mrpillster.main.MainActivity
import com.meldaro.mrpillster.settings.SettingsFragment
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener

import div.BorderStyle
import div.DividerStyle
import div.Orientation

import util.VisibilityState

import events.Event
import events.EventListener

import expressions.ExpressionResolver

import factories.Factory

import failures.StatementFailure

import functions.Invokable

import graphics.InsetsValue

import helpers.BorderChecks

import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.jvm.internal.Ref

import modules.StoreModule

import app.ui.adapters.TimeSetListener

import presenters.Presenter

import providers.Provider

import app.history.HistoryFragment

import reflection.InstanceFactory

import results.ExecutionResult

import screens.ActivityTask
import screens.StatefulFragment

import sections.SectionFragment

import sql.DatabaseConnection
import sql.Statement
import sql.StatementSession

import support.ContextHolder
import support.StringBuilders

import time.Clock

import transport.EventStore
import transport.Scheduler
import transport.StoreComponent
import transport.Uploader
import transport.WorkScheduler

import app.ui.CommonUtils
import app.ui.FlutterLauncher

import values.ValueListener

import viewcompat.InsetsDispatcher
import viewcompat.InsetsImpl
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper

import widgets.BorderView
import widgets.DividerView

import wiring.UploaderModule

/**
 * The field c holds the object each method delegates to, and b is a kind code fixed at
 * construction: create returns a StoreComponent only when b is 23, and onAdFailedToLoad touches
 * the banner only when b is 9.
 */
class t_2(@JvmField var c: Any?, @JvmField val b: Int) :
    InsetsListener, androidx.appcompat.view.menu.MenuBuilder.Callback,
    DrawerDismissAction, InstanceFactory,
    BannerAdEventListener, InterstitialAdLoadListener,
    ValueListener, AutoBackupListener, OnCompleteListener<Any>, EventListener,
    Factory, org.chromium.net.c_2 {

    /**
     * c starts null here, so the caller must assign c before any method that casts it; getAnalytics does this
     * for both objects it builds.
     */
    constructor(kind: Int, flag: Boolean) : this(null, kind)
    /**
     * Kind 16 gets a fresh Rect as c, and every other kind gets an empty ConcurrentLinkedQueue.
     */
    constructor(kind: Int) : this(if (kind == 16) Rect() else ConcurrentLinkedQueue<Any>(), kind)
    /**
     * Wraps a new BackupClient for the given context as c, with kind 27.
     */
    constructor(context: Context) : this(BackupClient(context), 27)

    companion object {
        @JvmField
        var d: t_2? = null

        // Views that are a BorderView draw their own border. Any other view only gets an
        // elevation: the dimension resource when the border exists, is not empty, resolves
        // hasShadow to true and has no explicit shadow object, otherwise 0.
        @JvmStatic
        fun b(view: View, menuLocale: ExpressionResolver, border: BorderStyle?) {
            if (view is BorderView) {
                view.drawBorder(view, menuLocale, border)
                return
            }
            view.elevation = if (border != null && !BorderChecks.isEmpty(border) && (border.hasShadow.evaluate(menuLocale) as Boolean) && border.shadow == null)
                view.resources.getDimension(2131165458) else 0.0f
        }

        // A null style falls back to a fixed default colour and horizontal orientation. Otherwise
        // both values are resolved through the resolver, and anything other than HORIZONTAL makes
        // the divider vertical.
        @JvmStatic
        fun d(divider: DividerView, style: DividerStyle?, resolver: ExpressionResolver) {
            if (style == null) {
                divider.setDividerColor(335544320)
                divider.setHorizontal(true)
            } else {
                divider.setDividerColor((style.color.evaluate(resolver) as Number).toInt())
                divider.setHorizontal((style.orientation.evaluate(resolver) as Orientation) == Orientation.HORIZONTAL)
            }
        }

        // Depending on actionOnError, either rethrows the failure of the current statement or records it.
        @JvmStatic
        fun i(
            statementRef: Ref.ObjectRef<Statement?>, indexRef: Ref.IntRef, statements: Array<out Statement>,
            actionOnError: Int, analytics: t_2, errors: ArrayList<StatementFailure>, e: RuntimeException
        ) {
            // The message names the failing statement and its 1-based position, because h starts
            // the counter at 1 and advances it after each statement.
            val s = StringBuilders.buildWith(
                StringBuilder("Exception at statement '").append(statementRef.element).append("' (").append(
                    indexRef.element
                ).append(" out "),
                statements.size, ')'
            )
            // Ordinal 0 rethrows as an SQLException wrapping the original, ordinal 1 records a
            // failure and lets the batch continue, and any other ordinal drops the failure
            // silently.
            when (VisibilityState.ordinalOf(actionOnError)) {
                0 -> throw SQLException(s, e)
                1 -> errors.add(StatementFailure(s, null, e))
            }
        }

        // Builds a two-level chain on the first call only: the returned object's c is a holder
        // whose c is the FirebaseAnalytics instance, and logEvent unwraps both levels. Later calls
        // return the same object and ignore their context.
        @JvmStatic
        fun getAnalytics(context: Context): t_2 {
            if (d == null) {
                val analytics = t_2(12, false)
                val analyticsHolder = t_2(13, false)
                val firebase: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                analyticsHolder.c = firebase
                val enabled = java.lang.Boolean.TRUE
                firebase.setAnalyticsCollectionEnabled(enabled)
                // The finished_wizard user property is set only when the boolean preference under
                // this string resource key is true.
                if (CommonUtils.getBooleanPref(context, context.getString(2131952128), false)) {
                    firebase.setUserProperty("finished_wizard", "true")
                }
                analytics.c = analyticsHolder
                d = analytics
            }
            return d!!
        }
    }

    override fun onValueChanged(value: Any?) {
        if (value as Long? != null) {
            (c as Presenter).javaClass
        }
    }

    /**
     * On success the current date, formatted by CommonUtils, is stored under a preference key. On
     * failure an analytics event is logged and the job's onFailure Runnable runs.
     */
    override fun onAutoBackupResult(success: Boolean) {
        val job = c as AutoBackupJob
        if (success) {
            val context = (job.contextHolder as ContextHolder).context as Context
            val string = context.getString(2131952074)
            val calendar = Calendar.getInstance()
            CommonUtils.putStringPref(context, string, CommonUtils.formatDate(calendar.time))
            return
        }
        val context = (job.contextHolder as ContextHolder).context as Context
        val analytics = getAnalytics(context)
        analytics.logEvent(
            "backup",
            "backup_auto_failed",
            "backup_auto_failed_cloud"
        )
        (job.onFailure as Runnable).run()
    }

    /**
     * Calls the no-argument constructor held in c by reflection. An InvocationTargetException is
     * unwrapped so the constructor's own exception becomes the cause, and an
     * IllegalAccessException becomes an AssertionError.
     */
    override fun construct(): Any {
        val ctor = this.c as Constructor<*>
        try {
            return ctor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $ctor with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke $ctor with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }

    override fun create(): Any {
        when (b) {
            23 -> {
                val module = c as StoreModule
                val store = module.store as EventStore
                val clock = module.clock as Clock
                return StoreComponent(store, clock)
            }
            else -> {
                // Every kind other than 23 builds an Uploader. The modules are read in one order
                // but passed in the constructor's order: context, backend, store, executor,
                // scheduler, work scheduler, clock.
                val module = c as UploaderModule
                val contextProvider = module.contextProvider as Provider
                val scheduler = module.scheduler as Scheduler
                val workScheduler = module.workScheduler as WorkScheduler
                val backendProvider = module.backendProvider as Provider
                val storeProvider = module.storeProvider as Provider
                val executorProvider = module.executorProvider as Provider
                val clock = module.clock as Clock
                return Uploader(contextProvider, backendProvider, storeProvider, executorProvider, scheduler, workScheduler, clock)
            }
        }
    }

    override fun onEvent(e: Event) {
        (c as Presenter).javaClass
    }

    /**
     * Seconds are cleared from the calendar before the dialog opens at its hour and minute. The
     * same calendar goes to TimeSetListener, and the dialog uses the device's 12- or 24-hour
     * setting.
     */
    fun f(context: Context, date: Date): TimePickerDialog {
        val cal = Calendar.getInstance()
        cal.time = date
        CommonUtils.clearSeconds(cal)
        return TimePickerDialog(
            context, 2132018059, TimeSetListener(this, cal),
            cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)
        )
    }

    /**
     * Returns true only when it actually closes the drawer. A drawer that is closed or locked open
     * (lock mode 2 in DrawerLayout) is left alone and the method returns false.
     */
    override fun closeDrawer(view: View): Boolean {
        val drawer = c as DrawerLayout
        if (drawer.isDrawerOpen(view) && drawer.getDrawerLockMode(view) != 2) {
            drawer.closeDrawer(view, true)
            return true
        }
        return false
    }

    @Throws(IOException::class)
    override fun getChannel(): FileChannel {
        val pfd = c as ParcelFileDescriptor
        // A statSize of -1 means the descriptor is not a regular file. The descriptor is closed
        // before throwing so it does not leak.
        if (pfd.statSize == -1L) {
            pfd.close()
            throw IllegalArgumentException("Not a file: ".plus(pfd as Object))
        }
        // AutoCloseInputStream takes ownership of the descriptor, so closing the returned channel
        // also closes it.
        return ParcelFileDescriptor.AutoCloseInputStream(pfd).channel
    }

    // Runs all statements in one transaction and collects the failures that are not rethrown.
    fun h(actionOnError: Int, vararg statements: Statement): ExecutionResult {
        val statementIndex = Ref.IntRef()
        statementIndex.element = 1
        val currentStatement = Ref.ObjectRef<Statement?>()
        currentStatement.element = null
        val errors = ArrayList<StatementFailure>()
        var database: DatabaseConnection? = null
        var session: StatementSession? = null
        try {
            // If obtaining the connection throws, database stays null, so the finally block skips
            // both d_2 calls and there is no session to close.
            database = (c as Invokable).invoke() as DatabaseConnection
            session = StatementSession(database)
            val db: SQLiteDatabase = database.sqliteDatabase
            db.beginTransaction()
            for (index in statements.indices) {
                currentStatement.element = statements[index]
                try {
                    statements[index].execute(session)
                } catch (e: SQLException) {
                    // With ordinal 0, i throws a new SQLException from inside this catch. It
                    // escapes the loop and reaches the outer catch, which records a generic
                    // failure and skips setTransactionSuccessful, so the later statements never
                    // run.
                    i(currentStatement, statementIndex, statements, actionOnError, this, errors, e)
                } catch (e: IllegalStateException) {
                    i(currentStatement, statementIndex, statements, actionOnError, this, errors, e)
                }
                statementIndex.element ++ 
            }
            // The transaction is marked successful only when the loop finishes, meaning every
            // failure was recorded or dropped rather than rethrown.
            db.setTransactionSuccessful()
        } catch (e: SQLException) {
            errors.add(StatementFailure("Error during statements execution.", null, e))
        } catch (e: IllegalStateException) {
            errors.add(StatementFailure("Error during statements execution.", null, e))
        } finally {
            if (database != null) {
                // The session is closed between these two calls on the connection, and each call
                // runs only when a connection was obtained.
                d_2.a0(database)
            }
            session?.close()
            if (database != null) {
                d_2.Q(database)
            }
        }
        return ExecutionResult(errors)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val layout = c as u_2
        // The inset rectangle is allocated lazily on the first inset pass and reused afterwards.
        if (layout.insetRect == null) {
            layout.insetRect = Rect()
        }
        layout.insetRect.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset())
        val presenter = layout.menuPresenter
        val top = insets.topInset()
        val currentTop = presenter.topInset
        // Header top padding is recomputed only when the top inset changes. It stays zero when the
        // menu view has children or padHeaderByInset is false.
        if (currentTop != top) {
            presenter.topInset = top
            val paddingTop = if ((presenter.menuView.childCount > 0) || !presenter.padHeaderByInset) 0 else presenter.topInset
            val header = presenter.headerView
            header.setPadding(0, paddingTop, 0, header.getPaddingBottom())
        }
        // Bottom padding is set from the bottom inset on every pass, unlike the top padding above,
        // and left and right padding are forced to 0.
        val paddedView = presenter.headerView
        paddedView.setPadding(0, paddedView.getPaddingTop(), 0, insets.bottomInset())
        InsetsDispatcher.dispatch(presenter.menuView, insets)
        val impl: InsetsImpl = insets.impl
        // Drawing is skipped when there are no system insets or layout.insetForeground is null.
        layout.setWillNotDraw(impl.systemInsets().equals(InsetsValue.EMPTY) || layout.insetForeground == null)
        layout.postInvalidateOnAnimation()
        // The system insets are consumed, so views further down the dispatch do not receive them
        // again.
        return impl.consumeSystemInsets()
    }

    /**
     * Any Exception or Error thrown while logging is caught and ignored, so an analytics failure
     * does not reach the caller.
     */
    fun logEvent(bundle: Bundle?, eventName: String) {
        val holder = c as t_2
        try {
            val firebase: FirebaseAnalytics = (holder.c) as FirebaseAnalytics
            firebase.logEvent(eventName, bundle)
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }

    fun logEvent(eventName: String, action: String, label: String) {
        // The label and action are packed into a Bundle by CommonUtils and logged under eventName,
        // for example eventName "backup" with action "backup_auto_failed".
        logEvent(CommonUtils.toBundle(label, action), eventName)
    }

    override fun onAdClicked() {
    }

    /**
     * Only kind 9 tears down the holder's banner view, if it exists; the other branches read the
     * error without acting on it.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        when (b) {
            9 -> {
                error.toString()
                val bannerView: BannerAdView? = (c as BannerAdHolder).bannerView
                bannerView?.destroy()
            }
            else -> {
                error.getDescription()
            }
        }
    }

    override fun onAdLoaded() {
        val bannerView = (c as BannerAdHolder).bannerView
        bannerView?.visibility = 8
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // The interstitial is acted on only while the activity in c is not finishing.
        if (!(c as Activity).isFinishing) {
            PinkiePie.DianePie()
        }
    }

    /**
     * Turns a completed Task into a coroutine resumption. An exception resumes with failure, a
     * cancelled task without an exception cancels the continuation, and otherwise the task result
     * resumes it.
     */
    override fun onComplete(task: Task<Any>) {
        val exception = task.exception
        val continuation = c as kotlin.coroutines.Continuation<Any>
        if (exception == null) {
            if (task.isCanceled) {
                // Cancellation needs c to be a CancellableContinuation; a plain Continuation would
                // fail this cast.
                val cancellableContinuation = continuation as kotlinx.coroutines.CancellableContinuation<Any>
                cancellableContinuation.cancel(null as Throwable?)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun onImpression(data: ImpressionData) {
    }

    override fun onLeftApplication() {
    }

    /**
     * Returns false when c is null, when the item is already checked, or when the id is not
     * listed. Every listed id ends by closing the drawers and returning true.
     */
    override fun onMenuItemSelected(menu: androidx.appcompat.view.menu.MenuBuilder, item: MenuItem): Boolean {
        val listener = c
        var handled = false
        if (listener != null) {
            val activity = listener as MainActivity
            val itemId = item.itemId
            if (!activity.navigationView.getMenu().findItem(item.itemId).isChecked()) {
                val fragment: Fragment? = activity.getCurrentFragment()
                // A StatefulFragment on screen has its state reset before navigation replaces or
                // stacks on top of it.
                if (fragment is StatefulFragment) {
                    fragment.resetState(null, false)
                }
                val supportFragmentManager: FragmentManager = activity.getSupportFragmentManager()
                when (itemId) {
                    2131363029 -> FlutterLauncher.launchFlutter(activity, "buy_full_nav_menu_")
                    2131363030 -> {
                        CommonUtils.executeParallel(ActivityTask(activity, 0))
                    }
                    2131363031 -> {
                        // Most screens clear the back stack first so the new fragment starts a
                        // fresh stack. Settings is added on top of the current stack without
                        // clearing it.
                        activity.clearBackStack(supportFragmentManager, true)
                        activity.addFragmentToBackStack(supportFragmentManager, HistoryFragment())
                    }
                    2131363032 -> {
                        activity.clearBackStack(supportFragmentManager, true)
                        // Both prescription items share one handler and pass their own id so it
                        // can tell them apart.
                        activity.showPrescriptionsFragment(itemId)
                    }
                    2131363033 -> {
                        activity.clearBackStack(supportFragmentManager, true)
                        activity.showPrescriptionsFragment(itemId)
                    }
                    2131363034 -> {
                        activity.clearBackStack(supportFragmentManager, true)
                        activity.addFragmentToBackStack(supportFragmentManager, CatalogFragment())
                    }
                    2131363035 -> {
                        val analytics: t_2 = getAnalytics(activity)
                        analytics.logEvent(
                            "navigation",
                            "navigation_side_menu",
                            "navigation_side_menu_handbook"
                        )
                        activity.openLink(2131952132, false)
                    }
                    2131363036 -> {
                        val analytics: t_2 = getAnalytics(activity)
                        analytics.logEvent(
                            "navigation",
                            "navigation_side_menu",
                            "navigation_side_menu_feedback"
                        )
                        MainActivity.sendFeedbackEmail(activity)
                    }
                    2131363043 -> {
                        activity.clearBackStack(supportFragmentManager, true)
                        activity.addFragmentToBackStack(supportFragmentManager, SectionFragment())
                    }
                    // This item only clears the back stack, passing false instead of true, and
                    // opens no new fragment.
                    2131363044 -> activity.clearBackStack(supportFragmentManager, false)
                    2131363045 -> {
                        val analytics: t_2 = getAnalytics(activity)
                        analytics.logEvent(
                            "navigation",
                            "navigation_side_menu",
                            "navigation_side_menu_our_apps"
                        )
                        activity.openLink(2131952137, true)
                    }
                    2131363046 -> {
                        val progressDialog = MainActivity.progressDialog
                        val analytics: t_2 = getAnalytics(activity)
                        analytics.logEvent(
                            "navigation",
                            "navigation_side_menu",
                            "navigation_side_menu_settings"
                        )
                        activity.addFragmentToBackStack(activity.getSupportFragmentManager(), SettingsFragment())
                    }
                    else -> return handled
                }
                // Unlisted ids return above, before this line, so the drawer stays open for them.
                activity.drawerLayout.closeDrawers()
                handled = true
            }
        }
        return handled
    }

    /**
     * The menu-mode change callback needs no handling here.
     */
    override fun onMenuModeChange(menu: androidx.appcompat.view.menu.MenuBuilder) {
    }

    override fun onReturnedToApplication() {
    }
}
