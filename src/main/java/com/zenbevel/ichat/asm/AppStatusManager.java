package com.zenbevel.ichat.asm;

/**
 * The state of the app process: {@link #STATUS_FORCE_KILLED} until the start screen has run,
 * {@link #STATUS_NORMAL} after. A screen restored by the system after the process was killed
 * finds the first value and sends the user through the start screen again.
 */
public class AppStatusManager {
    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 2;

    private static final AppStatusManager sInstance = new AppStatusManager();

    private int appStatus = STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        return sInstance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
