/*
 * Runs one of many small behaviours chosen by an integer code fixed at construction. The single
 * argument and the two stored objects are cast to whatever types that branch expects. The branches
 * update variables and views, keep a list in step with visibility changes, send a beacon URL with
 * an optional Referer header, or react to the end or cancellation of asynchronous work. Most
 * branches return Unit, but a few return a Boolean or the argument itself. Both stored objects are
 * vals, so one instance always runs the same branch on the same collaborators.
 */
package app.binding.callbacks

import C7.q_2
import F8.u_2
import O2.j_2
import R.K_2
import X0.x_2
import Y0.z_2
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.e_2
import com.yandex.android.beacon.SendBeaconManager
import e3.v_2
import h8.n_2
import java.io.IOException
import java.util.concurrent.CancellationException
import k7.p_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import n7.N_2
import n7.i0_2
import n8.E3_2
import n8.I_2
import n8.Y3_2
import n8.Y5_2
import n8.Y_2
import n8.V1_2
import n8.n9_2
import org.json.JSONArray
import app.div.border.D_2
import app.div.border.E_2
import app.div.border.G
import app.div.border.H_2
import app.div.border.o_2

/**
 * One-argument function whose behaviour is selected by [classId];
 * [target] and [additional] hold the objects the selected branch works on.
 */
class ActionCallback : Lambda<Any?>, Function1<Any?, Any?> {

    /**
     * Chooses the branch in invoke. Any value not matched by an explicit branch falls through to
     * the final branch, which expects an IOException.
     */
    val classId: Int
    val target: Any?
    val additional: Any?

    constructor(classId: Int, target: Any?, additional: Any?) : super(1) {
        this.classId = classId
        this.target = target
        this.additional = additional
    }

    /**
     * Fixes the code to 19, the beacon branch. The factory is kept as target and the resolver as
     * additional.
     */
    constructor(factory: j_2, view: p_2, resolver: c8.h_2, owner: D_2) : super(1) {
        this.classId = 19
        this.target = factory
        this.additional = resolver
    }

    override fun invoke(p1: Any?): Any? {

        // Copies the variable's value into the shared holder and notifies only when it differs by
        // equals. Feeding the same value twice therefore notifies once.
        if (classId == 2) {

            p1 as q_2
            val new_value = p1.b()
            if ((target as Ref.ObjectRef<Any?>).element != new_value) {
                target.element = new_value
                (additional as W6.f_2).a(new_value)
            }

            return Unit

        } else if (classId == 3) {
            p1 as q_2
            // Forwards the variable only when the map has no value for its key. A key mapped to
            // null counts as absent, because get returns null in both cases.
            if (((target as z3.c_2).c as LinkedHashMap<*, *>)[p1.a()] == null)
                (additional as Function1<Any?, Any?>).invoke(p1)


            return Unit

        } else if (classId == 8) {
            p1 as g7.i?
            (target as Function1<Any?, Any?>).invoke(p1)
            ((additional as H_2) as A7.v_2).setTag(2131362075, null)
            return Unit
        } else if (classId == 16) {
            p1 as String
            // Does nothing until the holder has a non-null element. The held string is passed
            // first and the new string second.
            if ((target as Ref.ObjectRef<Any?>).element != null)
                (additional as p_2).B(target.element as String, p1)


            return Unit
        } else if (classId == 5) {
            p1 as Throwable?
            (target as d9.d_2).c.removeCallbacks(additional as Runnable)
            return Unit
        } else if (classId == 15) {
            p1 as h7.f_2?
            (target as Ref.ObjectRef<Any?>).element = p1
            // The holder always takes the new value, even null, but the text and selection change
            // only for a non-null value.
            if (p1 != null) {
                val input_view = additional as r7.r_2
                input_view.setText(p1.j())
                input_view.setSelection(p1.d)
            }

            return Unit
        } else if (classId == 18) {
            p1 as Y5_2
            val resolver = target as c8.h_2

            // True only when the evaluated string equals the stored string exactly.
            return p1.b.a(resolver) == additional as String
        } else if (classId == 1) {
            p1 as q_2
            val var_id = p1 is C7.i
            val div_ctx = target as p_2
            // A non-array variable, or a value that is not a JSONArray, is reported as an error
            // through the view instead of being thrown. Otherwise the transformed array is written
            // back. The argument is returned in every case.
            if (!var_id) {
                e_2.y(div_ctx.view_2, IllegalArgumentException("Action requires array variable"))
            } else {
                val value = p1.b()
                val array = (value as? JSONArray)
                if (array == null)
                    e_2.y(div_ctx.view_2, IllegalArgumentException("Invalid variable value"))
                else
                    (p1 as C7.i).g((additional as Function1<Any?, Any?>).invoke(array) as JSONArray)

            }
            return p1
        } else if (classId == 9) {
            p1 as String
            // Stores the text as the view's accessibility state description
            K_2(2131363358, CharSequence::class.java, 64, 30, 2).g(additional as View, p1)
            return Unit
        } else if (classId == 0) {
            p1 as MutableList<Any?>
            p1.add(target as Int, additional)
            return Unit
        } else if (classId == 6) {
            p1 as MutableList<Any?>
            p1.add(n_2(additional as List<*>, h8.l_2.h))
            return Unit
        } else if (classId == 13) {
            p1 as E3_2
            (additional as r7.q_2).setImageScale(O0.r_2.S0(p1))
            return Unit
        } else if (classId == 14) {
            p1 as Y3_2
            // Android input type flags for each text type
            val input_type = when (p1.ordinal) {
                0 -> 1
                1 -> 131073
                2 -> 3
                3 -> 12290
                4 -> 33
                5 -> 17
                6 -> 129
                else -> throw E0.c_2(0)
            }
            val input_view = additional as r7.r_2
            input_view.setInputType(input_type)
            // Only the multi-line type lets text wrap; every other type scrolls horizontally.
            input_view.setHorizontallyScrolling(p1 != Y3_2.MULTI_LINE_TEXT)
            return Unit
        } else if (classId == 12) {
            p1 as V1_2
            target as G
            target.setWrapDirection(
                if (N_2.`$SwitchMap$n8$V1_2`[p1.ordinal] == 1) {
                    0
                } else {
                    1
                }
            )
            return Unit
        } else if (classId == 11) {
            p1 as V1_2
            target as r7.t_2
            target.setOrientation(
                if (N_2.`$SwitchMap$n8$V1_2`[p1.ordinal] == 1) {
                    0
                } else {
                    1
                }
            )
            return Unit
        } else if (classId == 10) {
            p1 as Boolean
            val view = additional as ViewGroup
            (view as o_2).setNeedClipping(p1)
            val parent = view.parent
            // Turning clipping off also clears clipChildren on a ViewGroup parent, so the parent
            // does not cut the drawing. Turning it on leaves the parent unchanged.
            if (!p1 && parent is ViewGroup)
                parent.clipChildren = false

            return Unit
        } else if (classId == 19) {

            p1 as Y_2
            val factory = target as j_2
            val handler = factory.g as B1.a_2
            val resolver = additional as c8.h_2

            // Nothing is sent when the URL expression is missing or evaluates to null, or when the
            // provider yields no manager.
            val notify_resolved_types = p1.d?.a(resolver) as Uri?
            if (notify_resolved_types != null) {
                val reporter = (handler.d as o8.a_2).get() as SendBeaconManager?
                if (reporter != null) {
                    val headers = LinkedHashMap<String, String>()

                    // A Referer header is added only when that expression exists. Its evaluated
                    // Uri is sent as a string.
                    p1.g?.let {
                        headers["Referer"] = (it.a(resolver) as Uri).toString()
                    }
                    reporter.addUrl(notify_resolved_types, headers, p1.f)
                }
            }


            return Unit
        } else if (classId == 23) {
            p1 as Throwable?
            target as u.h_2
            // A null throwable passes c() of additional to a. A CancellationException sets d, and
            // the three references are cleared only if cancelling the future succeeds. Any other
            // throwable goes to b.
            if (p1 == null)
                target.a((additional as c9.H_2).c())
            else if ((p1) is CancellationException) {
                target.d = true
                val future = target.b
                if (future != null && future.c.cancel(true)) {
                    target.a = null
                    target.b = null
                    target.c = null
                }

            } else
                target.b(p1)


            return Unit

        } else if (classId == 20) {

            p1 as g7.i?
            if (p1 != null) {
                val image_view = additional as ImageView
                image_view.visibility = View.VISIBLE
                if (p1 is g7.h_2) {
                    image_view.setImageDrawable(p1.a)
                } else if (p1 is g7.g_2) {
                    image_view.setImageBitmap(p1.a)
                }
            }

            (target as b7.d_2).visibility = View.VISIBLE
            return Unit
        } else if (classId == 21) {
            p1 as n9_2
            // The map records, by key b, whether the item is currently in the list; a missing
            // entry counts as false.
            val is_condition_defined = ((target as n7.M).m[(additional as u_2).b] as Boolean?) ?: false
            val new_condition = p1 != n9_2.GONE



            // The list changes only when the item moves between GONE and not GONE. Becoming
            // visible inserts the item and becoming GONE removes it; in every case the map takes
            // the new state.
            if (!is_condition_defined && new_condition) {
                // Insert before the first item with a greater index, or at the end
                var position = (target as n7.M).k.indexOfFirst { (it as u_2).a > (additional as u_2).a }
                // Example: if the list holds items whose a values are 1, 3 and 5, inserting a = 4
                // finds index 2 and places it there. Inserting a = 7 finds -1 and so appends at
                // size 3, which keeps the list ordered by a.
                position = if (position != -1) {
                    position
                } else {
                    (target as n7.M).k.size
                }
                (target as n7.M).k.add(position, additional as u_2)
                (target as n7.M).c(position)

            } else if (is_condition_defined && !new_condition) {
                val position = (target as n7.M).k.indexOf(additional as u_2)
                (target as n7.M).k.removeAt(position)
                (target as n7.M).g(position)
            }
            (target as n7.M).m[(additional as u_2).b] = new_condition


            return Unit
        } else if (classId == 17) {

            p1 as Number
            val tab_item = additional as c8.c_2
            (target as i0_2).g.addAll(tab_item.e().c() as Collection<*>)
            return Unit


        } else if (classId == 22) {

            val value = (p1 as Number).toLong()
            (target as q7.h_2).j = value

            (additional as E_2).divTabsAdapter?.let {
                val pager = it.x
                if (pager != null) {
                    // Clamps into Int range before converting, so 5000000000 becomes Int.MAX_VALUE
                    // instead of wrapping. The page changes, with smooth scrolling, only when it
                    // differs from the current one.
                    val position = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
                    val viewPager = pager.c as a8.u_2
                    if (viewPager.currentItem != position)
                        viewPager.setCurrentItem(position, true)
                }
            }
            return Unit


        } else if (classId == 7) {

            p1 as n8.M

            if ((p1) is I_2) {
                val y_list = p1.c.y.a(additional as c8.h_2)
                (target as F8.g_2).addLast(y_list)
            }
            // Returns true for every item, whether or not anything was added.
            return true


        } else if (classId == 4) {

            p1 as Throwable?
            if (p1 is z_2) {
                // The load is stopped only for z_2 errors, using their id. cancel(false) is then
                // called in every case, null included.
                val load_id = p1.b
                (target as x_2).stop(load_id)
            }
            (additional as v_2).cancel(false)
            return Unit
        } else {

            // Every code without its own branch lands here. p() runs while holding the listener's
            // monitor, so it cannot overlap other code synchronized on the same listener.
            p1 as IOException
            val listener = target as y9.f_2
            synchronized(listener) {
                (additional as A4.g_2).p()

            }
            return Unit
        }
    }
}
