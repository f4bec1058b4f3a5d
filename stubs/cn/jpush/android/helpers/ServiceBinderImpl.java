// Stand-in for cn.jpush.android.helpers.ServiceBinderImpl: JPush's PushService binder.
package cn.jpush.android.helpers;

import cn.jpush.android.ServiceBinder;
import cn.jpush.android.service.PushService;


public class ServiceBinderImpl extends ServiceBinder {
    public ServiceBinderImpl(PushService service) {
    }
}
