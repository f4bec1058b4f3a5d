// Stand-in for FirebaseInstanceIdService of Firebase (the old instance-id and messaging API, not served in that form): SKELETON-HEXT
package com.google.firebase.iid;

public abstract class FirebaseInstanceIdService {
}
