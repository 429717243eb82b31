/*
 * Bundles many unrelated one-argument callbacks into one class. The target captured at
 * construction and the arity index decide what invoke does, and p1 is cast to whatever type that
 * branch expects. Branches update views, pass variable and expression names to listeners, re-run
 * dependent actions, resume a coroutine, and build or format serialization descriptors. No cast is
 * checked until invoke runs, so a target or argument of the wrong type fails only at that point.
 */
package div.pager

import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.div.border.ColumnLayout
import app.div.border.InputView
import app.div.border.InterceptingView
import app.div.border.PathView
import app.div.border.TouchInterceptor
import app.layout.ImageDrawable
import app.theme.WrappedString
import events.ExpressionListeners
import events.VariableListeners
import ui.state.DataPath
import R.O_2
import scale.ScaleHolder
import logging.CompositeLogId
import model.ScaleSpec
import observers.ActionIterator
import handlers.HandlerHolder
import variables.VariableValue
import dependencies.DependencyRegistry
import text.EllipsizeView
import sizes.SizeItem
import X8.d_2
import Y.K_2
import Y.l_2
import r9.c0_2
import r9.p0_2
import p9.k_2
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

// One-argument lambda whose body is chosen by the index passed as [arity].
@OptIn(InternalSerializationApi::class)
internal class SwitchLambda(private val target: Any?, private val arity: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Arity values 0 to 28 each pick their own branch; any other value, negative ones included,
     * falls through to the else branch.
     */
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as RecyclerView).setRecycledViewPool(target as RecyclerView.RecycledViewPool)
        // Returns a placeholder when the element is the captured object itself, which avoids
        // endless recursion when a collection renders its own contents.
        1 -> if (p1 === target) "(this Collection)" else p1.toString()
        2 -> {
            (p1 as MutableList<Any?>).add(target)
            Unit
        }
        3 -> {
            (target as ArrayList<String>).add(p1 as String)
            Unit
        }
        4 -> {
            val expression = p1 as VariableValue
            val dependencyRegistry = target as DependencyRegistry
            // Looks up the names that depend on this variable; when there is no entry, nothing
            // runs.
            val originNames = dependencyRegistry.dependencies[expression.name()]

            if (originNames != null) {
                // A copy of the names is iterated so actions that change the registry do not
                // disturb the loop; each name leaves pending before its actions run.
                for (name in originNames.toList()) {
                    dependencyRegistry.pending.remove(name)
                    val actions = dependencyRegistry.actionLists[name]
                    if (actions != null) {
                        val iterator = ActionIterator(actions)
                        while (iterator.hasNext()) {
                            iterator.next().invoke()
                        }
                    }
                }
            }
            Unit
        }
        5 -> !((target as d_2).a((p1 as SizeItem).value))
        6 -> {
            val variableName = p1 as String
            for (listener in (target as VariableListeners).listeners) {
                listener(variableName)
            }
            Unit
        }
        7 -> {
            val variableName = p1 as String
            for (listener in (target as ExpressionListeners).listeners) {
                listener(variableName)
            }
            Unit
        }
        8 -> {
            // A null argument means success: nothing is reported, but the path entry below is
            // still removed.
            val error = p1 as Throwable?
            if (error != null) {
                (target as K_2).g.j(null, l_2(error))
            }
            // The removal holds the lock on K_2.k so two threads never change the shared K_2.j at
            // the same time.
            synchronized(K_2.k) {
                K_2.j.remove((target as K_2).c().absolutePath)
            }
            Unit
        }
        9 -> (target as CharSequence).substring(p1 as IntRange)
        10 -> {
            val entry = p1 as MutableMap.MutableEntry<*, *>

            (target as Collection<*>) + O_2.g(entry.value as View?)
        }
        11 -> (target as Continuation<Unit>).resumeWith(Result.success(Unit))
        12 -> (p1 as CompositeLogId).id == (target as WrappedString).value
        // Removes only the callbacks and messages that were posted with this argument as their
        // token.
        13 -> ((target as HandlerHolder).handler as Handler).removeCallbacksAndMessages(p1 as Map<*, *>)
        14 -> {
            val projection = p1 as KTypeProjection

            // A null variance is a star projection and prints as "*"; otherwise the rendered type
            // T becomes "T", "in T" or "out T" for INVARIANT, IN and OUT.
            when (val variance = projection.variance) {
                null -> "*"
                else -> {
                    val type = projection.type.let {
                        when (it) {
                            is TypeReference -> it.asString(true)
                            else -> "$it"
                        }
                    }
                    when (variance) {
                        KVariance.INVARIANT -> type
                        KVariance.IN -> "in $type"
                        KVariance.OUT -> "out $type"
                    }
                }
            }
        }
        15 -> {
            (target as l9.h_2).b()
            Unit
        }
        16 -> {
            // An argument that is not a PathView yields true; a PathView is stored under its path
            // when it has one and yields false either way.
            if (p1 !is PathView) {
                true
            } else {
                p1.path?.let {
                    (target as MutableMap<DataPath?, Any>)[it] = p1
                }
                false
            }
        }
        17 -> {
            val bmp = p1 as Bitmap

            (target as ImageDrawable).let {
                it.bitmap = bmp
                it.cachedSource = null
                it.ready = true
                it.invalidateSelf()
            }
        }
        18 -> {
            // Any Number is first widened to Long, so 3.9 becomes 3, and 5000000000 is then
            // limited to Int.MAX_VALUE.
            val longValue = (p1 as Number).toLong()
            // Clamp to the Int range
            val columnCount = when {
                longValue > Int.MAX_VALUE -> Int.MAX_VALUE
                longValue < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> longValue.toInt()
            }
            (target as ColumnLayout).setColumnCount(columnCount)
        }
        19 -> {
            val enabled = p1 as Boolean

            (target as InputView).let {
                // The helper runs only when a focused view is being disabled, and it runs before
                // isEnabled changes.
                if (!enabled && it.isFocused) com.bumptech.glide.e_2.e(it)

                it.isEnabled = enabled
            }
        }
        20 -> (target as EllipsizeView).setEllipsis(p1 as CharSequence)
        21 -> (target as TextView).setText(p1 as CharSequence, TextView.BufferType.NORMAL)
        22 -> Unit
        23 -> {
            val spec = p1 as ScaleSpec
            (target as ScaleHolder).setScale(spec)
        }
        24 -> {
            (p1 as ClassSerialDescriptorBuilder).let {
                it.annotations = emptyList()
            }
        }
        25 -> {
            (p1 as ClassSerialDescriptorBuilder).let {
                // The descriptor gets two elements, type and value; for a base class demo.Shape,
                // the value's serial name is kotlinx.serialization.Polymorphic<demo.Shape>.
                it.element("type", p0_2.b)
                it.element("value", buildSerialDescriptor(
                    serialName = "kotlinx.serialization.Polymorphic<" + (target as PolymorphicSerializer<*>).baseClass.qualifiedName + ">",
                    kind = k_2.c
                ))

                it.annotations = emptyList()
            }
        }
        // True installs the shared TouchInterceptor; false clears any intercept listener by
        // passing null.
        26 -> (target as InterceptingView)
            .setOnInterceptTouchEventListener(if (p1 as Boolean) TouchInterceptor else null)
        27 -> {
            val i = (p1 as Number).toInt()

            (target as p9.h_2).let { "${it.f[i]}: ${it.g[i].serialName}" }
        }
        28 -> {
            (p1 as ClassSerialDescriptorBuilder).annotations = emptyList()
            Unit
        }
        else -> (target as c0_2).let {
            // Same format as branch 27, but the serial name comes from getElementDescriptor for
            // the same index.
            val index = (p1 as Number).toInt()
            "${it.e[index]}: ${it.getElementDescriptor(index).serialName}"
        }
    }
}
