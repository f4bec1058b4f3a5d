package com.zenbevel.ichat.event;

import com.zenbevel.ichat.bean.User;

/**
 * Login state change. event: 0 logged in, 2 logged out by the server, 3 logged out by the user,
 * 4 and 9 as agreed between the login screens. For event 3, isExistOpen tells how the account
 * screen opens next (0 with a password to log in again, 1 without one, 2 switch account), and
 * user is the account that logged out.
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
