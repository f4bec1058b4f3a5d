/*
 * Registers a broadcast receiver and passes the export flag only on Android 13 (TIRAMISU) and
 * later, where registerReceiver accepts it. Older versions use the two-argument call, so the flag
 * has no effect there. The shorter overload passes RECEIVER_EXPORTED.
 */
package com.briribex.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class AppUtils {


    /**
     * 该方法不做权限矫正 请慎用。
     * @param context
     * @param receiver
     * @param filter
     */
    public static void toRegisterReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter){
       toRegisterReceiver(context,receiver,filter,Context.RECEIVER_EXPORTED);

    }


    /**
     * 该方法不做权限矫正 请慎用。
     * @param context
     * @param receiver
     * @param filter
     */
    public static void toRegisterReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,int mode){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver,filter,mode);
        }else {
            context.registerReceiver(receiver,filter);
        }
    }
}
