package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Stand-in for the Firebase transport's upload job; no events are sent here.
 */
public class JobInfoSchedulerService extends JobService {
    /** Read by the merged callbacks; nothing sets it here. */
    public static int b;

    /** No events are sent here: the job is done at once. */
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
