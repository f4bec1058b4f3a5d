/*
 * Keeps one lazily created instance that starts vivo push. Once push is on, it stores the SDK's
 * registration id as the vivo token, in the same store the receiver writes to.
 */
package com.zenbevel.ichat.push.vivo;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.push.Channel;
import com.zenbevel.ichat.push.PushTokenHelper;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushManager {

    private static VivoPushManager vivoPushManager;

    private VivoPushManager(){

    }

    /**
     * The instance is created on the first call, and later calls return that same instance.
     */
    public static VivoPushManager getInstance(){
        if(vivoPushManager == null){
            vivoPushManager = new VivoPushManager();
        }

        return vivoPushManager;
    }

    public void initVivoPush(){
        PushClient.getInstance(MyApplication.getContext()).initialize();
        PushClient.getInstance(MyApplication.getContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 0 is taken as success; any other state leaves the stored token
                // unchanged.
                if(state == 0){
                    String regId = PushClient.getInstance(MyApplication.getContext()).getRegId();
                    PushTokenHelper.getInstance().setToken(Channel.VIVO.getValue(), regId);
                }
            }
        });
    }
}
