package com.zenbevel.ichat.view.jzvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video player of collected videos: a tap tells the listener (a tap on the row, then the
 * play button, which fetches the video) before it plays; a long press tells it too.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public interface listener {
        /** The play button: fetch the video if needed. */
        void click();

        /** A tap on the player as a row of the list. */
        void onViewClick();

        /** A long press on the player in the list. */
        void onLongClick();

        /** A long press while in full screen. */
        void onLongClickFullscreen();
    }

    private listener mListener;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(listener listener) {
        this.mListener = listener;
    }

    @Override
    protected boolean onPlayerLongClick(boolean fullscreen) {
        boolean taken = super.onPlayerLongClick(fullscreen);
        if (mListener == null) {
            return taken;
        }
        if (fullscreen) {
            mListener.onLongClickFullscreen();
        } else {
            mListener.onLongClick();
        }
        return true;
    }

    @Override
    protected void onPlayerClick() {
        if (mListener != null) {
            mListener.onViewClick();
            mListener.click();
        }
        super.onPlayerClick();
    }
}
