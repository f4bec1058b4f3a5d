/*
 * Abstract microphone recorder that holds one state listener plus a running flag and a voice-level
 * flag. Subclasses implement startRecord and report each stage through the protected notify
 * methods, which hand the listener callback to ThreadHelper so it runs on the UI side. stop and
 * cancel here only clear the running flag, which the recording loop in TYWavRecorder polls to know
 * when to end.
 */
package com.zenbevel.ichat.audio;

import helper.ThreadHelper;

/**
 * 录音抽象类
 */
public abstract class TYAudioRecorder {
    /**
     * Set through setVoiceVolumeListener; each notify method except notifyVoiceSecondsChange does
     * nothing when it is null.
     */
    protected RecordStateListener listener;
    /**
     * Set true by a subclass's startRecord and cleared by stop, cancel or a recording failure; the
     * recording loop keeps reading audio only while it is true.
     */
    private boolean isRunning;
    /**
     * Off by default; when false TYWavRecorder skips the per-buffer volume calculation and sends
     * no volume callbacks.
     */
    private boolean isNeedVoiceLevel = false;

    /**
     * 开始录音
     */
    public abstract void startRecord();


    protected void notifyStartLoading() {
        if (listener != null) {
            ThreadHelper.runOnUiThread(() -> listener.onRecordStarting());
        }
    }

    protected void notifyTooShoot() {
        if (listener != null) {
            ThreadHelper.runOnUiThread(() -> listener.onRecordTooShoot());
        }
    }

    protected void notifyStart() {
        if (listener != null) {
            ThreadHelper.runOnUiThread(() -> listener.onRecordStart());
        }
    }

    protected void notifyFinish(String filePath) {
        if (listener != null) {
            ThreadHelper.runOnUiThread(() -> listener.onRecordFinish(filePath));
        }
    }

    protected void notifyCancal() {
        if (listener != null) {
            ThreadHelper.runOnUiThread(() -> listener.onRecordCancel());
        }
    }

    /**
     * In TYWavRecorder the value is a level clamped to 0 to 15.
     */
    protected void notifyVoiceChange(int value) {
        if (listener != null) {
            ThreadHelper.postUi(() -> listener.onRecordVolumeChange(value));
        }
    }

    protected void notifyError() {
        if (listener != null) {
            ThreadHelper.postUi(() -> listener.onRecordError());
        }
    }

    /**
     * The value is whole seconds since recording began; the only caller shown checks listener for
     * null before calling.
     */
    protected void notifyVoiceSecondsChange(int value) {
        ThreadHelper.postUi(() -> listener.onRecordTimeChange(value));
    }

    public void setVoiceVolumeListener(RecordStateListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public boolean isNeedVoiceLevel() {
        return isNeedVoiceLevel;
    }

    public void setNeedVoiceLevel(boolean needVoiceLevel) {
        isNeedVoiceLevel = needVoiceLevel;
    }

    /**
     * Subclasses override stop and cancel to record whether the take should be kept before
     * clearing the flag.
     */
    public void stop() {
        setRunning(false);
    }

    public void cancel() {
        setRunning(false);
    }


}
