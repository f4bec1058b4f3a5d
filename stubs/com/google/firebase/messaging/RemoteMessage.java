// Stand-in for RemoteMessage of Firebase (the old instance-id and messaging API, not served in that form): SKELETON-HEXT
package com.google.firebase.messaging;

public class RemoteMessage {
}
