/*
 * Turns text into an MP3 file with the Speech SDK and reports the outcome as a JSON TResponse on
 * the UI thread. execTranslate lazily builds a SpeechConfig from the stored token and region, maps
 * the text language code to a speech code and picks a male or female voice. It then synthesizes
 * synchronously into a path from FileUtil.getMp3FilePath. After each synthesis attempt clearToken
 * empties the token and closes the config, so the next call rebuilds it with a new token. Success
 * carries resultCode 1 with the audio path, while an unsupported language or any exception carries
 * resultCode 0 with a message.
 */
package com.garlafen.common.third.translate.microsoft;

import android.content.Context;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.utils.JsonTools;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.garlafen.common.third.translate.TranslatorProvider;
import com.garlafen.common.third.translate.microsoft.code.TMicrosoftLanguageCode;
import com.garlafen.utils.FileUtil;

import helper.ThreadHelper;

import java.util.HashMap;
import java.util.Map;

public class TextToSpeechHelper {

    private final static String TAG = TextToSpeechHelper.class.getSimpleName();

    private String region = "";

    public void setRegion(String region) {
        this.region = region;
    }

    private String serviceUrl = "";

    private String subscriptionKey = "";

    /**
     * Created lazily in execTranslate and closed and nulled by clearToken after each synthesis
     * attempt.
     */
    private SpeechConfig speechConfig;

    private Context context;

    public void setContext(Context ctx) {
        context = ctx;
    }

    public void setTokenWithSpeech(String token) {
        this.tokenWithSpeech = token;
    }

    private String tokenWithSpeech;

    public String getTokenWithSpeech() {
        return tokenWithSpeech;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    private static TextToSpeechHelper instance;

    public static TextToSpeechHelper getInstance(Context context) {

        if (instance == null) {
            instance = new TextToSpeechHelper(context);
        }

        instance.context = context;

        return instance;
    }

    public TextToSpeechHelper(Context ctx) {
        context = ctx;
    }

    /**
     * Besides emptying the token it closes the cached config, so it may only run while
     * speechConfig is non-null, as it is right after synthesis.
     */
    private void clearToken() {
        setTokenWithSpeech("");
        speechConfig.close();
        speechConfig =null;
    }

    /**
     * language is a text-language code. The work runs on the calling thread until SpeakText
     * returns, and only the callback is posted to the UI thread.
     */
    public void execTranslate(String language, String transContext, boolean male,
                              TAsyncCallback callBack) {
        try {
            if (speechConfig == null) {
                speechConfig = SpeechConfig.fromAuthorizationToken(getTokenWithSpeech(), region);
                // Output is 16 kHz mono MP3 at 128 kbit/s.
                speechConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Audio16Khz128KBitRateMonoMp3);
            }
            TResponse response = new TResponse();
            Map<String, Object> data = new HashMap<>();

            String audioPath = FileUtil.getMp3FilePath();

            String destLanguage = TranslatorProvider.getInstance(context).matchTextCodeToSpeechCodeString(language);

            // An unmapped language yields resultCode 0 "not support language" without touching the
            // token. An empty audio path skips synthesis and leaves data empty, so the entity
            // carries no resultCode.
            if (StringUtil.isEmpty(destLanguage)) {
                data.put("resultCode", 0);
                data.put("resultMsg", "not support language");
            } else if (!StringUtil.isEmpty(audioPath)) {

                TMicrosoftLanguageCode code =
                        TranslatorProvider.getInstance(context).matchSpeechCodeToCodeObject(destLanguage);

                // A null code object throws here, and the catch block turns it into a resultCode 0
                // response.
                String voiceName = male ? code.getVoiceCodeMale() :
                        code.getVoiceCodeFemale();

                speechConfig.setSpeechSynthesisVoiceName(voiceName);
                speechConfig.setSpeechSynthesisLanguage(destLanguage);
                speechConfig.setSpeechRecognitionLanguage(destLanguage);

                TLogUtils.e(TAG, "audiopath ready " + audioPath + " language is " + destLanguage + " voiceName is " + voiceName + "  " + language);

                AudioConfig audioConfig = AudioConfig.fromWavFileOutput(audioPath);

                TLogUtils.e(TAG, "SpeechSynthesizer ready ");

                SpeechSynthesizer synthesizer = null;
                try {
                    synthesizer = new SpeechSynthesizer(speechConfig, audioConfig);

                    TLogUtils.e(TAG, "SpeechSynthesizer ready go " + transContext);

                    // Blocks until synthesis finishes or is canceled.
                    SpeechSynthesisResult result = synthesizer.SpeakText(transContext);
                    TLogUtils.e(TAG, "SpeechSynthesizer ready result " + result.getReason());
                    // Only a completed synthesis fills data with resultCode 1 and the audio path.
                    // Any other reason logs the cancellation details and leaves data empty.
                    if (result != null && result.getReason() == ResultReason.SynthesizingAudioCompleted) {
                        TLogUtils.e(TAG, "SpeechSynthesizer ready result completed " + result);
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("audioData", audioPath);

                        data.put("resultCode", 1);
                        data.put("data", dataMap);
                    } else {
                        TLogUtils.e(TAG, "SpeechSynthesizer fail result " + SpeechSynthesisCancellationDetails.fromResult(result).toString());
                    }
                } finally {
                    if (synthesizer != null) {
                        synthesizer.close();
                    }
                    audioConfig.close();
                }

                // Runs after every synthesis attempt, successful or not, so callers must set a
                // fresh token before the next call.
                clearToken();

            }

            response.setEntity(JsonTools.getJsonString(data));
            if (callBack != null) {
                // The response is delivered on the UI thread.
                ThreadHelper.runOnUiThread(() -> {
                    callBack.response(response);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                TResponse errorResponse = new TResponse();
                Map<String, Object> errorData = new HashMap<>();
                errorData.put("resultCode", 0);
                errorData.put("resultMsg", String.valueOf(e.getMessage()));
                errorResponse.setEntity(JsonTools.getJsonString(errorData));
                ThreadHelper.runOnUiThread(() -> {
                    callBack.response(errorResponse);
                });
            }
        }

    }

    public void execImgTranslate(String language, String transContext, boolean male, TAsyncCallback callBack) {

    }
}
