/*
 * Registers the app with Xiaomi push through a lazily created single instance, but only when the
 * calling process is the application's main process.
 */
package com.zenbevel.ichat.push.xiaomi;

import android.app.ActivityManager;
import android.content.Context;

import com.zenbevel.ichat.MyApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiPushManager {
    private static XiaoMiPushManager xiaoMiPushManager;

    private XiaoMiPushManager() {
    }

    public static XiaoMiPushManager getInstance() {
        if (xiaoMiPushManager == null) {
            xiaoMiPushManager = new XiaoMiPushManager();
        }
        return xiaoMiPushManager;
    }

    public void initXiaoMiPush() {
        // Only the main process registers; a secondary process of the app that calls this does
        // nothing.
        if (shouldInit()) {
            MiPushClient.registerPush(MyApplication.getContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }
    }


    /**
     * 只在主进程中注册推送
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) MyApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = MyApplication.getInstance().getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        // Finds this process by pid and checks its name against the application's main process
        // name; if no running entry matches, registration is skipped.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
