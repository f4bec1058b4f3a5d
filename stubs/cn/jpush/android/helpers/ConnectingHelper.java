// Stand-in for cn.jpush.android.helpers.ConnectingHelper: JPush's connection helper; there is never a JPush connection.
package cn.jpush.android.helpers;

import android.content.Context;


import cn.jpush.android.service.ConnectionState;

public class ConnectingHelper {
    public static void sendConnectionChanged(Context context, ConnectionState state) {
    }

    public static short getIMLoginFlag() {
        return 0;
    }

    /** @return true: no registration ever asks the service to run */
    public static boolean isServiceStopedByRegister() {
        return true;
    }
}
