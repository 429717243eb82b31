/*
 * Runs one of four jobs off the main thread and then applies its result on the main thread;
 * taskType, fixed by each constructor, picks the job. The fields target and state carry each job's
 * receiver and data: doInBackground fills or reads state, and onPostExecute reads it again only
 * after that step has finished. The event job queries medication and measure rows that match a
 * ScheduleFilter and hands them to an AppBarController's list, and the two unit jobs fill a
 * MedicineUnit list and set it as a spinner adapter. The image job decodes cached GIF bytes, falls
 * back to the cached uri, and shows either the animated drawable or the cached bitmap.
 */
package app.imageloading

import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.view.View
import app.cache.CachedBitmap
import app.div.border.ImageViewHost
import app.files.FileUtils
import app.filter.ScheduleFilter
import app.period.DateRangeLabel
import app.ui.CommonUtils
import app.ui.adapters.TitledArrayAdapter
import com.bumptech.glide.e_2
import com.j256.ormlite.dao.Dao
import com.meldaro.mrpillster.R
import com.meldaro.mrpillster.components.view.EventAutoCompleteView
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity
import com.meldaro.mrpillster.entities.common.Medication
import com.meldaro.mrpillster.entities.common.MedicineUnit
import com.meldaro.mrpillster.entities.common.events.Recipe
import com.meldaro.mrpillster.entities.common.measures.Measure
import com.meldaro.mrpillster.entities.enums.EventStatus
import div.pager.ImageSetter
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.sql.SQLException
import java.util.ArrayList

// taskType: 0 loads events, 1 loads units for a recipe, 2 loads units for a medication, 3 decodes a cached GIF
class BackgroundLoadTask : AsyncTask<Any?, Void?, Any?> {
    /**
     * Any value other than 0, 1 or 2 runs the image path in both doInBackground and onPostExecute.
     */
    val taskType: Int
    var target: Any? = null
    var state: Any? = null

    /**
     * Leaves target and state null. Before execute the caller must set state to a ScheduleFilter
     * and target to a WeakReference to an AppBarController, or the casts fail.
     */
    constructor() {
        taskType = 0
    }

    /**
     * Decodes from cached gif
     * @return drawable
     * @throws IOException if the temporary file can't be written, or decode fails
     * @throws IllegalStateException if no bytes are cached, or view or context couldn't be obtained
     */
    @Throws(IOException::class)
    fun decodeCachedGif(): Drawable {
        // state must be a non-null CachedBitmap here. Missing bytes are reported as
        // IllegalStateException, and doInBackground catches that and falls back to the uri.
        val bytes = (state as CachedBitmap?)!!.bytes
                ?: throw IllegalStateException("no bytes stored in cached bitmap")

        // A cleared reference and a view without a context both end in the same exception.
        val view = (target as WeakReference<ImageViewHost?>?)!!.get()
        val context = view?.context
        if (context == null) throw IllegalStateException("failed retrieve context")

        // The bytes go to a temporary file in the cache directory so that ImageDecoder can read
        // them as a file source. The finally block deletes the file whether decoding succeeds or
        // throws.
        val file = File.createTempFile("if_u_see_me_in_file_system_plz_report", ".gif", context.cacheDir);
        try {
            FileUtils.writeBytes(file, bytes)
            val source = ImageDecoder.createSource(file)
            return ImageDecoder.decodeDrawable(source)
        } finally {
            file.delete()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun doInBackground(vararg params: Any?): Any? {
        when (taskType) {
            0 -> {
                run {
                    val helper = e_2.a_5
                    // Medications are added before measures, and each query sorts only its own
                    // rows by schedule, newest first. The combined list is therefore not ordered
                    // across the two types: medications on days 3 and 1 and a measure on day 2
                    // give the order 3, 1, 2.
                    val eventsByCycles = ArrayList<Any?>()
                    val filter = state as ScheduleFilter
                    val profiles = filter.profiles
                    val range: DateRangeLabel = filter.dateRange
                    try {
                        // An empty medicine filter skips the medication query entirely instead of
                        // running it with an empty IN clause.
                        if (!filter.medicines.isEmpty()) {
                            val queryBuilder = helper.getDao<Dao<Medication, *>, Medication>(Medication::class.java).queryBuilder()
                            val where = queryBuilder.where()

                            where.`in`("profile_id", profiles)
                            // The date bounds are inclusive and apply only when both ends are set.
                            // If either end is null, rows from all dates in the chosen profiles
                            // are returned.
                            if (range.startDate != null && range.endDate != null) {
                                where.and().ge("schedule", range.startDate).and().le("schedule", range.endDate)
                            }
                            where.and().`in`("medicine_id", filter.medicines).and().ne("status", EventStatus.Deleted)
                            eventsByCycles.addAll(queryBuilder.orderBy("schedule", false).query())
                        }
                    } catch (e: SQLException) {
                        // a failed query leaves its events out of the result
                    }
                    // A separate try keeps a failing medication query from also dropping the
                    // measure rows.
                    try {
                        if (!filter.measureTypes.isEmpty()) {
                            val measureDao = helper.getDao<Dao<Measure, *>, Measure>(Measure::class.java)
                            val queryBuilder = measureDao.queryBuilder()
                            val where = queryBuilder.where()
                            where.`in`("profile_id", profiles)
                            if (range.startDate != null && range.endDate != null) {
                                where.and().ge("schedule", range.startDate).and().le("schedule", range.endDate)
                            }
                            where.and().`in`("measure_type", filter.measureTypes).and().ne("status", EventStatus.Deleted)
                            eventsByCycles.addAll(queryBuilder.orderBy("schedule", false).query())
                        }
                    } catch (e: SQLException) {
                        // a failed query leaves its events out of the result
                    }
                    return eventsByCycles
                }
            }
            1 -> {
                run {
                    // The recipe passed to execute is returned unchanged, and onPostExecute uses
                    // it to choose the spinner selection.
                    val recipe = params[0] as Recipe?
                    val units = state as ArrayList<MedicineUnit>
                    val helper = e_2.a_5
                    // Units are appended to the list held in state, which onPostExecute later
                    // wraps in the spinner adapter.
                    units.addAll(helper.getAll(MedicineUnit::class.java) as List<MedicineUnit>)
                    val context = target as EditRecipeActivity
                    // The two entries built from string resources always follow the stored units,
                    // so three stored units give a list of five items.
                    units.add(MedicineUnit("- " + context.getString(R.string.common_window_title) + " -"))
                    units.add(MedicineUnit(context.getString(R.string.edit_recipe_add_new_unit)))
                    return recipe
                }
            }
            2 -> {
                val units = state as ArrayList<MedicineUnit>
                // The list is filled only when it is empty, so units placed in state before
                // execution are kept and no extra entries are added.
                if (units.isEmpty()) {
                    val helper = e_2.a_5
                    units.addAll(helper.getAll(MedicineUnit::class.java) as List<MedicineUnit>)
                    val context = target as EditMedicationActivity
                    units.add(MedicineUnit("- " + context.getString(R.string.common_window_title) + " -"))
                    units.add(MedicineUnit(context.getString(R.string.edit_recipe_add_new_unit)))
                }
                // Nothing is returned; this job's branch in onPostExecute reads only target and
                // state.
                return null
            }
            else -> {
                // This branch serves taskType 3 and any other value. Both exception types from the
                // GIF decode are swallowed so that the uri fallback runs.
                try {
                    return decodeCachedGif()
                } catch (e: IOException) {
                } catch (e: IllegalStateException) {
                }

                // fall back to decoding the file behind the cached uri
                val uri = (state as CachedBitmap).uri;
                val path = uri?.path
                // A null uri or path, or a failure to create the source, leaves source null, and
                // decoding is skipped.
                val source: ImageDecoder.Source? = if (path != null) try {
                    ImageDecoder.createSource(File(path))
                } catch (e: IOException) {
                    null
                } else {
                    null
                }

                var drawable: Drawable? = null
                if (source != null) {
                    try {
                        drawable = ImageDecoder.decodeDrawable(source)
                    } catch (e: IOException) {
                    }
                }
                // Null when both decodes fail; onPostExecute then shows the cached bitmap.
                return drawable
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPostExecute(result: Any?) {
        when (taskType) {
            0 -> run {
                val eventsByCycles = result as List<Any?>?
                val listener = (target as WeakReference<AppBarController>?)!!.get()
                if (listener != null) {
                    if (listener.isAdded) {
                        listener.listView.visibility = View.VISIBLE
                        val adapter = listener.createAdapter(eventsByCycles)
                        listener.listView.adapter = adapter
                        listener.fadeIn(listener.listView)
                    }
                    val progressBar = listener.progressBar
                    progressBar.hide()
                }
            }
            1 -> run {
                val recipe = result as Recipe?
                val activity: EditRecipeActivity = target as EditRecipeActivity
                val medGenericInput = activity.medicineSection
                medGenericInput!!.prepare()
                activity.unitSpinner.adapter = TitledArrayAdapter(activity, state as ArrayList<MedicineUnit>, true)
                // A recipe counts as already having a unit when it is not new or has been edited;
                // only a new, unedited recipe takes the default position.
                val unitCreated = !recipe!!.isNew || recipe.dirty
                if (!unitCreated) {
                    // For a new, unedited recipe, a spinner holding one item is set to position 1,
                    // equal to its count, and any other spinner is set to its first item.
                    if (activity.unitSpinner.count == 1) {
                        activity.unitSpinner.setSelection(activity.unitSpinner.count)
                    } else {
                        activity.unitSpinner.setSelection(0)
                    }
                } else {
                    // An existing or edited recipe selects its unit's position, looked up by id,
                    // or position count when it has no unit.
                    val unit = recipe.medicineUnit
                    if (unit == null) {
                        activity.unitSpinner.setSelection(activity.unitSpinner.count)
                    } else {
                        activity.unitSpinner.setSelection(CommonUtils.getSpinnerPositionForId(activity.unitSpinner, unit.id))
                    }
                }
            }
            2 -> run {
                val activity = target as EditMedicationActivity
                // The branching here is the reverse of the recipe job. isNew alone decides, and an
                // existing medication selects its own unit by id.
                activity.unitSpinner.adapter = TitledArrayAdapter(activity, state as ArrayList<MedicineUnit>, true)
                // A new medication gets the default selection, as a new course does, and any
                // failure there is only printed.
                val unitCreated = activity.medication.isNew
                if (!unitCreated) {
                    val unit = activity.medication.medicineUnit
                    if (unit == null) {
                        activity.unitSpinner.setSelection(activity.unitSpinner.count)
                    } else {
                        activity.unitSpinner.setSelection(CommonUtils.getSpinnerPositionForId(activity.unitSpinner, unit.id))
                    }
                } else {
                    try {
                        if (activity.unitSpinner.count == 1) {
                            activity.unitSpinner.setSelection(activity.unitSpinner.count)
                        } else {
                            activity.unitSpinner.setSelection(0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> run { val tmp = if (result != null && result is AnimatedImageDrawable) result as AnimatedImageDrawable? else null as AnimatedImageDrawable?
                super.onPostExecute(result)
                // The same weak reference is read as an ImageSetter here and as a View below, so
                // its referent must be both; once it is cleared, neither call runs.
                val imageSetter = (target as WeakReference<ImageSetter?>?)!!.get();
                when {
                    // Only an AnimatedImageDrawable result is shown. A null result, or a static
                    // drawable decoded from the uri, is dropped and the cached bitmap is set
                    // instead.
                    tmp!=null -> imageSetter?.setImage(tmp)
                    else -> imageSetter?.setImage((state as CachedBitmap).bitmap)
                }
                (target as WeakReference<View>?)!!.get()?.setTag(R.id.if_none, true)
            }
        }
    }

    /**
     * The activity is held as a strong reference for the whole task, unlike the image job's weak
     * one. state starts as a new empty list, so the unit load always runs.
     */
    constructor(activity: EditMedicationActivity?) {
        taskType = 2
        target = activity
        state = ArrayList<MedicineUnit>()
    }

    constructor(activity: EditRecipeActivity?) {
        taskType = 1
        target = activity
        state = ArrayList<MedicineUnit>()
    }

    /**
     * target must refer to an object that is both an ImageSetter and a View, and state must be the
     * CachedBitmap whose bytes, uri and bitmap the image job reads.
     */
    constructor(target: WeakReference<*>, cachedBitmap: CachedBitmap?) {
        taskType = 3
        this.target = target
        state = cachedBitmap
    }
}
