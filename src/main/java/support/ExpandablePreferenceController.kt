/*
 * Shares one class among several roles, chosen by the constructor used and recorded in kind: a
 * request tracker (0), a holder for an EllipsizeView (1), a preference flattener (2), an Observer
 * that forwards values to a loader callback (3) and a holder for a div view (4). The untyped
 * fields pendingRequests and savedRequests hold different objects in each role, so each method
 * casts them and works only on an instance built by the matching constructor. In the tracker role,
 * pendingRequests is a weak set of requests, savedRequests a strong list, and hasExpandButton
 * serves as the paused flag read by resumeRequests and toString. In the flattener role,
 * getFlattenedPreferenceListWithExpandButton walks a preference group recursively and appends an
 * expand button once the group's initial child count is exceeded.
 */
package support

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.b_2
import androidx.preference.t_2
import callbacks.DispatchCallback
import divview.DivViewContext
import loadcallback.LoaderCallback
import loader.DataLoader
import request.TrackedRequest
import util.CollectionUtils
import widget.EllipsizeView
import java.util.Collections
import java.util.WeakHashMap

/**
 * Depending on [kind]: tracks requests, flattens a preference group behind an expand button,
 * or forwards loaded data to a loader callback.
 */
@Suppress("UNCHECKED_CAST")
class ExpandablePreferenceController : Observer<Any?> {
    /**
     * Set once by the constructor; toString switches on it, while the other methods assume the
     * matching role.
     */
    val kind: Int
    val pendingRequests: Any?
    var savedRequests: Any? = null
    /**
     * Its meaning depends on the role: the paused flag for the tracker, the flag returned by the
     * recursive flattening, and a marker set by onChanged in the observer role.
     */
    var hasExpandButton = false

    constructor() {
        kind = 0
        // Weak keys let requests that nothing else references drop out of the set without being
        // removed here.
        pendingRequests = Collections.newSetFromMap(WeakHashMap<TrackedRequest, Boolean>())
        // Strong list that holds requests set aside while paused, so they stay referenced outside
        // the weak set.
        savedRequests = ArrayList<TrackedRequest>()
    }

    constructor(textView: EllipsizeView) {
        kind = 1
        pendingRequests = textView
    }

    constructor(group: PreferenceGroup, adapter: t_2) {
        kind = 2
        hasExpandButton = false
        pendingRequests = adapter
        // The group's context is kept to build the expand button later.
        savedRequests = group.context
    }

    constructor(div2View: DivViewContext) {
        kind = 4
        pendingRequests = div2View
        savedRequests = ArrayList<Any?>()
    }

    constructor(loader: DataLoader, callback: LoaderCallback) {
        kind = 3
        hasExpandButton = false
        pendingRequests = loader
        savedRequests = callback
    }

    override fun onChanged(value: Any?) {
        // Every value is forwarded unchanged along with the loader, and the flag records that at
        // least one value arrived.
        hasExpandButton = true
        (savedRequests as LoaderCallback).onLoadFinished(pendingRequests as DataLoader, value)
    }

    /**
     * Removes the request from the pending and saved requests and clears it if it was tracked.
     *
     * @param 'request' the request to remove, may be null in which case this method will do nothing.
     * @return true if the request was tracked here or is null.
     */
    fun clearAndRemove(request: TrackedRequest?): Boolean {
        if (request == null) {
            return true
        }
        // Both collections are always searched: the set removal is stored first, and the list
        // removal sits on the left of ||, so neither is skipped by short-circuiting.
        val removed = (pendingRequests as MutableSet<TrackedRequest>).remove(request)
        val wasTracked = (savedRequests as ArrayList<TrackedRequest>).remove(request) || removed

        if (wasTracked) {
            // clear() runs once, and only for a request found in at least one collection.
            request.clear()
        }

        return wasTracked
    }

    override fun toString(): String {
        return when (kind) {
            0 -> super.toString() + "{" +
                    "numRequests=" + (pendingRequests as Set<*>).size +
                    ", isPaused=" + hasExpandButton +
                    "}"

            // In the observer role the text comes from the callback.
            3 -> (savedRequests as LoaderCallback).toString()

            else -> super.toString()
        }
    }

    fun getFlattenedPreferenceListWithExpandButton(group: PreferenceGroup): ArrayList<Preference> {
        // The flag is reset here and acts as the result of the recursive call: after this method
        // it is true whenever group.initialExpandedChildrenCount is not Int.MAX_VALUE.
        hasExpandButton = false
        // Int.MAX_VALUE means no limit; any other value sends children beyond the count behind a
        // button.
        val collapseShown = group.initialExpandedChildrenCount != Int.MAX_VALUE

        val visiblePreferences = ArrayList<Preference>()
        val hiddenPreferences = ArrayList<Preference>()
        // visibleCount counts the leaves placed so far, including those taken from nested groups;
        // a nested PreferenceScreen is listed as one item but is neither flattened nor counted.
        var visibleCount = 0
        for (i in 0 until group.preferenceCount) {
            val preference = group.getPreference(i)
            // Invisible preferences are neither listed nor counted.
            if (!preference.isVisible) {
                continue
            }
            // A nested group is placed before its own children, so it lands on the visible side
            // whenever the count is still below the limit at that point.
            if (!collapseShown || (visibleCount < group.initialExpandedChildrenCount)) {
                visiblePreferences.add(preference)
            } else {
                hiddenPreferences.add(preference)
            }
            if (preference is PreferenceGroup) {
                val nestedGroup = preference
                if (nestedGroup !is PreferenceScreen) {
                    val collapseNestedGroup = getFlattenedPreferenceListWithExpandButton(nestedGroup)
                    // The recursive call leaves the flag true when the nested group has its own initial count,
                    // so an initial count set at both levels throws.
                    if (collapseShown && hasExpandButton) {
                        throw IllegalArgumentException(
                            "Nested expand buttons are not supported!"
                        )
                    }
                    // Flattened children continue the same count: with a limit of 2, a first
                    // nested group holding three leaves leaves two visible and one hidden.
                    for (item in collapseNestedGroup) {
                        if (!collapseShown || (visibleCount < group.initialExpandedChildrenCount)) {
                            visiblePreferences.add(item)
                        } else {
                            hiddenPreferences.add(item)
                        }
                        visibleCount++
                    }
                }
            } else {
                visibleCount++
            }
        }

        // Example: an initial count of 3 and five counted items: three stay visible, two are hidden, and an expand
        // button is appended.
        if (collapseShown && visibleCount > group.initialExpandedChildrenCount) {
            val groupId = b_2.idOf(group)
            val context = savedRequests as Context
            var hiddenTitles: CharSequence? = null
            val expandButton =
                b_2(context, null)
            expandButton.buttonLayout = 2131558674
            val icon: Drawable? = ContextCompat.getDrawable(expandButton.buttonContext, 2131231249)
            // Icon and title are assigned, and notifyButtonChanged() called, only when the value actually changes.
            if (icon == null && expandButton.buttonIcon != null || icon != null && expandButton.buttonIcon !== icon) {
                expandButton.buttonIcon = icon
                expandButton.buttonIconResId = 0
                expandButton.notifyButtonChanged()
            }
            expandButton.buttonIconResId = 2131231249
            val title = expandButton.buttonContext.getString(2131951977)
            if (title == null && expandButton.buttonTitle != null || title != null && title != expandButton.buttonTitle) {
                expandButton.buttonTitle = title
                expandButton.notifyButtonChanged()
            }

            // Changing the order posts the adapter's sync runnable, and removing it first keeps at
            // most one copy queued.
            if (999 != expandButton.buttonOrder) {
                expandButton.buttonOrder = 999
                val adapter = expandButton.buttonAdapter
                if (adapter != null) {
                    val handler = adapter.handler
                    val syncRunnable = adapter.syncRunnable
                    handler.removeCallbacks(syncRunnable)
                    handler.post(syncRunnable)
                }
            }

            // A hidden group with a title enters hiddenParents, and any hidden item whose parent
            // is listed is skipped, so the summary names the group but not its children; a listed
            // group's subgroups are added too, so grandchildren are skipped as well.
            val hiddenParents = ArrayList<PreferenceGroup>()
            for (hiddenPref in hiddenPreferences) {
                val hiddenPrefTitle = hiddenPref.title
                val hiddenPrefIsParent = hiddenPref is PreferenceGroup
                if (hiddenPrefIsParent && !TextUtils.isEmpty(hiddenPrefTitle)) {
                    hiddenParents.add(hiddenPref as PreferenceGroup)
                }
                if (hiddenParents.contains(hiddenPref.parent)) {
                    if (hiddenPrefIsParent) {
                        hiddenParents.add(hiddenPref as PreferenceGroup)
                    }
                    continue
                }
                if (!TextUtils.isEmpty(hiddenPrefTitle)) {
                    // The first title stands alone, and each further title is combined with the
                    // text so far through a format string.
                    hiddenTitles = if (hiddenTitles == null) {
                        hiddenPrefTitle
                    } else {
                        expandButton.buttonContext.getString(
                            2131952520, hiddenTitles, hiddenPrefTitle
                        )
                    }
                }
            }
            // The summary is null when no hidden item contributes a title.
            expandButton.setSummaryText(hiddenTitles)

            expandButton.buttonId = groupId + 1000000L
            expandButton.clickCallback = DispatchCallback(7, this, group)
            visiblePreferences.add(expandButton)
        }
        hasExpandButton = hasExpandButton or collapseShown
        return visiblePreferences
    }

    fun resumeRequests() {
        // Iterates a snapshot rather than the weak set itself, so changes to the set during the
        // loop do not disturb it.
        for (item in CollectionUtils.snapshot(pendingRequests as Set<*>) as ArrayList<TrackedRequest>) {
            // Only unfinished, uncleared requests are handled: each is cleared, then begun at once
            // when not paused, or parked in the strong list while paused.
            if (!item.isComplete() && !item.isCleared()) {
                item.clear()
                if (!hasExpandButton) {
                    item.begin()
                } else {
                    (savedRequests as ArrayList<TrackedRequest>).add(item)
                }
            }
        }
    }
}
