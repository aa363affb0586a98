/*
 * Target of the scheduled notification job; it only logs, and returning false means no work is
 * left running and no retry is wanted.
 */
package com.brinero.mobileclean.small.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class NotificationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("testnotification", "NotificationJobService onStartJob");

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
