/*
 * Serves several roles depending on the constructor used: holding a weak set of lifecycle
 * listeners, scale-animating one view, and queuing beacon URLs through an InstanceProvider kept in
 * the same animated field. show and hide flip the isShown and isHidden flags and then start a 300
 * ms scale animation around a computed pivot. The same flags decide whether the beacon methods
 * send anything. Every method casts animated to the type its role needs, so each method works only
 * on an instance whose field holds that type.
 */
package support

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.yandex.android.beacon.SendBeaconManager
import divdata.BeaconAction
import divdata.VisibilityBeacon
import expression.ValueResolver
import inject.InstanceProvider
import interpolation.EasingInterpolator
import transitions.VisibilityAnimationListener
import app.ui.CommonUtils
import java.util.Collections
import java.util.WeakHashMap

/** Scale-animates a view in and out; also keeps lifecycle listeners and sends beacons. */
@Suppress("UNCHECKED_CAST")
class VisibilityAnimationHandler : ListenerLifecycle {

    var animated: Any? = null

    var isShown = false
    var isHidden = false

    constructor() {
        // Weak keys let listeners drop out of the set once nothing else references them.
        animated = Collections.newSetFromMap(WeakHashMap<LifecycleListener, Boolean>())
    }

    constructor(animated: View) {
        isHidden = false
        isShown = false
        this.animated = animated
    }

    constructor(mode: Int)

    fun sendActionBeacon(action: BeaconAction, resolver: ValueResolver) {
        val actionUrl = action.url?.evaluate(resolver) as Uri?
        if (isHidden && actionUrl != null) {
            ((animated as InstanceProvider).get() as SendBeaconManager?)?.let { sendBeaconManager ->
                val referer = action.referer?.let { (it.evaluate(resolver) as Uri).toString() }
                // A Referer header is added only when the action has a referer expression;
                // otherwise the header map stays empty.
                val headers: MutableMap<String, String> = mutableMapOf()
                if (referer != null) {
                    headers["Referer"] = referer
                }
                sendBeaconManager.addUrl(actionUrl, headers, action.payload)
            }
        }
    }

    fun sendUrlBeacon(urlBeacon: VisibilityBeacon, resolver: ValueResolver) {
        (urlBeacon.url?.evaluate(resolver) as Uri?)?.let { beaconUrl ->

            val scheme = beaconUrl.scheme
            // Only http and https URLs are queued; any other scheme, including a null one, returns
            // without sending.
            if (scheme != "http" && scheme != "https") {
                return
            }

            if (isShown) {
                ((animated as InstanceProvider).get() as SendBeaconManager?)?.let { sendBeaconManager ->
                    val referer = urlBeacon.referer?.let { (it.evaluate(resolver) as Uri).toString() }
                    val headers: MutableMap<String, String> = mutableMapOf()
                    if (referer != null) {
                        headers["Referer"] = referer
                    }
                    sendBeaconManager.addUrl(beaconUrl, headers, urlBeacon.payload)
                }
            }
        }
    }

    fun show() {
        // The view animates in when it is not visible or a hide has started, and isShown blocks a
        // second start while it is set.
        if ((animated as View).visibility != View.VISIBLE || isHidden) {
            if (!isShown) {
                isHidden = false
                isShown = true

                animateScale(from = 0f, to = 1f, visibility = View.VISIBLE)
            }
        }
    }

    fun hide() {
        // Mirrors show: it animates out when the view is visible or a show has started, and
        // isHidden blocks a second start.
        if ((animated as View).visibility == View.VISIBLE || isShown) {
            if (!isHidden) {
                isShown = false
                isHidden = true

                animateScale(from = 1f, to = 0f, visibility = View.GONE)
            }
        }
    }

    fun animateScale(from: Float, to: Float, visibility: Int) {
        val view = animated as View
        // A running animation is cancelled first so that two scale animations never overlap on the
        // view.
        if (view.animation != null) {
            view.animation.cancel()
        }
        val pivotX: Float
        val pivotY: Float
        // A ViewGroup needs at least one child; the pivot is the center of its first child at the
        // bottom end corner. For example, width 200 and child width 40 give pivotX = (200 - 20) /
        // 200 = 0.9 left-to-right, or 20 / 200 = 0.1 right-to-left.
        if (view is ViewGroup) {
            val isRtl = CommonUtils.isRtlLayout(view.context)
            val halfChildWidth = view.getChildAt(0).width / 2f
            pivotX = (if (!isRtl) view.width - halfChildWidth else halfChildWidth) / view.width
            pivotY = (view.height - view.getChildAt(0).height / 2f) / view.height
        } else {
            pivotX = .5f
            pivotY = .5f
        }
        val animator = ScaleAnimation(
            from, to, from, to,
            Animation.RELATIVE_TO_SELF, pivotX,
            Animation.RELATIVE_TO_SELF, pivotY
        )
        animator.duration = 300L
        animator.interpolator = EasingInterpolator(2)
        // fillAfter keeps the final scale after the animation ends, and the listener receives this
        // handler along with the target visibility.
        animator.fillAfter = true
        animator.setAnimationListener(VisibilityAnimationListener(this, visibility))
        view.startAnimation(animator)
    }

    override fun removeListener(listener: LifecycleListener) {
        (animated as MutableSet<LifecycleListener>).remove(listener)
    }

    override fun addListener(listener: LifecycleListener) {
        (animated as MutableSet<LifecycleListener>).add(listener)
        if (isShown) {
            listener.onDestroy()
        } else if (isHidden) {
            listener.onStart()
        } else {
            listener.onStop()
        }
    }
}
