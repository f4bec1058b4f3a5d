/*
 * Builds its layout in code: a seconds counter above one record button. Touches on the button
 * start and stop a private TYWavRecorder. The recorder reports back through the
 * RecordStateListener methods, which update the counter or, on finish, work out the length from
 * the two stored timestamps and close the screen.
 */
package com.zenbevel.im.audio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.audio.RecordStateListener;
import com.zenbevel.ichat.audio.TYWavRecorder;
import com.zenbevel.ichat.db.InternationalizationHelper;

import de.greenrobot.event.EventBus;

/**
 * Records one voice clip for a new moment: hold the button to record, release to finish. The
 * clip is handed back by posting MessageEventVoice(path, length in ms), then the screen closes.
 * A press of half a second or less records nothing.
 */
public class VoiceRecordActivity extends Activity implements RecordStateListener {

    private TYWavRecorder recorder;
    private TextView timeView;
    private Button recordButton;
    /**
     * Wall-clock milliseconds; startTime is set when the recorder reports it has started, and
     * stopTime when the finger lifts.
     */
    private long startTime;
    private long stopTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recorder = new TYWavRecorder();
        recorder.setVoiceVolumeListener(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);

        timeView = new TextView(this);
        timeView.setTextSize(32);
        timeView.setGravity(Gravity.CENTER);
        timeView.setText("0\"");
        root.addView(timeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        recordButton = new Button(this);
        String label = InternationalizationHelper.getString("record");
        // Falls back to a dot when no translated label exists.
        recordButton.setText(TextUtils.isEmpty(label) ? "●" : label);
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Skips a second start while a recording is still running.
                        if (!recorder.isRunning()) {
                            recorder.startRecord();
                        }
                        // Returning true claims the gesture, so the later UP and CANCEL events
                        // reach this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // stopTime must be set before stop(), because onRecordFinish reads it to
                        // work out the length.
                        stopTime = System.currentTimeMillis();
                        recorder.stop();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture sets no stopTime; the counter is reset by
                        // onRecordCancel.
                        recorder.cancel();
                        return true;
                    default:
                        return false;
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = 48;
        root.addView(recordButton, buttonParams);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        // The listener is detached first, so no callback raised by cancel() reaches this closing
        // screen.
        recorder.setVoiceVolumeListener(null);
        recorder.cancel();
        super.onDestroy();
    }

    @Override
    public void onRecordStarting() {
    }

    @Override
    public void onRecordStart() {
        startTime = System.currentTimeMillis();
        timeView.setText("0\"");
    }

    @Override
    public void onRecordTimeChange(int time) {
        timeView.setText(time + "\"");
    }

    @Override
    public void onRecordVolumeChange(int volumeData) {
    }

    @Override
    public void onRecordFinish(String voicePath) {
        // For example, start 1000 and stop 3500 give 2500 ms. A stopTime not after startTime, such
        // as one left over from an earlier press, is replaced by the current time.
        long length = (stopTime > startTime ? stopTime : System.currentTimeMillis()) - startTime;
        EventBus.getDefault().post(new MessageEventVoice(voicePath, length));
        // The clip is posted before closing, so the receiver gets it even though this screen is
        // gone.
        finish();
    }

    @Override
    public void onRecordTooShoot() {
        // Resets the counter so the next press starts from 0.
        timeView.setText("0\"");
    }

    @Override
    public void onRecordCancel() {
        timeView.setText("0\"");
    }

    @Override
    public void onRecordError() {
        timeView.setText("0\"");
    }
}
