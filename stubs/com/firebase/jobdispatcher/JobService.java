// Stand-in for JobService of Firebase JobDispatcher (not served by any registry): SKELETON-HEXT
package com.firebase.jobdispatcher;

public abstract class JobService {
}
