/*
 * Runs one listening session at a time on the platform SpeechRecognizer. start checks that a
 * service exists, releases any earlier recognizer, and creates a new one whose callbacks are
 * turned into StatusRecogListener calls. It then starts listening with a free-form intent. release
 * cancels and destroys the recognizer and reports onAsrExit, so a session should be released when
 * done.
 */
package com.zenbevel.ichat.baiduai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Speech to text with the device's speech recognition service: start listens once and tells the
 * listener the text, the end, or the error; release lets the service go.
 * <p>
 * Params read by start: "accept-audio-volume" (Boolean, also report the loudness) and
 * "language" (a language tag such as "zh-CN"; the device's language when missing).
 */
public class MyRecognizer {

    /** No speech recognition service on the device. */
    public static final int ERROR_NOT_AVAILABLE = 1000;

    private final Context context;
    private final StatusRecogListener listener;
    /**
     * Null while no session is active; release relies on this to report onAsrExit once per created
     * recognizer.
     */
    private SpeechRecognizer recognizer;

    public MyRecognizer(Context context, StatusRecogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        // Only a Boolean TRUE turns loudness reports on; a missing map, a missing key or a string
        // "true" leaves them off.
        final boolean acceptVolume = params != null && Boolean.TRUE.equals(params.get("accept-audio-volume"));
        // With no service, the listener gets error 1000 and then exit, and no recognizer is
        // created.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            listener.onAsrFinishError(ERROR_NOT_AVAILABLE, "speech recognition is not available");
            listener.onAsrExit();
            return;
        }
        // A second start cancels the running session, so the listener gets onAsrExit for the old
        // one before the new one begins.
        release();
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {
                listener.onAsrReady();
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                if (acceptVolume) {
                    // The service reports about -2 dB (silence) to 10 dB (loud).
                    int percent = (int) ((rmsdB + 2f) / 12f * 100f);
                    listener.onAsrVolume(Math.max(0, Math.min(100, percent)));
                }
            }

            @Override
            public void onBufferReceived(byte[] bytes) {
            }

            @Override
            public void onEndOfSpeech() {
                // The end of speech is reported as finished; the results or an error can still
                // follow.
                listener.onAsrFinish();
            }

            @Override
            public void onError(int error) {
                // The service's error code is passed through unchanged, along with a short English
                // text.
                listener.onAsrFinishError(error, errorText(error));
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // A missing list becomes an empty array rather than null.
                listener.onAsrFinalResult(texts == null ? new String[0] : texts.toArray(new String[0]));
            }

            @Override
            public void onPartialResults(Bundle bundle) {
            }

            @Override
            public void onEvent(int eventType, Bundle bundle) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Any value is sent as its toString(). Without it, the intent carries no EXTRA_LANGUAGE.
        Object language = params == null ? null : params.get("language");
        if (language != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.toString());
        }
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        recognizer.startListening(intent);
    }

    public void release() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
            listener.onAsrExit();
        }
    }

    /**
     * Both network codes share one text, and any code not listed gives "recognition error".
     */
    private static String errorText(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "audio recording error";
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "network error";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "no speech recognized";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "no speech heard";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "no permission to record";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "recognizer busy";
            default:
                return "recognition error";
        }
    }
}
