/*
 * Keeps a pending div data state and the state paths that lead to it, then applies them to a div
 * view. updateStates records the state and its paths and writes each path's last state into the
 * state manager's caches. Unless isPendingStatePathListChanged is set, it then calls
 * applyPendingStates. That method either switches the whole view to a new state id or, when the id
 * already matches, passes the collected paths to the state switcher, and then empties the pending
 * data.
 */
package albeto

import android.content.Context
import androidx.room.v_2
import divdata.DivDataState
import divpath.StatePath
import divview.DivViewContext
import java.io.Serializable
import java.util.Collections

@Suppress("UNCHECKED_CAST")
class AlbeToTracker {
    var lastState: Any? = null
    val pendingStatePathList: Serializable?
    val divView: Any
    var isPendingStatePathListChanged: Boolean = false
    var needReset: Boolean = false

    constructor(
        context: Context,
        name: String?,
        callback: v_2,
        isPendingStatePathListChanged: Boolean,
        needReset: Boolean
    ) {
        lastState = context
        pendingStatePathList = name
        divView = callback
        this.isPendingStatePathListChanged = isPendingStatePathListChanged
        this.needReset = needReset
    }

    constructor(divView: DivViewContext) {
        this.divView = divView
        needReset = true
        pendingStatePathList = ArrayList<StatePath>()
    }

    fun applyPendingStates() {
        // Returns early, touching neither view nor flags, when no state is pending.
        val pendingState = lastState as DivDataState? ?: return
        val view = divView as DivViewContext

        // A different state id means a full switch, with needReset passed as the temporary flag;
        // an id of -1 switches nothing.
        if (pendingState.stateId != view.stateId) {
            val stateId = pendingState.stateId
            val temporary = needReset
            synchronized(view.stateLock) {
                if (stateId != -1L) {
                    view.bindOnAttachRunnable?.pendingData = null
                    view.switchToState(stateId, temporary)
                }
            }
        } else if (view.childCount > 0) {
            var divPaths: List<StatePath> = pendingStatePathList as ArrayList<StatePath>
            // The switcher gets a read-only copy of the pending paths
            if (divPaths is MutableList<*>) {
                divPaths = Collections.unmodifiableList(ArrayList(divPaths))
            }
            view.viewComponent.getStateSwitcher().switchStates(
                pendingState,
                divPaths,
                view.expressionResolver
            )
        }

        // The pending data is reset after every call that got past the null check, whichever
        // branch ran, so the same state is not applied a second time.
        lastState = null
        needReset = true
        (pendingStatePathList as ArrayList<StatePath>).clear()
    }

    fun updateStates(state: DivDataState, divPaths: StatePath, applyState: Boolean) {
        val pathToChild = com.bumptech.glide.d_2.k0(divPaths) as List<StatePath>
        // A state that differs from the pending one discards the old paths and restores needReset,
        // so paths from two different states are never collected together.
        lastState?.let { oldState ->
            if (state != oldState) {
                lastState = null
                needReset = true
                (pendingStatePathList as ArrayList<StatePath>).clear()
            }
        }
        lastState = state

        // needReset stays true only while every call since the last reset passed applyState =
        // true; one false call makes the next switchToState receive temporary = false.
        needReset = needReset && applyState

        (pendingStatePathList as ArrayList<StatePath>).addAll(pathToChild)

        (divView as DivViewContext).apply {
            pathToChild.forEach { path ->
                val stateId = path.lastStatePath()
                val albeTo = path.states.lastOrNull()?.second
                val tag = divTag.id

                if (stateId != null && albeTo != null) {
                    with(div2Component.getStateManager()) {
                        synchronized(lock) {

                            temporaryStateCache.putState(tag, stateId, albeTo)

                            if (!applyState) {
                                // Without applyState the state is also written to the persistent
                                // stateCache keyed by the (tag, stateId) pair.
                                stateCache.states[Pair(tag, stateId)] = albeTo
                            }
                        }
                    }
                }
            }
        }

        // When the flag is set, paths keep accumulating across calls and applyPendingStates has to
        // be called separately.
        if (!isPendingStatePathListChanged) {
            applyPendingStates()
        }
    }
}
