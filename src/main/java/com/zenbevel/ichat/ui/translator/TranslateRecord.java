/*
 * Runs a speech translation loop on the Cognitive Services speech SDK: it repeatedly recognizes
 * the local user's speech, translates it (or skips translation when both languages match) and
 * passes the result to TranslateOption as a chat message, while separately speaking queued text
 * through an AudioTrack. The recognizer, synthesizer and connection are built on the UI thread by
 * a task on the single executor, and the record loop is queued on that same executor, so it starts
 * only after they exist. Recording and playback take turns through the static lock: playback sets
 * isSpeaking and notifies when done, and the record loop waits on the lock before each
 * recognition.
 */
package com.zenbevel.ichat.ui.translator;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.google.gson.Gson;
import com.media.ui.log.ULog;
import com.media.ui.util.ToastHelper;
import com.microsoft.cognitiveservices.speech.AudioDataStream;
import com.microsoft.cognitiveservices.speech.Connection;
import com.microsoft.cognitiveservices.speech.PropertyId;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;

import helper.ThreadHelper;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TranslateRecord {

    /**
     * Text waiting to be spoken; addText fills it and loop_poll drains it.
     */
    private final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
    /**
     * Builds the SDK objects in the constructor and then runs the record loop; because it has one
     * thread, the loop cannot start before construction finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Runs loop_poll, so texts are spoken one at a time and off the record thread.
     */
    private final ExecutorService p_executor = Executors.newSingleThreadExecutor();
    // Replace below with your own subscription key
    private static final String speechSubscriptionKey = "YOUR_SUBSCRIPTION_KEY";
    // Replace below with your own service region (e.g., "westus").
    private static final String serviceRegion = "japaneast";
    private SpeechSynthesizer synthesizer;
    private SpeechRecognizer speechRecognizer;
    private AudioTrack audioTrack;
    private boolean isRecording = false;
    private boolean recognizing = false;
    private boolean isStopped = false;
    private boolean isSpeaking = false;
    /**
     * Static, so every instance shares it; it guards the recognizing flag and is the monitor the
     * record loop waits on while audio plays.
     */
    private static final Object lock = new Object();
    private Connection connection;
    /**
     * Stops the SDK event listeners from being added again for each spoken text, which would log
     * every event once per earlier utterance.
     */
    private boolean listenersAdded = false;

    public TranslateRecord() {

        this.executor.execute(() -> {
           final TranslateOption option = TranslateOption.getOption();
           int key = Language.getLanguageIndex(option.localLanguage);
           // Column 1 of the language row is used when sex is 1 and column 2 for any other value,
           // e.g. 0 and 2 both give column 2.
           int index = option.sex == 1 ? 1 : 2;
           String voiceLanguage = Language.ARRAY[key][index];
           // Blocks this executor thread until the UI thread has created the recognizer,
           // synthesizer and connection.
           final CountDownLatch built = new CountDownLatch(1);
           ThreadHelper.runOnUiThread(() -> {

               final SpeechConfig config = SpeechConfig.fromSubscription(speechSubscriptionKey, serviceRegion);
               // Raw 16 kHz, 16-bit mono PCM, the same format the AudioTrack in SpeakingRunnable
               // uses, so the bytes can be written straight through.
               config.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm);
               config.setSpeechSynthesisVoiceName(voiceLanguage);
               config.setSpeechSynthesisLanguage(option.localLanguage);
               config.setSpeechRecognitionLanguage(option.localLanguage);
               speechRecognizer = new SpeechRecognizer(config);
               // A null audio config gives no default output device; the audio is read back from
               // the result and played by this class.
               synthesizer = new SpeechSynthesizer(config, null);
               connection = Connection.fromSpeechSynthesizer(synthesizer);
               built.countDown();
           });
           try {
               built.await();
           } catch (InterruptedException e) {
               // Restores the interrupt flag instead of swallowing it.
               Thread.currentThread().interrupt();
           }
        });
    }

    public boolean recording() {
        return this.isRecording;
    }

    /**
     * Runs one recognition and blocks the calling thread until its result arrives. The recognizing
     * flag makes a second call return at once while one is in progress; it is cleared after a
     * result or an exception.
     */
    public void _recognizer(TranslatorInterface callback) {
        if (this.recognizing) {
            ULog.d("recognizer, recognizing");
            return;
        }
        synchronized (lock) {
            this.recognizing = true;
        }
        ULog.d("recognizer, recognizeOnceAsync");
        try {
            // recognize speech input in the default language
            final Future<SpeechRecognitionResult> task = speechRecognizer.recognizeOnceAsync();
            if (task == null) {
                ULog.d("recognizer, task is null");
                return;
            }
            SpeechRecognitionResult result = task.get();
            if (result == null) {
                ULog.d("recognizer, result is null");
                return;
            }
            synchronized (lock) {
                this.recognizing = false;
            }
            // Only RecognizedSpeech counts as success; other reasons, such as no match or
            // cancellation, go to onError with the result's text form.
            if (result.getReason() == ResultReason.RecognizedSpeech) {
                callback.onSuccess(result.getText());
            } else {
                callback.onError("Error recognizing. Did you update the " + "subscription info?" + System.lineSeparator() + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            synchronized (lock) {
                this.recognizing = false;
            }
        }
    }

    /**
     * Recognizes one utterance and turns it into a chat message translated from the from language
     * into the to language; each message goes to TranslateOption.addMessage with the local userId
     * as its id.
     */
    public void recognizer(final String from, final String to) {
        final TranslateOption option = TranslateOption.getOption();
        TranslatorInterface callback = new TranslatorInterface() {
            @Override
            public void onSuccess(String text) {
                ULog.d("translate text:" + text);
                // When both sides use the same language, the recognized text is stored as both
                // source and translation and no request is made.
                if (option.localLanguage.equals(option.remoteLanguage)) {
                    TextBean tb = TextBean.create(option.localLanguage, option.remoteLanguage, text, text);
                    String json = new Gson().toJson(tb);
                    ChatMessage chatMessage = TranslateHelper.translate(option.chatUserId, option.chatName, json, tb.getLocalLanguage(), tb.getRemoteLanguage());
                    option.addMessage(option.userId, chatMessage);
                } else {
                    // The translation reply arrives in this callback as JSON; if it does not parse
                    // or reports failure, a toast is shown and no message is added.
                    TranslateApi.loadTranslate(from, to, text, data -> {
                        ULog.d("loadTranslate, json:" + data);
                        ULog.d("loadTranslate, localLanguage" + ":" + option.localLanguage + ",remoteLanguage:" + option.remoteLanguage);
                        TranslateText tt = new Gson().fromJson(data, TranslateText.class);
                        if (tt != null && tt.getSuccess()) {
                            String destText = tt.getData().getDestText();
                            TextBean tb = TextBean.create(option.localLanguage, option.remoteLanguage, text, destText);
                            String json = new Gson().toJson(tb);
                            ChatMessage chatMessage = TranslateHelper.translate(option.chatUserId, option.chatName, json, tb.getLocalLanguage(), tb.getRemoteLanguage());
                            TranslateOption.getOption().addMessage(option.userId, chatMessage);
                        } else {
                            ToastHelper.showToast(MyApplication.getInstance(), "Translate api is exception");
                        }
                    });
                }
            }

            @Override
            public void onError(String text) {
                ULog.d("translate error:" + text);
            }
        };
        _recognizer(callback);
    }

    /**
     * Starts the record loop at most once until stopTranslate clears isRecording; the loop keeps
     * the executor busy until then.
     */
    public void startRecord() {
        if (recording()) return;
        isRecording = true;
        executor.execute(() -> {
            while (recording()) {
                // While muted, the loop starts no recognition and checks again once a second.
                if (TranslateOption.getOption().isAudioMute) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                try {
                    // When unmuted, each pass waits 100 ms plus the recognition time, so one
                    // utterance is taken per pass.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ULog.d("=========== loop isSpeaking:" + this.isSpeaking + ",isRecording:" + this.isRecording + " ===============");
                // wait until the current speech playback has finished
                synchronized (lock) {
                    // A single wait: the notify from SpeakingRunnable wakes it after playback, and
                    // the check below skips recognition if playback is still running.
                    if (this.isSpeaking) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!this.isSpeaking) {
                    final TranslateOption option = TranslateOption.getOption();
                    recognizer(option.localLanguage, option.remoteLanguage);
                }

            }
            // Reached after stopTranslate ends the loop, so the recognizer is closed on the same
            // thread that used it.
            speechRecognizer.close();
        });
    }

    /**
     * Speaks all queued texts in order with a 50 ms gap. While a recognition is in progress it
     * returns at once, and those texts stay queued until a later addText runs it again.
     */
    public void loop_poll() {
        if (recognizing)
            return;
        while (!this.queue.isEmpty()) {
            try {
                String speakText = this.queue.poll();
                if (speakText == null) continue;
                speaking(speakText);
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing isStopped lets new text be spoken after an earlier stopTranslate. Each call submits
     * a drain; extra drains find the queue empty and return.
     */
    public void addText(String text) {
        this.isStopped = false;
        this.queue.offer(text);
        this.p_executor.execute(this::loop_poll);
    }

    /**
     * Plays on the caller's thread, since run() is called directly, and returns only when playback
     * has finished.
     */
    public void speaking(String text) {
        ULog.d("======================speaking text:" + text + "===================isStopped:" + isStopped);
        if (isStopped) return;
        SpeakingRunnable runnable = new SpeakingRunnable(text);
        runnable.run();
    }

    /**
     * 终止语音翻译
     */
    public void stopTranslate() {
        ULog.d("======================= stopTranslate ======================= ");
        // Flush, stop and release free the track; setting it to null lets SpeakingRunnable skip
        // releasing it again.
        if (this.audioTrack != null) {
            this.audioTrack.flush();
            this.audioTrack.stop();
            this.audioTrack.release();
            this.audioTrack = null;
        }
        // The record loop exits after its current pass, and isStopped makes speaking drop texts
        // that are still queued.
        this.isRecording = false;
        this.isStopped = true;
    }

    /**
     * Asks the service to stop without waiting for it to finish.
     */
    private void stopSynthesizing() {
        if (this.synthesizer != null) {
            this.synthesizer.StopSpeakingAsync();
        }
    }

    /**
     * Synthesizes one text and streams it to a new AudioTrack, blocking until the stream is
     * exhausted, with isSpeaking set so the record loop stays paused meanwhile.
     */
    class SpeakingRunnable implements Runnable {
        private String content;

        public SpeakingRunnable(String text) {
            this.content = text;
        }

        @Override
        public void run() {
            TranslateOption option = TranslateOption.getOption();
            // Speaker on selects the music stream, speaker off the voice-call stream.
            int streamType = option.isSpeakerOn ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
            ULog.d("======================= speaking  ================== isSpeakerOn:" + option.isSpeakerOn);
            // Each text gets a new track, so the previous one is released first.
            if (audioTrack != null) {
                audioTrack.release();
            }
            // The buffer is twice the platform minimum for 16 kHz mono 16-bit output, which leaves
            // room for the 1600-byte writes below.
            audioTrack = new AudioTrack(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .setLegacyStreamType(streamType)
                            .build(),
                    new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(16000)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build(),
                    2 * AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                    AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE);

            if (!listenersAdded) {
                listenersAdded = true;
            connection.connected.addEventListener((o, e) -> {
                ULog.d("Connection established.\n");
            });
            connection.disconnected.addEventListener((o, e) -> {
                ULog.d("Disconnected.\n");
            });
            synthesizer.SynthesisStarted.addEventListener((o, e) -> {
                ULog.d("Synthesis started. Result Id: " + e.getResult().getResultId());
                e.close();
            });
            synthesizer.Synthesizing.addEventListener((o, e) -> {
                ULog.d("Synthesizing. received： " + e.getResult().getAudioLength() + " bytes");
                e.close();
            });
            synthesizer.SynthesisCompleted.addEventListener((o, e) -> {
                ULog.d("Synthesis finished.\n");
                ULog.d("\tFirst byte latency: " + e.getResult().getProperties().getProperty(PropertyId.SpeechServiceResponse_SynthesisFirstByteLatencyMs) + " ms.\n");
                ULog.d("\tFinish latency: " + e.getResult().getProperties().getProperty(PropertyId.SpeechServiceResponse_SynthesisFinishLatencyMs) + " ms.\n");
                e.close();
            });
            synthesizer.SynthesisCanceled.addEventListener((o, e) -> {
                String cancellationDetails = SpeechSynthesisCancellationDetails.fromResult(e.getResult()).toString();
                ULog.d("Error synthesizing. Result ID: " + e.getResult().getResultId() + ". Error detail: " + System.lineSeparator() + cancellationDetails + System.lineSeparator() + "Did you update the subscription info?\n",
                        true, true);
                e.close();
            });
            synthesizer.WordBoundary.addEventListener((o, e) -> {
                // Audio offsets are in 100-nanosecond ticks, so dividing by 10000 gives
                // milliseconds.
                ULog.d("Word boundary. Text offset %d, length %d; audio offset %d ms.\n",
                        e.getTextOffset(),
                        e.getWordLength(),
                        e.getAudioOffset() / 10000L);
            });
            }
            // Opens the connection before SpeakText so the request does not wait for connection
            // setup.
            connection.openConnection(true);
            ULog.d("Opening connection.\n");

            if (TranslateOption.getOption().event != null) TranslateOption.getOption().event.onStartSpeaking();
            try {
                audioTrack.play();
                // SpeakText blocks until synthesis completes; with no audio output configured, the
                // audio is then read back from the result.
                SpeechSynthesisResult result = synthesizer.SpeakText(content);
                AudioDataStream stream = AudioDataStream.fromResult(result);
                // 1600 bytes is 50 ms of audio: 16000 samples per second × 2 bytes = 32000 bytes
                // per second.
                byte[] buffer = new byte[1600];
                while (true) {
                    long len = stream.readData(buffer);
                    ULog.d("=========================== audio data stream len:" + len + " ===========================");
                    // readData returns 0 once the stream has no more audio.
                    if (len == 0) break;
                    // Set only once audio arrives, so an empty result does not pause the record
                    // loop.
                    isSpeaking = true;
                    audioTrack.write(buffer, 0, (int) len);
                }
                stream.close();
                stopSynthesizing();
                if (TranslateOption.getOption().event != null) TranslateOption.getOption().event.onStopSpeaking();
                isSpeaking = false;
                // Wakes the record loop waiting in startRecord now that isSpeaking is false.
                synchronized (lock) {
                    lock.notify();
                }
            } catch (Exception ex) {
                ULog.e("Speech Synthesis Demo unexpected " + ex.getMessage());
                ex.printStackTrace();
                // The failure path also clears isSpeaking and notifies, so a waiting record loop
                // is not left blocked.
                isSpeaking = false;
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }

}
