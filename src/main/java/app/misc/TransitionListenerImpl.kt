/*
 * Transition listener that cleans up when a transition ends and then removes itself from that
 * transition. In mode 0 it removes the ended transition from the list that the map holds for the
 * listener's scene root; in mode 1 it clears the tracker's pending collection and detaches from
 * the tracked transition.
 */
package app.misc

import collection.SimpleMap
import tracking.TransitionTracker

class TransitionListenerImpl private constructor(val mode: Int, val owner: Any, val holder: Any) : TransitionListenerBase() {

    constructor(transition: TrackedTransition, tracker: TransitionTracker): this(1, transition, tracker)

    constructor(listener: SceneRootListener, map: SimpleMap<*, *>): this(0, map, listener)

    override fun onTransitionEnd(transition: Transition) {
        when (mode) {
            0 -> {
                val sceneRoot = (holder as SceneRootListener).sceneRoot
                ((owner as SimpleMap<Any?, Any?>).get(sceneRoot) as ArrayList<Any?>).remove(transition)
                transition.removeListener(this)
            }
            else -> {
                (holder as TransitionTracker).pending.clear()
                (owner as Transition).removeListener(this)
            }
        }
    }

}
