package com.zenbevel.ichat.audio_x;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of a voice item, in seconds. start() moves it on by one each second until it is
 * full or stop() is called; a drag by the user is reported to the listener when the finger is
 * lifted.
 */
public class XSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    private OnProgressChangeListener mListener;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (getProgress() >= getMax()) {
                mRunning = false;
                return;
            }
            setProgress(getProgress() + 1);
            postDelayed(this, 1000);
        }
    };

    public XSeekBar(Context context) {
        this(context, null);
    }

    public XSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public XSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * The item view sets its listener each time it is bound to a message, so the newest one
     * replaces the one before.
     */
    public void addOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    /** Moves on by one second each second from where the bar stands. */
    public void start() {
        removeCallbacks(mTick);
        mRunning = true;
        postDelayed(mTick, 1000);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }
}
