package com.zenbevel.ichat.event;

import com.zenbevel.ichat.bean.User;

/**
 * Login state change. event: 0 logged in, 2 logged in as a guest, 3 logged out, 9 switch account
 * asked; the login screens may agree on others. For event 3, isExistOpen tells how the account
 * screen opens next, and user is the account that logged out (null when not given).
 */
public class LoginEvent {
    public final int event;
    public final int isExistOpen;
    public final User user;

    public LoginEvent(int event) {
        this(event, 0, null);
    }

    public LoginEvent(int event, int isExistOpen) {
        this(event, isExistOpen, null);
    }

    public LoginEvent(int event, int isExistOpen, User user) {
        this.event = event;
        this.isExistOpen = isExistOpen;
        this.user = user;
    }
}
