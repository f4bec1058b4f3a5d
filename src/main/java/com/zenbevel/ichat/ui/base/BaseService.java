package com.zenbevel.ichat.ui.base;

import android.app.Service;

import com.zenbevel.ichat.MyApplication;

/**
 * Base of the app's services: gives them the logged-in user.
 */
public abstract class BaseService extends Service {

    /**
     * The logged-in user's id, "" when nobody is logged in.
     */
    public String getCurrentUserId() {
        return MyApplication.getInstance().getCurrentUserId();
    }
}
