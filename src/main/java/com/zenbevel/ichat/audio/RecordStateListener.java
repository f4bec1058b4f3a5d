/*
 * Callbacks a recorder uses to report a voice recording's start, elapsed time and volume, and its
 * end by finish, error, cancel or being too short.
 */
package com.zenbevel.ichat.audio;

public interface RecordStateListener {

    void onRecordStart();

    void onRecordTimeChange(int time);

    /**
     * 录音失败
     */
    void onRecordError();

    /**
     * 录音成功
     * @param voicePath 音频文件的path
     */
    void onRecordFinish(String voicePath);

    void onRecordVolumeChange(int volumeData);

    void onRecordStarting();

    void onRecordTooShoot();

    void onRecordCancel();

}
