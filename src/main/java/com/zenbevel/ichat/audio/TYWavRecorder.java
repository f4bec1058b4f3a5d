/*
 * Records mono 16-bit PCM from the microphone on a new background thread, writing raw bytes to a
 * random temporary file until the running flag is cleared. It then either reports a cancel or
 * converts the PCM into a WAV file and reports its path, and it deletes the PCM file in both
 * cases. While a listener is set, the loop reports elapsed whole seconds about once a second and,
 * if voice level is enabled, a 0 to 15 volume level for each buffer. startTime and isCancel are
 * shared between the caller's thread and the recording thread, and the thread resets both when it
 * ends.
 */
package com.zenbevel.ichat.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.briribex.common.log.TLogUtils;

import helper.PcmToWav;

import java.io.FileOutputStream;
import java.io.IOException;

import utils.filecol.FileSdUtil;

/**
 * android AudioRecord工具类
 */
public class TYWavRecorder extends TYAudioRecorder {
    private static final String TAG = "TYWavRecorder";

    // 保证可以在所有设备上使用
    private static final int GUARANTEED_SAMPLE_RATE = 44100;

    /**
     * Tried first; the 44100 rate is used only when this rate reports an error from
     * getMinBufferSize.
     */
    private static final int DEFAULR_SAMPLE_RATE = 16000;

    /**
     * Wall-clock milliseconds when audio capture began on the recording thread; 0 means no capture
     * is in progress, which stop uses to skip the too-short check.
     */
    private long startTime;
    /**
     * Set by cancel or by a too-short stop; after the loop it decides between notifyCancal and the
     * WAV conversion, then the thread resets it.
     */
    private boolean isCancel;


    @Override
    public void startRecord() {
        // The flag is set on the caller's thread before the recording thread exists, so a stop
        // that arrives right after this call is not overwritten by the thread.
        setRunning(true);
        new Thread() {
            @Override
            public void run() {
                TLogUtils.d(TAG, "startRecord");
                notifyStartLoading();
                // 提高线程的优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                //先使用16000作采样率
                int sampleRate = DEFAULR_SAMPLE_RATE;
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                // getMinBufferSize returns a negative error code when the rate and format are
                // unsupported on the device.
                if (minBufferSize < 0) {
                    //如果不支持16000，则使用44100
                    sampleRate = GUARANTEED_SAMPLE_RATE;

                    minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                }
                // The record buffer is twice the minimum size, but each read below asks for only
                // minBufferSize bytes.
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
                byte[] buffer = new byte[minBufferSize * 2];
                String savePcmPath = FileSdUtil.getRandomAudioFilePath();

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(savePcmPath);
                    audioRecord.startRecording();
                    // currentTime marks the last seconds tick while startTime stays fixed as the
                    // start of capture.
                    long currentTime = startTime = System.currentTimeMillis();
                    notifyStart();
                    while (isRunning()) {
                        int bufferReadResult = audioRecord.read(buffer, 0,
                                minBufferSize);
                        // bufferReadResult is the number of bytes read, so only that many are
                        // appended to the PCM file.
                        fos.write(buffer, 0, bufferReadResult);

                        if (listener != null) {
                            if (isNeedVoiceLevel()) {
                                long sumVolume = 0;
                                int avgVolume = 0;
                                int volume = 0;
                                int level = 0;
                                int MAX_VOLUME = 15;
                                //只取了前0-bufferReadResult的声音值，未取全部的声音值
                                for (int i = 0; i + 1 < bufferReadResult; i += 2) {
                                    // Rebuilds one little-endian 16-bit sample: the low byte is
                                    // masked to 0 to 255 and the high byte is shifted up; for
                                    // example bytes 0x10 and 0x02 give 0x0210, which is 528.
                                    short sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                                    // Summed in a long because the squares of many samples exceed
                                    // the int range.
                                    sumVolume += sample * sample;
                                }
                                // Mean square over bufferReadResult / 2 samples; for example
                                // samples averaging 300 in size give 90000, then / 10000 gives 9
                                // and >> 1 gives 4, so level 4.
                                avgVolume = (int) (sumVolume / (float) (bufferReadResult / 2));
                                volume = Math.abs((avgVolume / 10000));
                                volume = volume >> 1;

                                // Clamps to 0 to 15; samples averaging 1000 give 1000000 / 10000 =
                                // 100, halved to 50, so level 15.
                                if (volume <= 0) {
                                    level = 0;

                                } else if (volume >= MAX_VOLUME) {
                                    level = MAX_VOLUME;
                                } else {
                                    // For volumes 1 to 14 this returns the volume itself, for
                                    // example 4 / 15 * 15 = 4.
                                    level = (int) (volume / (float) MAX_VOLUME * MAX_VOLUME);
                                }

                                TLogUtils.d("TYWavRecorder", "value:" + volume + "  level:" + level);
                                notifyVoiceChange(level);
                            }
                            long now = System.currentTimeMillis();
                            // At most one seconds update per second; for example 2350 ms after
                            // start the elapsed value is 2.
                            if (now - currentTime >= 1000) {
                                long value = now - startTime;
                                int time = (int) value / 1000;
                                notifyVoiceSecondsChange(time);
                                currentTime = now;
                            }
                        }
                    }

                    try {
                        // The PCM file is flushed and closed before conversion so that PCM to WAV
                        // reads the complete data.
                        fos.flush();
                        fos.close();
                        if (isCancel) {
                            notifyCancal();
                        } else {
                            String wavSavePath = FileSdUtil.getRandomAudioWavFilePath();
                            // Rate, 1 channel and 16 bits match the AudioRecord setup above, so
                            // the WAV header describes the captured data.
                            PcmToWav.convertPcmToWav(savePcmPath, wavSavePath, sampleRate, 1, 16);
                            notifyFinish(wavSavePath);
                        }
                        // Runs on both the cancel and the finish path, so only the WAV file
                        // remains after a normal finish.
                        FileSdUtil.delFile(savePcmPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setRunning(false);
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    FileSdUtil.delFile(savePcmPath);
                    notifyError();
                } finally {
                    // stop is called only on an initialized AudioRecord, while release runs on
                    // every path.
                    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.stop();
                    }
                    audioRecord.release();
                }
                // Resetting here lets a later stop skip the too-short check and makes the next
                // recording start uncancelled.
                startTime = 0L;
                isCancel = false;
            }
        }.start();
    }


    @Override
    public void stop() {
        // startTime is 0 until capture has begun, so an earlier stop just clears the flag.
        if (startTime != 0) {
            long currentTime = System.currentTimeMillis();
            // For example a stop 400 ms after capture began sends the too-short callback and marks
            // the take cancelled, so the thread reports a cancel and writes no WAV.
            if (currentTime - startTime <= 500L) {
                notifyTooShoot();
                isCancel = true;
            }
        }
        super.stop();
    }

    @Override
    public void cancel() {
        // isCancel is set before the flag is cleared so the recording thread sees it once its loop
        // exits.
        isCancel = true;
        super.cancel();
    }
}
