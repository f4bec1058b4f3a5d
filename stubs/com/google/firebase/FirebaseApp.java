// Stand-in for FirebaseApp of Firebase (the old instance-id and messaging API, not served in that form): SKELETON-HEXT
package com.google.firebase;

public class FirebaseApp {
}
