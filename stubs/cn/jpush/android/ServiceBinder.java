// Stand-in for cn.jpush.android.ServiceBinder: the binder JPush's PushService returns from onBind.
package cn.jpush.android;

import android.os.Binder;


public class ServiceBinder extends Binder {
}
