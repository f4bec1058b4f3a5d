package com.zenbevel.ichat.baiduai;

/**
 * Told by {@link MyRecognizer} how a speech recognition goes, and keeps the latest status. The
 * status numbers are those a handler receives from {@link MessageStatusRecogListener} (the
 * message code is the status times 256).
 */
public class StatusRecogListener {

    public static final int STATUS_NONE = 0;
    /** The recognizer listens. */
    public static final int STATUS_READY = 1;
    /** The final text was recognized. */
    public static final int STATUS_FINAL_RESULT = 2;
    /** Listening ended. */
    public static final int STATUS_FINISHED = 3;
    /** Recognition failed. */
    public static final int STATUS_ERROR = 4;
    /** The recognizer was let go. */
    public static final int STATUS_EXIT = 5;
    /** The loudness of the voice changed. */
    public static final int STATUS_VOLUME = 7;

    protected int status = STATUS_NONE;

    public int getStatus() {
        return status;
    }

    public void onAsrReady() {
        status = STATUS_READY;
    }

    /** results: the recognized texts, best first. */
    public void onAsrFinalResult(String[] results) {
        status = STATUS_FINAL_RESULT;
    }

    public void onAsrFinish() {
        status = STATUS_FINISHED;
    }

    public void onAsrFinishError(int errorCode, String errorMessage) {
        status = STATUS_ERROR;
    }

    /** volumePercent: 0 (quiet) to 100 (loud). */
    public void onAsrVolume(int volumePercent) {
    }

    public void onAsrExit() {
        status = STATUS_EXIT;
    }
}
