// Stand-in for OpenClientPushMessageReceiver of the vivo push SDK (not served by any registry): SKELETON-HEXT
package com.vivo.push.sdk;

public abstract class OpenClientPushMessageReceiver {
}
