package com.zenbevel.ichat.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * Records the microphone for speech recognition and tells the callback when the user starts
 * speaking, hands it each buffer of speech, and tells it when the user has stopped (a pause
 * longer than SPEECH_END_MILLIS, or stop()). Audio is 16-bit mono PCM at SAMPLE_RATE.
 * <p>
 * onVoiceStart, onVoice and onVoiceEnd run on the recording thread; onVoiceError, meant for
 * telling the user, runs on the main thread. Needs the RECORD_AUDIO permission: without it
 * recording can't start and onVoiceError is called.
 */
public class VoiceRecorder {

    public static final int SAMPLE_RATE = 16000;

    /** A sample louder than this counts as voice. */
    private static final int AMPLITUDE_THRESHOLD = 1500;

    /** Silence this long after voice ends the utterance. */
    private static final long SPEECH_END_MILLIS = 2000;

    public static abstract class Callback {

        /** The user started speaking. */
        public void onVoiceStart() {
        }

        /** A buffer of speech: the first size bytes of data are valid. */
        public void onVoice(byte[] data, int size) {
        }

        /** The user stopped speaking. */
        public void onVoiceEnd() {
        }

        /** The microphone could not be recorded. */
        public void onVoiceError() {
        }
    }

    private final Callback mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Object mLock = new Object();

    private AudioRecord mAudioRecord;
    private Thread mThread;
    private byte[] mBuffer;

    /** Time of the last loud buffer; 0 while no utterance is going on. */
    private long mLastVoiceMillis;

    public VoiceRecorder(Callback callback) {
        mCallback = callback;
    }

    /**
     * Starts recording; a running recording is stopped first. Calls onVoiceError when the
     * microphone can't be opened.
     */
    public void start() {
        stop();
        AudioRecord record = createAudioRecord();
        if (record == null) {
            mCallback.onVoiceError();
            return;
        }
        try {
            record.startRecording();
        } catch (IllegalStateException | SecurityException e) {
            record.release();
            mCallback.onVoiceError();
            return;
        }
        synchronized (mLock) {
            mAudioRecord = record;
            mThread = new Thread(new ProcessVoice(record), "VoiceRecorder");
            mThread.start();
        }
    }

    /**
     * Stops recording and releases the microphone; an utterance still going on ends with
     * onVoiceEnd.
     */
    public void stop() {
        synchronized (mLock) {
            endVoice();
            if (mThread != null) {
                mThread.interrupt();
                mThread = null;
            }
            if (mAudioRecord != null) {
                try {
                    mAudioRecord.stop();
                } catch (IllegalStateException e) {
                    // never started: nothing to stop
                }
                mAudioRecord.release();
                mAudioRecord = null;
            }
            mBuffer = null;
        }
    }

    private AudioRecord createAudioRecord() {
        int sizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (sizeInBytes <= 0) {
            return null;
        }
        try {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, sizeInBytes);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return null;
            }
            mBuffer = new byte[sizeInBytes];
            return record;
        } catch (IllegalArgumentException | SecurityException e) {
            return null;
        }
    }

    /** Ends an utterance that is going on. Call with mLock held. */
    private void endVoice() {
        if (mLastVoiceMillis != 0) {
            mLastVoiceMillis = 0;
            mCallback.onVoiceEnd();
        }
    }

    /** Whether a 16-bit little-endian sample in the first size bytes is louder than the threshold. */
    private static boolean isHearingVoice(byte[] buffer, int size) {
        for (int i = 0; i < size - 1; i += 2) {
            int s = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            if (Math.abs(s) > AMPLITUDE_THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    private class ProcessVoice implements Runnable {

        private final AudioRecord mRecord;

        ProcessVoice(AudioRecord record) {
            mRecord = record;
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                byte[] buffer;
                synchronized (mLock) {
                    if (mAudioRecord != mRecord || mBuffer == null) {
                        return;
                    }
                    buffer = mBuffer;
                }
                int size = mRecord.read(buffer, 0, buffer.length);
                synchronized (mLock) {
                    if (mAudioRecord != mRecord) {
                        return;
                    }
                    if (size < 0) {
                        // the recorder failed: report it and give the microphone up
                        mMainHandler.post(() -> {
                            synchronized (mLock) {
                                if (mAudioRecord != mRecord) {
                                    return; // stopped or restarted meanwhile
                                }
                            }
                            stop();
                            mCallback.onVoiceError();
                        });
                        return;
                    }
                    long now = System.currentTimeMillis();
                    if (isHearingVoice(buffer, size)) {
                        if (mLastVoiceMillis == 0) {
                            mCallback.onVoiceStart();
                        }
                        mLastVoiceMillis = now;
                        mCallback.onVoice(buffer, size);
                    } else if (mLastVoiceMillis != 0) {
                        mCallback.onVoice(buffer, size);
                        if (now - mLastVoiceMillis > SPEECH_END_MILLIS) {
                            endVoice();
                        }
                    }
                }
            }
        }
    }
}
