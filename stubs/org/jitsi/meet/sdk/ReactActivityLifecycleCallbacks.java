// Stand-in for ReactActivityLifecycleCallbacks of the Jitsi Meet SDK (not served by any registry): SKELETON-HEXT
package org.jitsi.meet.sdk;

public class ReactActivityLifecycleCallbacks {
}
