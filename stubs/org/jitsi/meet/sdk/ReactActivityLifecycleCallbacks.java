// Stand-in for ReactActivityLifecycleCallbacks of the Jitsi Meet SDK (React Native based, not served by any registry): lifecycle hooks of the React Native host (there is
// none in this build).
package org.jitsi.meet.sdk;

import android.app.Activity;

public class ReactActivityLifecycleCallbacks {

    public static void onHostDestroy(Activity activity) {
    }
}
