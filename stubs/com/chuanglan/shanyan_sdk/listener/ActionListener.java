// Stand-in for ActionListener of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): told of actions on the login page.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
