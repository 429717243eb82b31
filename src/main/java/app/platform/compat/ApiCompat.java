/*
 * Static helpers that wrap single platform calls: a TypedValue unit conversion, two settings on a
 * topics request builder, a JobScheduler scoped to one namespace and registering a measurement
 * source. Three of the methods have empty bodies, and createDeletionRequestBuilder builds a
 * DeletionRequest.Builder without returning it.
 */
package app.platform.compat;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.MeasurementManager;
import android.adservices.topics.GetTopicsRequest;
import android.app.job.JobScheduler;
import android.net.Uri;
import android.os.OutcomeReceiver;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.concurrent.Executor;

public abstract class ApiCompat {

    public static void noOp() {
    }

    public static void emptyHook() {
    }

    public static float dpToPx(float f, DisplayMetrics metrics) {
        return TypedValue.applyDimension(1, f, metrics);
    }

    public static GetTopicsRequest.Builder applyAdsSdkName(GetTopicsRequest.Builder builder) {
        // Returns whatever setAdsSdkName gives back, so the call can be chained with further
        // builder calls.
        return builder.setAdsSdkName("AppLovin");
    }

    public static JobScheduler forWorkNamespace(JobScheduler jobScheduler) {
        // forNamespace gives a scheduler whose calls act on jobs in that namespace, so jobs
        // scheduled through it are kept apart from jobs in other namespaces.
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler");
    }

    public static void doNothing() {
    }

    public static void createDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }

    public static void registerMeasurementSource(MeasurementManager measurementManager, Uri uri, Executor executor, OutcomeReceiver outcomeReceiver) {
        // The input-event argument of registerSource is passed as null, so the source is
        // registered without an event; the result arrives on outcomeReceiver through executor.
        measurementManager.registerSource(uri, null, executor, outcomeReceiver);
    }

    public static GetTopicsRequest.Builder withObservationRecorded(GetTopicsRequest.Builder builder) {
        return builder.setShouldRecordObservation(true);
    }
}
