// Stand-in for cn.jpush.android.util.UpgradeHelper: JPush's handling of a changed app key; nothing is stored to reset.
package cn.jpush.android.util;

import android.content.Context;


public class UpgradeHelper {
    public static void onAppKeyChanged(Context context) {
    }
}
