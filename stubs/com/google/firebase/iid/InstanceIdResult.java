// Stand-in for InstanceIdResult of Firebase (the old instance-id and messaging API, not served in that form): an instance id and its push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
