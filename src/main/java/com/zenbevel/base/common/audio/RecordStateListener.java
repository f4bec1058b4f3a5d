/*
 * Callbacks through an audio recording's life: its start, running volume and time values, and the
 * ways it ends, where finishing passes the file path.
 */
package com.zenbevel.base.common.audio;

public interface RecordStateListener {

    void onRecordStarting();

    void onRecordStart();

    void onRecordVolumeChange(int volume);

    void onRecordTimeChange(int time);

    void onRecordCancel();

    void onRecordFinish(String path);

    void onRecordTooShoot();

    void onRecordError();
}
