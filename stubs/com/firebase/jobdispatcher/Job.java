// Stand-in for Job of Firebase JobDispatcher (not served by any registry): SKELETON-HEXT
package com.firebase.jobdispatcher;

public class Job {
}
