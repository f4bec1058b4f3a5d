// Stand-in for GooglePlayDriver of Firebase JobDispatcher (not served by any registry): SKELETON-HEXT
package com.firebase.jobdispatcher;

public class GooglePlayDriver {
}
