// Stand-in for Driver of Firebase JobDispatcher (not served by any registry): what runs the scheduled jobs.
package com.firebase.jobdispatcher;

public interface Driver {
    /** Whether this driver can schedule jobs on this device. */
    boolean isAvailable();
}
