// Stand-in for JobParameters of Firebase JobDispatcher (not served by any registry): the job being run.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
