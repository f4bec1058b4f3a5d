package com.zenbevel.ichat.audio;

/**
 * Callbacks for one recording: start, cancel, or success with the file path and duration.
 */
public interface RecordListener {

    /**
     * 开始录音
     */
    public void onRecordStart();

    /**
     * 取消录音
     */
    public void onRecordCancel();

    /**
     * 录音成功
     * @param voicePath 音频文件的path
     * @param voiceTime 音频时长
     */
    public void onRecordSuccess(String voicePath, int voiceTime);

}
