/*
 * Runs continuous speech-to-text with the Speech SDK and forwards partial text, final text with
 * its language, and cancellations to an AutoDetectCallback. startTranstlate builds a config from
 * the stored token and region and closes any earlier recognizer. The source language is
 * auto-detected among the candidates, unless any candidate appears in the no-auto-detect list, in
 * which case the first candidate is fixed. startSpeechToText wraps two languages into that call,
 * and stopSpeechToText stops the current recognizer. getInstance hands out one shared instance
 * whose context is replaced on each call.
 */
package com.garlafen.common.third.translate.microsoft;

import android.content.Context;
import android.text.TextUtils;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageConfig;
import com.microsoft.cognitiveservices.speech.AutoDetectSourceLanguageResult;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ProfanityOption;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.util.EventHandler;
import com.garlafen.common.language.TLanguageMessageProvider;
import com.garlafen.common.third.translate.AutoDetectCallback;
import com.garlafen.fragments.setting.bean.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpeechToTextHelper {

    private final static String TAG = "SpeechToTextHelper";

    /**
     * The single active recognizer; closed and replaced on every startTranstlate.
     */
    private SpeechRecognizer speechRecognizer;

    private String region = "";

    private String tokenWithSpeech;

    public String getTokenWithSpeech() {
        return tokenWithSpeech;
    }

    public void setTokenWithSpeech(String token) {
        this.tokenWithSpeech = token;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    private static SpeechToTextHelper instance;

    public static SpeechToTextHelper getInstance(Context context) {

        if (instance == null) {
            instance = new SpeechToTextHelper(context);
        }

        instance.context = context;

        return instance;
    }

    private Context context;

    public SpeechToTextHelper(Context ctx) {
        context = ctx;
    }

    /**
     * The language list must be non-empty whenever the fixed-language path is taken, because
     * language.get(0) is read there. The candidates are passed unchanged to
     * AutoDetectSourceLanguageConfig.
     */
    public void startTranstlate(List<String> language, AutoDetectCallback callback) {
        SpeechConfig config = SpeechConfig.fromAuthorizationToken(getTokenWithSpeech(), getRegion());

        // Raw returns profanity exactly as recognized, without masking.
        config.setProfanity(ProfanityOption.Raw);

        Map<String, Language> mNoSupportLanguage = TLanguageMessageProvider
                .getInstance(MyApplication.getInstance()).loadNoSupportAutoLanguageList();

        // Stays true only when no candidate appears in the unsupported map. For example, ["en-US",
        // "xx"] with "xx" in the map turns it false, and recognition is fixed to "en-US".
        boolean isContains = true;
        for (int i = 0; i < language.size(); i++) {
            if (mNoSupportLanguage.containsKey(language.get(i))) {
                isContains = false;
                break;
            }
        }
        // The previous recognizer is closed before being replaced, so only one recognizer holds
        // the audio input.
        if (speechRecognizer != null) {
            speechRecognizer.close();
        }
        if (isContains) {
            AutoDetectSourceLanguageConfig autoDetectSourceLanguageConfig = AutoDetectSourceLanguageConfig.fromLanguages(language);
            speechRecognizer = new SpeechRecognizer(config, autoDetectSourceLanguageConfig);
        } else {
            config.setSpeechRecognitionLanguage(language.get(0));
            speechRecognizer = new SpeechRecognizer(config);
        }
        // Null in auto-detect mode. In fixed mode it holds the first candidate, which the
        // recognized handler reports in place of the detected language.
        final String fixedLanguage = isContains ? null : language.get(0);

        speechRecognizer.recognizing.addEventListener(new EventHandler<SpeechRecognitionEventArgs>() {
            @Override
            public void onEvent(Object o, SpeechRecognitionEventArgs speechRecognitionEventArgs) {
                // Forwards interim hypotheses and skips empty ones.
                String result = speechRecognitionEventArgs.getResult().getText();
                TLogUtils.d(TAG, "startTranstlate recognizing text = " + result);
                if (!TextUtils.isEmpty(result)) {
                    callback.onRecognizing(result);
                }
            }
        });

        speechRecognizer.recognized.addEventListener(new EventHandler<SpeechRecognitionEventArgs>() {
            @Override
            public void onEvent(Object o, SpeechRecognitionEventArgs speechRecognitionEventArgs) {
                // The detected language is read from the result, but in fixed mode fixedLanguage
                // overrides it.
                String sourceLanguage = AutoDetectSourceLanguageResult.fromResult(speechRecognitionEventArgs.getResult()).getLanguage();
                if (fixedLanguage != null) {
                    sourceLanguage = fixedLanguage;
                }
                String result = speechRecognitionEventArgs.getResult().getText();
                TLogUtils.d(TAG, "startTranstlate recognized sourceLanguage = " + sourceLanguage + " text = " + speechRecognitionEventArgs.getResult().getText());
                if (!TextUtils.isEmpty(result)) {
                    callback.onRecognized(sourceLanguage,result);
                }
            }
        });

        speechRecognizer.canceled.addEventListener(new EventHandler<SpeechRecognitionCanceledEventArgs>() {
            @Override
            public void onEvent(Object o, SpeechRecognitionCanceledEventArgs speechRecognitionCanceledEventArgs) {
                CancellationReason canceledReason = speechRecognitionCanceledEventArgs.getReason();
                TLogUtils.d(TAG, "startTranstlate canceled reason = " + canceledReason +" errDetail = " + speechRecognitionCanceledEventArgs.getErrorDetails());
                // Passes the numeric value of the cancellation reason, not the enum.
                callback.onCanceled(canceledReason.getValue());
            }
        });

        TLogUtils.d(TAG, "startTranstlate "+language);
        // Not awaited, so the method returns before recognition has actually started.
        speechRecognizer.startContinuousRecognitionAsync();
    }

    /**
     * The local language goes first, so it becomes the fixed language when auto-detect is not
     * possible.
     */
    public void startSpeechToText(String local,String opponentLan, AutoDetectCallback callback) {
        List<String> lans = new ArrayList<>();
        lans.add(local);
        lans.add(opponentLan);
        startTranstlate(lans, callback);
    }

    /**
     * Stops recognition without closing the recognizer; it is closed on the next startTranstlate.
     */
    public void stopSpeechToText() {
        if (speechRecognizer != null) {
            speechRecognizer.stopContinuousRecognitionAsync();
        }
    }

}
