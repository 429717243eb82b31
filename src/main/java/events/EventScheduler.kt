/*
 * Generates dated intake events for a Course and also holds several unrelated helpers (broadcast
 * receiver registration, menu item wrapping, loader building and variable binding), all sharing
 * the two untyped fields primary and secondary. Each helper casts those fields to the type it
 * expects, so one instance must be set up for one purpose. buildEvents routes each medication
 * regime through buildEventsForDays or addCycleEvents. Those in turn reach addEventsForTime, which
 * calls the subclass's createEvent once per time slot, and addEventsBetween feeds a date range
 * through that same step. buildEvents replaces secondary with its result list, while
 * registerReceiver and wrapMenuItem fill primary or secondary lazily.
 */
package events

import actions.VariableChangeAction
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.text.TextUtils
import android.view.MenuItem
import androidx.appcompat.app.F_2
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.collection.SimpleArrayMap
import androidx.core.internal.view.SupportMenuItem
import app.schedule.Course
import app.schedule.IntakeEvent
import app.ui.CommonUtils
import binding.BindingResult
import com.meldaro.mrpillster.entities.common.EventScheduleTime
import com.meldaro.mrpillster.entities.common.Medication
import com.meldaro.mrpillster.entities.common.measures.Measure
import com.meldaro.mrpillster.entities.common.events.Recipe
import com.meldaro.mrpillster.entities.enums.CustomDateDuration
import com.meldaro.mrpillster.entities.enums.CycleType
import com.meldaro.mrpillster.entities.enums.EventStatus
import com.meldaro.mrpillster.entities.enums.FoodActionType
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType
import com.meldaro.mrpillster.entities.enums.MedicationRegime
import kotlin.jvm.internal.Ref
import loaders.TypeAdapter
import loaders.TypeProvider
import loaders.TypeReference
import lookup.VariableSource
import media.FileLoader
import providers.VariableProvider
import support.NotificationActionReceiver
import runtime.RuntimeProvider
import ui.state.DataPath
import divview.DivViewContext
import java.io.File
import java.util.Calendar
import java.util.Date

abstract class EventScheduler : TypeAdapter {
    /**
     * Holds the F_2 delegate for receiver calls, the event list after buildEvents, the menu
     * wrapper cache, a Class for build, or a RuntimeProvider for bindVariable, depending on which
     * methods are used.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Holds the Course for event building, the registered receiver, a Context for menu wrapping
     * and build, or a VariableProvider for bindVariable.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Only secondary is set; primary stays null until registerReceiver creates the receiver.
     */
    constructor(delegate: F_2) {
        secondary = delegate
    }

    constructor(primary: Any?) {
        this.primary = primary
    }

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * registerReceiver skips registration when this filter has no actions.
     */
    abstract val intentFilter: IntentFilter

    abstract val eventType: Int

    abstract fun formatValue(value: Any?): String?

    abstract fun refresh()

    /**
     * Called once per time slot, with the calendar already set to that slot's hour and minute.
     * Dosage is 0 for non-recipe courses. The same Calendar is changed on the next slot, so
     * implementations must not keep the Calendar object itself.
     */
    abstract fun createEvent(calendar: Calendar, dosage: Float): IntakeEvent

    /**
     * Unregisters first, so this instance has at most one registered receiver. The receiver in
     * primary is reused if present, otherwise created lazily.
     */
    fun registerReceiver() {
        unregisterReceiver()

        intentFilter.apply {
            if (countActions() == 0) {
                return
            }
            if (primary as NotificationActionReceiver? == null) {
                primary = NotificationActionReceiver(this@EventScheduler, 2)
            }
            (secondary as F_2).m.registerReceiver(primary as NotificationActionReceiver, this)
        }
    }

    /**
     * The IllegalArgumentException raised for a receiver that is not registered is swallowed.
     * primary is cleared either way, so the next registerReceiver creates a fresh receiver.
     */
    fun unregisterReceiver() {
        (primary as NotificationActionReceiver?)?.let {
            try {
                (secondary as F_2).m.unregisterReceiver(it)
            } catch (ignore: IllegalArgumentException) {
            }
            primary = null
        }
    }

    /**
     * With deletePrevious false, days before today produce no events (see addEventsForTime). The
     * built list replaces whatever secondary held.
     */
    fun buildEvents(deletePrevious: Boolean) {
        val result = arrayListOf<IntakeEvent>()
        val startDate = (primary as Course).startDate
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        CommonUtils.clearTime(calendar)

        val course = primary as Course
        // Ordinal 0 uses every time entry on all weekdays from that entry's own start date.
        // Ordinal 1 uses the first time entry on its selected weekdays. Ordinal 2 uses every
        // weekday, stepping by the course's period from the course start. Ordinal 3 builds cycles.
        when (course.medicationRegime.ordinal) {
            0 -> {
                course.syncTimes()
                for (time in course.times) {
                    result.addAll(buildEventsForDays(deletePrevious, "1234567", time.medicationDaysCount, time.medicationDaysCountType, 1, MedicationDaysCountType.Days, time.startDate, time))
                }
            }
            1 -> {
                val time = course.firstTime
                result.addAll(buildEventsForDays(deletePrevious, time.daysOfWeek.toString(), time.medicationDaysCount, time.medicationDaysCountType, 1, MedicationDaysCountType.Days, time.startDate, time))
            }
            2 -> {
                val time = course.firstTime
                result.addAll(buildEventsForDays(deletePrevious, "1234567", time.medicationDaysCount, time.medicationDaysCountType, course.daysPeriod, course.daysPeriodType, null, course.firstTime))
            }
            // A future start builds exactly one cycle. Otherwise cycles repeat until the calendar,
            // which addCycleEvents advances, passes now. For example, with 28-day cycles and a
            // start 60 days ago, three cycles run, ending 84 days after the start.
            3 -> {
                val events = arrayListOf<IntakeEvent>()
                val currentDate = Calendar.getInstance()

                if (calendar.after(currentDate)) {
                    addCycleEvents(deletePrevious, calendar, events)
                } else {
                    while (calendar.before(currentDate)) {
                        addCycleEvents(deletePrevious, calendar, events)
                    }
                }
                result.addAll(events)
            }
        }

        // cd1 is today's midnight and cd2 is now. Past events before today become Taken
        // (Medication) or Missed with takenDate set to their schedule. Events earlier today become
        // Missed. Future events keep the status createEvent gave them.
        val cd1 = Calendar.getInstance()
        CommonUtils.clearTime(cd1)
        val cd2 = Calendar.getInstance()
        for (e in result) {
            if (cd2.time.after(e.schedule)) {
                if (cd1.time.after(e.schedule)) {
                    if (e is Medication) {
                        e.status = EventStatus.Taken
                    } else {
                        e.status = EventStatus.Missed
                    }
                    e.takenDate = e.schedule
                } else {
                    e.status = EventStatus.Missed
                }
            }
        }
        secondary = result
    }

    /**
     * Advances the caller's calendar through one whole cycle, and buildEvents relies on that to
     * stop its loop. For example, with a 21-day first phase and a 7-day second phase, days 0 to 20
     * get events, days 21 to 27 get placebo events or are skipped, and the calendar ends on day
     * 28.
     */
    fun addCycleEvents(deletePrevious: Boolean, calendar: Calendar, events: ArrayList<IntakeEvent>) {
        val currentDate = Calendar.getInstance()
        currentDate.time = calendar.time

        val course = primary as Course
        val cycleDuration = if (course.cycleType == CycleType.Custom) {
            CustomDateDuration(course.cycleCustomTemplate)
        } else {
            CustomDateDuration(course.cycleType)
        }

        // currentDate becomes the end boundary of the active phase; the calendar walks up to it
        // one day at a time.
        CommonUtils.addDurationToCalendar(currentDate, cycleDuration.firstUnit, cycleDuration.firstCount)

        while (calendar.before(currentDate)) {
            addEventsForTime(deletePrevious, events, calendar, course.firstTime)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // The boundary moves on to the end of the second (placebo) phase.
        CommonUtils.addDurationToCalendar(currentDate, cycleDuration.secondUnit, cycleDuration.secondCount)

        // Placebo days get the same time slots as active days, flagged with isPlacebo. Otherwise
        // the calendar jumps over the second phase with no events.
        if (course.remindPlacebo && course.isRecipe) {
            while (calendar.before(currentDate)) {
                val placeboList = arrayListOf<IntakeEvent>()
                addEventsForTime(deletePrevious, placeboList, calendar, course.firstTime)
                placeboList.forEach {
                    (it as Medication).isPlacebo = true
                }
                events.addAll(placeboList)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        } else {
            CommonUtils.addDurationToCalendar(calendar, cycleDuration.secondUnit, cycleDuration.secondCount)
        }
    }

    /**
     * Walks day by day from startDate's midnight up to, but not including, endDate, adding events
     * only on days where isDueOn holds. deletePrevious is false here, so days before today add
     * nothing. The collected list goes to regenerateMedications or regenerateMeasures on a_5 with
     * false.
     */
    fun addEventsBetween(startDate: Date, endDate: Date) {
        val currentDate = Calendar.getInstance()
        currentDate.time = startDate

        CommonUtils.clearTime(currentDate)
        val endDateCalendar = Calendar.getInstance()
        endDateCalendar.time = endDate

        val events = ArrayList<IntakeEvent>()

        val course = primary as Course

        while (currentDate.before(endDateCalendar)) {
            if (course.isDueOn(currentDate)) {
                // For every-day recipes, tmp starts at completeDate and is pushed forward by each
                // time entry's duration in turn; the first entry whose period reaches the day
                // supplies the times. For example, with completeDate on day 10 and two 5-day
                // entries, day 13 uses the first entry (tmp at 15) and day 17 uses the second (tmp
                // at 20). Days not after completeDate add nothing in this branch.
                if (course.isRecipe && course.medicationRegime == MedicationRegime.EveryDay) {
                    val tmp = CommonUtils.getCalendarFromMillis(course.completeDate.time)
                    while (currentDate.after(tmp)) {
                        course.syncTimes()
                        for (time in course.times) {
                            CommonUtils.addDurationToCalendar(tmp, time.medicationDaysCountType, time.medicationDaysCount)
                            if (!currentDate.after(tmp)) {
                                addEventsForTime(false, events, currentDate, time)
                                break
                            }
                        }
                    }
                } else {
                    addEventsForTime(false, events, currentDate, course.firstTime)
                }
            }
            currentDate.add(Calendar.DAY_OF_MONTH, 1)
        }

        if (course.isRecipe) {
            com.bumptech.glide.e_2.a_5.regenerateMedications(course as Recipe, events as List<Medication>, false)
        } else {
            com.bumptech.glide.e_2.a_5.regenerateMeasures(course, events as List<Measure>, false)
        }
    }

    /**
     * Works on a copy of date, so the caller's calendar is not changed. Days before today's
     * midnight are skipped unless deletePrevious is set.
     */
    fun addEventsForTime(deletePrevious: Boolean, events: ArrayList<IntakeEvent>, date: Calendar, time: EventScheduleTime) {
        val now = Calendar.getInstance()
        CommonUtils.clearTime(now)
        val currentDate = Calendar.getInstance()
        currentDate.time = date.time

        if (!deletePrevious && currentDate.before(now)) {
            return
        }

        var nextEventTimeCalendar: Date

        val currentTimeCalendar = Calendar.getInstance()
        for (i in time.times.indices) {
            // time.times and time.dosages are parallel lists read by the same index i.
            nextEventTimeCalendar = time.times[i] as Date
            currentTimeCalendar.time = nextEventTimeCalendar

            currentDate[Calendar.HOUR_OF_DAY] = currentTimeCalendar[Calendar.HOUR_OF_DAY]
            currentDate[Calendar.MINUTE] = currentTimeCalendar[Calendar.MINUTE]
            currentDate[Calendar.SECOND] = 0
            currentDate[Calendar.MILLISECOND] = 0

            // A slot whose exact schedule is already in events is not added again, which removes
            // duplicates when entries or calls overlap.
            var skipAdding = false
            for (event in events) {
                if (event.schedule == currentDate.time) {
                    skipAdding = true
                    break
                }
            }
            if (skipAdding) {
                continue
            }
            var dosage = 0f
            val course = primary as Course
            // Every-day recipes take the per-slot dosage, other recipe regimes take the recipe's
            // single dosage, and non-recipe courses pass 0.
            if (course.isRecipe) {
                dosage = if (course.medicationRegime == MedicationRegime.EveryDay) {
                    time.dosages[i] as Float
                } else {
                    (course as Recipe).dosage
                }
            }
            val event = createEvent(currentDate, dosage)
            events.add(event)
        }
    }

    /**
     * @param days - string of digits 1..7 naming the days of the week to add events on, 1 being Monday and 7 Sunday (example: "135")
     * @param countValue - length of the course in countType units, used when the course is not auto prolonged
     * @param countType - time units of countValue
     * @param periodCount - amount of periodType units to move on after each checked date
     * @param periodType - time units of periodCount
     */
    fun buildEventsForDays(deletePrevious: Boolean, days: String, countValue: Int, countType: MedicationDaysCountType, periodCount: Int, periodType: MedicationDaysCountType, startDate: Date?, time: EventScheduleTime): ArrayList<IntakeEvent> {
        val result = arrayListOf<IntakeEvent>()

        if (TextUtils.isEmpty(days)) {
            return result
        }

        // Without a startDate the walk starts at the course start's midnight; a given startDate
        // keeps its time of day.
        var currentDate = Calendar.getInstance()
        if (startDate == null) {
            val courseStartDate = (primary as Course).startDate
            currentDate = Calendar.getInstance()
            currentDate.time = courseStartDate
            CommonUtils.clearTime(currentDate)
        } else {
            currentDate.time = startDate
        }

        val endDate = Calendar.getInstance()

        val course = primary as Course
        // An auto-prolonged course runs to the end of its completeDate's day; otherwise it runs
        // for countValue countType units after the start. For example, a Monday start with 14
        // Days, a period of 1 Days and days "135" yields six event days.
        if (course.autoProlong) {
            endDate.time = course.completeDate
            CommonUtils.setEndOfDay(endDate)
        } else {
            endDate.time = currentDate.time
            CommonUtils.addDurationToCalendar(endDate, countType, countValue)
        }

        while (currentDate.before(endDate)) {
            // Calendar starts the week with Sunday (1); map it so that Monday is 1 and Sunday is 7
            val dayOfWeek = if (currentDate.get(Calendar.DAY_OF_WEEK) != 1) currentDate.get(Calendar.DAY_OF_WEEK) - 1 else 7
            if (days.contains(dayOfWeek.toString())) {
                addEventsForTime(deletePrevious, result, currentDate, time)
            }

            // move on by the repeat period
            CommonUtils.addDurationToCalendar(currentDate, periodType, periodCount)
        }

        return result
    }

    /**
     * Each SupportMenuItem maps to one cached wrapper, so repeated calls return the same object.
     * Other items are returned unchanged.
     */
    fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is SupportMenuItem) {
            if (secondary as SimpleArrayMap<SupportMenuItem, MenuItem>? == null) {
                secondary = SimpleArrayMap<SupportMenuItem, MenuItem>()
            }
            var wrapped = (secondary as SimpleArrayMap<SupportMenuItem, MenuItem>).get(item) as MenuItem?
            if (wrapped == null) {
                // primary must be a Context here.
                wrapped = MenuItemWrapperICS(primary as Context, item)
                (secondary as SimpleArrayMap<SupportMenuItem, MenuItem>).put(item, wrapped)
            }
            return wrapped
        }
        return item
    }

    /**
     * secondary must be the data Class. The provider supplies File and Uri loaders for that class,
     * and FileLoader combines them with the Context in primary.
     */
    override fun build(provider: TypeProvider): TypeReference {
        val dataClass = secondary as Class<*>
        val fileLoader = provider.create(File::class.java, dataClass)
        val uriLoader = provider.create(Uri::class.java, dataClass)
        return FileLoader(primary as Context, fileLoader, uriLoader, dataClass)
    }

    /**
     * Returns BindingResult.EMPTY when the view has no divData. Otherwise it uses the variable
     * controller stored for this path, whose segments are joined with "/", and falls back to one
     * from the RuntimeProvider in secondary. The listener and the change action share observer1.
     */
    fun bindVariable(divView: DivViewContext, variableName: String, callbacks: VariableCallbacks, path: DataPath): BindingResult {
        val data = divView.divData ?: return BindingResult.EMPTY
        val observer1 = Ref.ObjectRef<Any?>()
        val dataTag = divView.dataTag
        val observer2 = Ref.ObjectRef<Any?>()
        val pathString = path.segments.joinToString("/")
        val oldVariable1 = VariableSource.getOldVariable(divView, path.id, pathString, null)
        val oldVariable: VariableController = oldVariable1?.variableController
            ?: (secondary as RuntimeProvider).getOrCreate(dataTag, data, divView).variableController
        callbacks.setListener(ViewStateListener(observer1, observer2, oldVariable, variableName, this, 0))
        return oldVariable.bindVariable(variableName, (primary as VariableProvider).getScope(dataTag, data), VariableChangeAction(2, observer1, callbacks))
    }

    companion object {
        @JvmStatic
        fun fillEvent(course: Course, event: IntakeEvent, calendar: Calendar) {
            event.profile = course.profile
            event.schedule = calendar.time
            event.status = EventStatus.Scheduled
            val foodActionType = course.foodActionType
            event.foodActionType = foodActionType
            if (foodActionType != FoodActionType.NONE_FOOD_ACTION) {
                event.foodActionRemind = course.foodActionRemind
                // the food action reminder is shifted from the intake time by the course's difference
                when (foodActionType.ordinal) {
                    1 -> event.foodActionDifferenceTime = Date(event.schedule.time + course.foodActionDifference)
                    3 -> event.foodActionDifferenceTime = Date(event.schedule.time - course.foodActionDifference)
                }
                event.foodActionTime = course.foodActionTime
            }
        }
    }
}
