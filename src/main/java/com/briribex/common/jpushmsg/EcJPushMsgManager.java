/*
 * Lazily created process-wide singleton holding one push listener; each set replaces the previous
 * listener, and the getter returns null until one is set.
 */
package com.briribex.common.jpushmsg;

import android.content.Context;

/**
 * Keeps the app's listener of push broadcasts.
 */
public class EcJPushMsgManager {

    private static EcJPushMsgManager instance;
    private EcJPushMsgInterface ecJPushMsgInterface;

    private EcJPushMsgManager() {
    }

    /**
     * The context is not used; synchronization makes concurrent first calls share one instance.
     */
    public static synchronized EcJPushMsgManager getInstance(Context context) {
        if (instance == null) {
            instance = new EcJPushMsgManager();
        }
        return instance;
    }

    public EcJPushMsgInterface getEcJPushMsgInterface() {
        return ecJPushMsgInterface;
    }

    public void setEcJPushMsgInterface(EcJPushMsgInterface ecJPushMsgInterface) {
        this.ecJPushMsgInterface = ecJPushMsgInterface;
    }
}
