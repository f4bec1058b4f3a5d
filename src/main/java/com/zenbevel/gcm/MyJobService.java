package com.zenbevel.gcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * JobService that does not do any work; it completes the job immediately after it is started.
 */
public class MyJobService extends JobService {
	private static final String TAG = "MyJobService";

	/**
	 * Returning false reports the work as finished on this thread, so the job ends as soon as it
	 * starts.
	 */
	@Override
	public boolean onStartJob(final JobParameters jobParameters) {
		Log.d(TAG, "Performing long running task in scheduled job");
		// No work remains pending.
		return false;
	}

	/**
	 * Returning false means a stopped job is not rescheduled.
	 */
	@Override
	public boolean onStopJob(final JobParameters jobParameters) {
		// Do not reschedule.
		return false;
	}
}
