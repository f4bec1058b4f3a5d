/*
 * Carries which login step was reached as an int. LOGIN_STEP_SYN_FRIEND_AND_GROUP is the one step
 * value defined here.
 */
package com.zenbevel.ichat.event;

public class LoginStepEvent {
    /***
     * 同步好友和群组
     */
    public static final int LOGIN_STEP_SYN_FRIEND_AND_GROUP = 1;

    private int step;

    public LoginStepEvent(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

}
