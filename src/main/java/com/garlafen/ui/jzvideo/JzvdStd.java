package com.garlafen.ui.jzvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The standard video player: Jzvd that also tells its listeners when it goes full screen or back
 * and when the sound is switched.
 */
public class JzvdStd extends Jzvd {

    /**
     * Told when the player goes full screen or back.
     */
    public interface JzvdStdListener {
        void setScreenNormal();

        void setScreenFullscreen();
    }

    /**
     * Told when the sound is switched on or off.
     */
    public interface MuteListener {
        void changeMute(boolean mute);
    }

    private JzvdStdListener jzvdStdListener;
    private MuteListener muteListener;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJzvdStdListener(JzvdStdListener listener) {
        this.jzvdStdListener = listener;
    }

    public void setMuteListener(MuteListener listener) {
        this.muteListener = listener;
    }

    @Override
    protected void onMuteChanged(boolean mute) {
        super.onMuteChanged(mute);
        if (muteListener != null) {
            muteListener.changeMute(mute);
        }
    }

    @Override
    protected void onScreenChanged() {
        if (jzvdStdListener != null) {
            if (screen == SCREEN_FULLSCREEN) {
                jzvdStdListener.setScreenFullscreen();
            } else {
                jzvdStdListener.setScreenNormal();
            }
        }
    }
}
