/*
 * Translates a spoken WAV file into another language with the Speech SDK, collecting recognized
 * source text, translated text and synthesized audio across SDK events. execSpeechTranslate builds
 * a translation config from the stored token and region, picks a voice, creates the recognizer and
 * starts continuous recognition. Its event handlers append into shared instance fields. When the
 * session stops, the collected audio is written to a file and a JSON response with resultCode 1
 * goes to the callback. The token and collected content are then cleared and stopSpeech closes the
 * recognizer. getInstance hands out one shared instance, so all callers share this state.
 */
package com.garlafen.common.third.translate.microsoft;

import android.content.Context;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.utils.JsonTools;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.garlafen.common.third.translate.TranslatorProvider;
import com.garlafen.common.third.translate.microsoft.code.TMicrosoftLanguageCode;
import com.garlafen.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

public class SpeechToSpeechHelper {

    private static final String TAG = SpeechToSpeechHelper.class.getSimpleName();

    /**
     * Holds every synthesized chunk joined in arrival order; null until the first non-empty chunk,
     * and reset to null by clearContent.
     */
    private byte[] audioBytes;

    // Counts synthesized audio chunks appended after the first one
    private int synthesizedChunkCount;

    private Context context;

    public SpeechToSpeechHelper(Context ctx) {
        context = ctx;
    }

    /**
     * Source text built up by setOrgText; null until a recognized segment with text arrives.
     */
    private String orgText;
    /**
     * Path of the file written from audioBytes when the session stops; null when no audio was
     * synthesized.
     */
    private String audioData;
    private String destText;

    /**
     * Created with zero permits on each execSpeechTranslate; the sessionStopped and canceled
     * handlers release it and stopSpeech acquires it, so stopSpeech waits until one of those
     * events has fired.
     */
    private Semaphore stopTranslationWithFileSemaphore;
    /**
     * The recognizer and both configs are kept in fields so stopSpeech can close them after the
     * session.
     */
    private TranslationRecognizer recognizer;
    private SpeechTranslationConfig translationConfig;
    private AudioConfig translationAudioConfig;

    private String getOrgText() {
        return orgText;
    }

    /**
     * Appends instead of replacing: a null argument is ignored and a null field starts as empty,
     * with no separator between segments, so "Hi" then "there" gives "Hithere".
     */
    private void setOrgText(String orgTxt) {

        if (orgTxt == null) return;

        if (this.orgText == null)
            this.orgText = "";

        this.orgText += orgTxt;
    }

    private String getAudioData() {
        return audioData;
    }

    private void setAudioData(String audioData) {
        this.audioData = audioData;
    }

    private String getDestText() {
        return destText;
    }

    /**
     * Follows the same append rule as setOrgText, for translated text.
     */
    private void setDestText(String destTxt) {

        if (destTxt == null) return;

        if (this.destText == null)
            this.destText = "";

        this.destText += destTxt;
    }

    /**
     * Passed with the token to fromAuthorizationToken; stays empty until setRegion is called.
     */
    private String region = "";

    /**
     * Read when each session's config is built and cleared to an empty string when a session stops
     * or is canceled, so a fresh token must be set before every execSpeechTranslate.
     */
    private String tokenWithSpeech;

    public String getTokenWithSpeech() {
        return tokenWithSpeech;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    private static SpeechToSpeechHelper instance;

    /**
     * Creates the shared instance on first use; every call then replaces its context with the one
     * given.
     */
    public static SpeechToSpeechHelper getInstance(Context context) {

        if (instance == null) {
            instance = new SpeechToSpeechHelper(context);
        }

        instance.context = context;

        return instance;
    }

    public void setTokenWithSpeech(String token) {
        this.tokenWithSpeech = token;
    }

    /**
     * Empties the token rather than nulling it, so getTokenWithSpeech never returns null after a
     * session ends.
     */
    private void clearToken() {
        setTokenWithSpeech("");
    }

    /**
     * Does nothing when no recognizer exists. Otherwise it blocks for a semaphore permit, waits
     * for recognition to stop, then closes the recognizer and both configs. Nulling the recognizer
     * makes a second call a no-op. Interruption or an SDK failure is rethrown unchecked.
     */
    public void stopSpeech(){
        if(recognizer!=null){
            try {
                stopTranslationWithFileSemaphore.acquire();
                recognizer.stopContinuousRecognitionAsync().get();
                recognizer.close();
                recognizer = null;
                translationAudioConfig.close();
                translationConfig.close();
            } catch (ExecutionException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Resets every per-session accumulator so the next session starts empty. It must run only
     * after the response has been built, because the getters read these fields.
     */
    private void clearContent(){
        audioData = null;
        orgText = null;
        destText = null;
        audioBytes = null;
    }

    /**
     * orgLanguage and destLanguage are speech codes. The method returns once recognition has
     * started, and results arrive later through the sessionStopped handler. The handlers capture
     * orgLanguage, toLang and callBack for this call.
     */
    public void execSpeechTranslate(String orgLanguage, String destLanguage, String inputAudioPath,
                                    boolean male, TAsyncCallback callBack) {

        TLogUtils.e(TAG, "Speech2Speech Session Params fromLang is " + orgLanguage + "; toLang is " + destLanguage);

        // Text-form code for the target language, used later as the key into each recognized
        // result's translation map.
        String toLang = TranslatorProvider.getInstance(context).matchSpeechCodeToTextCodeString(destLanguage);

        SpeechTranslationConfig config =
                SpeechTranslationConfig.fromAuthorizationToken(getTokenWithSpeech(), region);


        // The source language drives recognition. The target language is used both for the
        // synthesized voice and as the translation target.
        config.setSpeechRecognitionLanguage(orgLanguage);
        config.setSpeechSynthesisLanguage(destLanguage);

        config.addTargetLanguage(destLanguage);

        TLogUtils.e(TAG, "Speech2Speech Session Params origLang is " + orgLanguage + "; targetLang is " + destLanguage + "; cToLang is " + toLang);

        // The input must be a path to a WAV file.
        AudioConfig audioConfig = AudioConfig.fromWavFileInput(inputAudioPath);

        TMicrosoftLanguageCode code =
                TranslatorProvider.getInstance(context).matchSpeechCodeToCodeObject(destLanguage);

        // When no code object matches destLanguage, no voice name is set and the config keeps its
        // default.
        if(code!= null) {
            config.setVoiceName(male ? code.getVoiceCodeMale() : code.getVoiceCodeFemale());
        }

        // Stored in fields so stopSpeech can stop and close them once the session ends.
        recognizer = new TranslationRecognizer(config, audioConfig);
        translationConfig = config;
        translationAudioConfig = audioConfig;
        {
            // Subscribe to event
            recognizer.addTargetLanguage(destLanguage);

            // A new zero-permit semaphore per session, so permits from an earlier session never
            // carry over.
            stopTranslationWithFileSemaphore = new Semaphore(0);
            recognizer.sessionStarted.addEventListener((s, e) -> {
                TLogUtils.e(TAG, "Speech2Speech Session Started");
            });

            // Builds the final response from whatever the recognized and synthesizing handlers
            // collected.
            recognizer.sessionStopped.addEventListener((s, e) -> {
                TLogUtils.e(TAG, "Speech2Speech Session Stopped");
                // Released before stopSpeech is called at the end of this handler, so its acquire
                // returns at once instead of blocking.
                stopTranslationWithFileSemaphore.release();

                String path = null;
                // The path stays null when no audio arrived, so audioData is null in the response.
                if(audioBytes != null) {
                    path = FileUtil.writeByteToFile(audioBytes);
                }
                setAudioData(path);

                // The duration from FileUtil is cast to int, dropping any fractional part.
                Integer duration = (int) FileUtil.getAudioDuration(path);

                TLogUtils.e(TAG, "Speech2Speech Audio synthesized path : " + path + " duration = " + duration);

                // The entity is JSON shaped as {resultCode: 1, data: {audioData, destText,
                // origLanguageCode, origText, duration}}.
                TResponse response = new TResponse();
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("audioData", getAudioData());
                dataMap.put("destText", getDestText());
                dataMap.put("origLanguageCode", orgLanguage);
                dataMap.put("origText", getOrgText());
                dataMap.put("duration", duration);

                Map<String, Object> map = new HashMap<>();
                map.put("resultCode", 1);
                map.put("data", dataMap);
                response.setEntity(JsonTools.getJsonString(map));

                if (callBack != null) {
                    callBack.response(response);
                }

                // The callback has already read the fields, so the token and content can be
                // cleared before the recognizer is shut down.
                clearToken();

                clearContent();
                stopSpeech();
            });

            // Logs the reason and error details, releases the semaphore and clears the token. No
            // response is sent and the collected content is left as it is.
            recognizer.canceled.addEventListener((s, e) -> {
                TLogUtils.e(TAG, "Speech2Speech Canceled Reason = " + e.getReason());
                if (e.getReason() == CancellationReason.Error) {
                    TLogUtils.e(TAG, "Speech2Speech Canceled ErrorCode=" + e.getErrorCode());
                    TLogUtils.e(TAG, "Speech2Speech Canceled ErrorDetails=" + e.getErrorDetails());
                    TLogUtils.e(TAG, "Speech2Speech Canceled Did you update the subscription info?");
                }
                stopTranslationWithFileSemaphore.release();
                clearToken();
            });
            // The counter restarts at zero for each session; only chunks after the first increment
            // it.
            synthesizedChunkCount = 0;
            recognizer.synthesizing.addEventListener((s, e) -> {
                byte[] data = e.getResult().getAudio();
                int sizeChunk = data.length;
                // Chunks of zero length are skipped, so audioBytes only grows from non-empty
                // audio.
                if (sizeChunk > 0) {
                    // The first chunk is copied into its own array. Each log line here also writes
                    // a buffer to a file through FileUtil.writeByteToFile and logs the returned
                    // path.
                    if (audioBytes == null) {
                        audioBytes = new byte[sizeChunk];
                        System.arraycopy(data, 0, audioBytes, 0, sizeChunk);

                        TLogUtils.e(TAG, "audioBytes的地址"+synthesizedChunkCount+":"+FileUtil.writeByteToFile(audioBytes));
                        TLogUtils.e(TAG, "audio的地址"+synthesizedChunkCount+":"+FileUtil.writeByteToFile(data));

                        TLogUtils.e(TAG, "Speech2Speech Audio synthesized: " + sizeChunk + " byte(s)" + (sizeChunk == 0 ? "(COMPLETE)" : ""));
                    } else {
                        // Later chunks are appended by allocating the combined length and copying
                        // old then new. For example, 3200 bytes followed by 1600 gives 4800, with
                        // the new chunk starting at offset 3200.
                        byte[] data3 = new byte[audioBytes.length + data.length];
                        System.arraycopy(audioBytes, 0, data3, 0, audioBytes.length);
                        System.arraycopy(data, 0, data3, audioBytes.length, data.length);

                        audioBytes = data3;
                        synthesizedChunkCount++;

                        TLogUtils.e(TAG, "audioBytes的地址"+synthesizedChunkCount+":"+FileUtil.writeByteToFile(audioBytes));
                        TLogUtils.e(TAG, "data3的地址"+synthesizedChunkCount+":"+FileUtil.writeByteToFile(data3));
                        TLogUtils.e(TAG, "audio的地址"+synthesizedChunkCount+":"+FileUtil.writeByteToFile(data));
                        TLogUtils.e(TAG, "Speech2Speech Audio synthesized1: " + audioBytes.length + " byte(s)" + (sizeChunk == 0 ? "(COMPLETE)" : ""));
                    }

                }
            });

            // Runs once per final recognized segment and appends non-empty source text and the
            // translation found under toLang.
            recognizer.recognized.addEventListener((s, e) -> {
                String origStr = e.getResult().getText();

                if (!StringUtil.isEmpty(origStr)) {
                    setOrgText(origStr);
                }

                Map<String, String> translateMap = e.getResult().getTranslations();

                if (translateMap != null && translateMap.size() > 0) {
                    // Only the entry keyed by the text-form code is used; other target languages
                    // in the map are ignored.
                    String destStr = translateMap.get(toLang);

                    if (!StringUtil.isEmpty(destStr)) {
                        setDestText(destStr);
                    }
                }

                TLogUtils.e(TAG, "Speech2Speech Recognition result is:" + getOrgText() + ";  dest text is " + getDestText());

            });

            // Starts continuous recognition. Uses stopContinuousRecognitionAsync() to stop recognition.
            try {
                // Blocks until the SDK reports that recognition has started. A failure here is
                // only printed, and the method still returns normally.
                recognizer.startContinuousRecognitionAsync().get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

}
