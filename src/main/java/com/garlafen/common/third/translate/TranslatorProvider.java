/*
 * Routes translation work (text to text, text to speech, speech to speech, live speech to text,
 * and image text recognition followed by translation) through shared helper objects, fetching
 * credentials from TServiceTranslateHelper before the remote calls. Several public methods share
 * one pattern: when the helper has no cached token, they request one, copy the region, token or
 * serviceUrl from the "data" map into the helper, then call themselves again to do the work. The
 * image path uploads bytes, polls the returned Operation-Location URL, detects the language of the
 * recognized lines, translates them with the array textToText, and writes the translations back
 * into the OCR bean. The language-code methods scan TMicrosoftLanguageCode values to convert
 * between text, custom and speech codes.
 */
package com.garlafen.common.third.translate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.TFieldClass;
import com.briribex.common.http.utils.JsonTools;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.garlafen.bean.OCRReadResults;
import com.garlafen.common.http.service.TServiceTranslateHelper;
import com.garlafen.common.third.translate.microsoft.SpeechToSpeechHelper;
import com.garlafen.common.third.translate.microsoft.SpeechToTextHelper;
import com.garlafen.common.third.translate.microsoft.TextToSpeechHelper;
import com.garlafen.common.third.translate.microsoft.TextToTextHelper;
import com.garlafen.common.third.translate.microsoft.code.TMicrosoftLanguageCode;
import com.garlafen.data.TSubscriptionBean;
import com.garlafen.fragments.setting.bean.Language;
import com.garlafen.utils.FileUtil;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.URIBuilder;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import helper.ThreadHelper;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 翻译服务
public class TranslatorProvider {
    private static final String TAG = TranslatorProvider.class.getSimpleName();

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static TranslatorProvider instance;
    /**
     * Helpers come from their own getInstance factories, so the tokens, regions and URLs the
     * methods below store on them persist between calls.
     */
    private TextToTextHelper textToTextHelper;
    private TextToSpeechHelper textToSpeechHelper;
    private SpeechToSpeechHelper speechToSpeechHelper;
    private SpeechToTextHelper speechToTextHelper;
    /**
     * Replaced on every getInstance call; used for backend helper lookups and toasts.
     */
    private Context context;

    public TranslatorProvider(Context context) {
        this.context = context;
        textToTextHelper = TextToTextHelper.getInstance(context);
        speechToSpeechHelper = SpeechToSpeechHelper.getInstance(context);

        textToSpeechHelper = TextToSpeechHelper.getInstance(context);
        speechToTextHelper = SpeechToTextHelper.getInstance(context);
    }

    /**
     * The context of the latest caller wins, because it overwrites the field even when the
     * instance already exists; the helpers keep the context they were built with.
     */
    public static TranslatorProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TranslatorProvider(context);
        }
        instance.context = context;
        return instance;
    }

    /*
     * 文字转文字，包含获取token和执行翻译
     * */
    public void textToText(String orignLanguageCode, String languageCode, String textToTranslate, TAsyncCallback callBack) {
        // Only the target code is converted; an unknown code passes through unchanged, and
        // orignLanguageCode is sent as given.
        String textCode = matchSpeechCodeToTextCodeString(languageCode);
        // An empty cached token triggers a fetch. Each returned field is stored only when
        // non-empty, so an earlier value survives a partial response, and the recursive call then
        // takes the translate branch.
        if (StringUtil.isEmpty(textToTextHelper.getTokenWithText())) {
            TServiceTranslateHelper.getInstance(context).getTokenWithText(response -> {
                if (response.isSuccess()) {
                    String serviceUrl = response.getValueForMapWithKey("data", "serviceUrl");
                    if (!StringUtil.isEmpty(serviceUrl)) {
                        textToTextHelper.setServiceUrl(serviceUrl);
                    }
                    String region = response.getValueForMapWithKey("data", "region");
                    if (!StringUtil.isEmpty(region)) {
                        textToTextHelper.setRegion(region);
                    }
                    String tokenWithText = response.getValueForMapWithKey("data", "token");
                    if (!StringUtil.isEmpty(tokenWithText)) {
                        textToTextHelper.setTokenWithText(tokenWithText);
                    }

                    textToText(orignLanguageCode, languageCode, textToTranslate, callBack);
                } else {
                    // A failed token request is reported only by a toast; callBack receives
                    // nothing on this path.
                    ToastUtil.showToast(context, response.getReturnmsg());
                }
            });
        } else {
            // 开始翻译文字
            textToTextHelper.execTextTranslate(orignLanguageCode, textCode, textToTranslate, response -> {
                if (response.isSuccess()) {

                    String destText = response.getValueForMapWithKey("data", "destText");
                    if (!StringUtil.isEmpty(destText)) {
                        // 获取音频
                        textToSpeech(textCode, destText, true, response1 -> {
                            if (response1.isSuccess()) {
                                TLogUtils.e(TAG, "ori data is " + response1.getOriginalData());
                                String audioData = response1.getValueForMapWithKey("data", "audioData");
                                // The outer translation response is reused here, so destText and
                                // the other translation fields stay in the merged result.
                                Map<Object, Object> textResultData = response.getMapObject("data");
                                if (textResultData != null) {
                                    TLogUtils.e(TAG, "audioData is " + audioData);
                                    textResultData.put("audioData", audioData);
                                }

                                // Rebuilt envelope: resultCode 1 marks success, the same shape
                                // returnResponsError produces with 0.
                                Map data = new HashMap();
                                data.put("resultCode", 1);
                                data.put("data", textResultData);

                                TResponse responResult = new TResponse();
                                responResult.setEntity(JsonTools.getJsonString(data));
                                if (callBack != null)
                                    callBack.response(responResult);
                            }
                        });
                    }

                } else {
                    // Translation errors are forwarded unchanged.
                    if (callBack != null)
                        callBack.response(response);
                }
            });
        }
    }

    /*
     * 文字转文字，包含获取token和执行翻译
     * */
    public void textToText(String orignLanguageCode, String languageCode, String[] textToTranslate, TAsyncCallback callBack) {
        // Mirrors the single-string version, but calls execTextTranslateArray and returns its
        // response without fetching audio.
        String textCode = matchSpeechCodeToTextCodeString(languageCode);
        if (StringUtil.isEmpty(textToTextHelper.getTokenWithText())) {
            TServiceTranslateHelper.getInstance(context).getTokenWithText(response -> {
                if (response.isSuccess()) {
                    String serviceUrl = response.getValueForMapWithKey("data", "serviceUrl");
                    if (!StringUtil.isEmpty(serviceUrl)) {
                        textToTextHelper.setServiceUrl(serviceUrl);
                    }
                    String region = response.getValueForMapWithKey("data", "region");
                    if (!StringUtil.isEmpty(region)) {
                        textToTextHelper.setRegion(region);
                    }
                    String tokenWithText = response.getValueForMapWithKey("data", "token");
                    if (!StringUtil.isEmpty(tokenWithText)) {
                        textToTextHelper.setTokenWithText(tokenWithText);
                    }

                    textToText(orignLanguageCode, languageCode, textToTranslate, callBack);
                } else {
                    ToastUtil.showToast(context, response.getReturnmsg());
                }
            });
        } else {
            // 开始翻译文字
            textToTextHelper.execTextTranslateArray(orignLanguageCode, textCode, textToTranslate, response -> {
                // Both branches forward the helper's response as is, so callers must check
                // isSuccess themselves.
                if (response.isSuccess()) {

                    if (callBack != null)
                        callBack.response(response);
                } else {
                    if (callBack != null)
                        callBack.response(response);
                }
            });
        }
    }

    /*
     * 文字转语音
     * */
    public void textToSpeech(String languageCode, String textToSpeech, boolean isShortVoiceName, TAsyncCallback callBack) {
        // Unlike textToText, a speech token is fetched on every call, and a new TextToSpeechHelper
        // is built per call, so region and token go on a per-call object rather than the shared
        // field.
        TServiceTranslateHelper.getInstance(context).getTokenWithSpeech(response -> {
            // The token response's success flag is not checked; empty values are simply skipped.
            String region = response.getValueForMapWithKey("data", "region");

            TextToSpeechHelper textToSpeechHelper = new TextToSpeechHelper(context);
            if (!StringUtil.isEmpty(region)) {
                textToSpeechHelper.setRegion(region);
            }
            String tokenWithSpeech = response.getValueForMapWithKey("data", "token");
            if (!StringUtil.isEmpty(tokenWithSpeech)) {
                textToSpeechHelper.setTokenWithSpeech(tokenWithSpeech);
            }

            // Synthesis is posted to ThreadHelper's single pool instead of running inside the
            // token callback.
            ThreadHelper.postSinglePool(() -> textToSpeechHelper.execTranslate(languageCode, textToSpeech, isShortVoiceName, callBack));
        });
    }

    private void execTextToSpeech(TextToSpeechHelper textToSpeechHelper, String languageCode, String textToSpeech, boolean isShortVoiceName, TAsyncCallback callBack) {
    }


    /**
     * Starts image text recognition and translation. It fetches subscription details; the first
     * entry of the service info list supplies the URL and key used for the upload.
     */
    public void getTokenWithSubscriptionKey(String languageCode, String languageCode2, byte[] bytes, TAsyncCallback callBack) {
        TServiceTranslateHelper.getInstance(context).getTokenWithSubscriptionKey(response -> {
            // Key and URL are stored on the shared textToSpeechHelper; the upload below uses the
            // values from keyList instead.
            String subScriptionKey = response.getValueForMapWithKey("data", TFieldClass.FieldSubscriptionKey);
            if (!StringUtil.isEmpty(subScriptionKey)) {
                textToSpeechHelper.setSubscriptionKey(subScriptionKey);
            }
            String servieceUrl = response.getValueForMapWithKey("data", "serviceUrl");
            if (!StringUtil.isEmpty(servieceUrl)) {
                textToSpeechHelper.setServiceUrl(servieceUrl);
            }

            List<TSubscriptionBean> keyList = response.getListValueForMapWithKey("data", TFieldClass.FieldServiceInfos, TSubscriptionBean.class);
            // A missing or empty service list ends the flow by handing the raw backend response to
            // the caller.
            if (keyList == null || keyList.size() <= 0) {
                if (callBack != null) {
                    callBack.response(response);
                }
            } else {
                // Only the first service entry is used. The upload runs on the pool because it
                // performs blocking HTTP calls.
                ThreadHelper.postSinglePool(() -> getFailedToDownloadImage(keyList.get(0).getServiceUrl(), keyList.get(0).getSubscriptionKey(), languageCode, languageCode2, bytes, callBack));
            }
        });
    }


    /**
     * Posts the raw bytes as application/octet-stream with the subscription key header. The
     * service answers with an Operation-Location header naming the result URL, which getImgWords
     * polls starting at times 0; any exception ends with the error envelope.
     */
    private void getFailedToDownloadImage(String serviceUrl, String subScriptionKey, String orignLanguageCode, String languageCode2, byte[] bytes, TAsyncCallback callBack) {
        HttpClient httpClient = HttpClients.createDefault();
        URI uri = null;

        try {
            uri = new URIBuilder(serviceUrl).build();
            HttpPost post = new HttpPost(uri);
            post.setHeader("Content-Type", "application/octet-stream");
            post.setHeader("Ocp-Apim-Subscription-Key", subScriptionKey);
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
            post.setEntity(byteArrayEntity);
            HttpResponse httpResponse = httpClient.execute(post);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (null != httpEntity) {
                // The body is consumed and logged; only the header carries the value used next.
                System.out.println("entity===1" + EntityUtils.toString(httpEntity));
                // getFirstHeader returns null when the header is absent, so that case throws here
                // and lands in the catch, giving the caller the error envelope.
                String url = httpResponse.getFirstHeader("Operation-Location").getValue();
                if (!TextUtils.isEmpty(url)) {
                    getImgWords(orignLanguageCode, languageCode2, url, subScriptionKey, 0, callBack);
                } else {
                    getFailedToDownloadImage(orignLanguageCode, serviceUrl, subScriptionKey, languageCode2, bytes, callBack);
                }
            } else {
                System.out.println("entity===2" + EntityUtils.toString(httpEntity));
                getFailedToDownloadImage(orignLanguageCode, serviceUrl, subScriptionKey, languageCode2, bytes, callBack);
            }
        } catch (Exception e) {
            System.out.println("entity===3" + e.getMessage());
            returnResponsError(callBack);
        }
    }


    /**
     * Each call performs one GET on the operation URL. Any status other than "succeeded" sleeps
     * one second and calls again with times + 1, and once times exceeds 5 the error envelope is
     * returned. Trace: calls run with times 0 through 6, so up to seven GETs and seven sleeps
     * happen before giving up.
     */
    private void getImgWords(String orignLatguageCode, String languageCode, String url, String subScriptionKey, int times, TAsyncCallback callBack) {
        HttpClient httpClient = HttpClients.createDefault();
        URI uri = null;

        try {
            uri = new URIBuilder(url).build();
            HttpGet get = new HttpGet(uri);
            get.setHeader("Ocp-Apim-Subscription-Key", subScriptionKey);
            HttpResponse httpResponse = httpClient.execute(get);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (null != httpEntity) {
                String data = EntityUtils.toString(httpEntity);
                System.out.println("entity===3" + data);

                JSONObject jsonObjectAll = JSON.parseObject(data);
                String status = jsonObjectAll.getString("status");
                if (!status.equals("succeeded")) {
                    Thread.sleep(1000);
                    if (times > 5) {
                        returnResponsError(callBack);
                    } else {
                        getImgWords(orignLatguageCode, languageCode, url, subScriptionKey, times + 1, callBack);
                    }
                } else {
                    // The result JSON is expected to hold analyzeResult.readResults, each entry
                    // mapped to an OCRReadResults with its recognized lines.
                    JSONObject analyzeResultObj = jsonObjectAll.getJSONObject("analyzeResult");
                    JSONArray readResultsArr = analyzeResultObj.getJSONArray("readResults");
                    if (readResultsArr != null) {
                        // Only a single-result response with no lines is rejected here.
                        if (readResultsArr.size() == 1) {
                            OCRReadResults bean = readResultsArr.getObject(0, OCRReadResults.class);
                            List<OCRReadResults.LinesBean> linesBeanList = bean.getLines();
                            if (linesBeanList == null || linesBeanList.size() == 0) {
                                returnResponsError(callBack);
                                return;
                            }
                        }
                        for (int i = 0; i < readResultsArr.size(); i++) {
                            OCRReadResults bean = readResultsArr.getObject(0, OCRReadResults.class);
                            List<OCRReadResults.LinesBean> linesBeanList = bean.getLines();

                            // Line texts are kept in order, so index j of words matches line j of
                            // the bean; toSaveTranslateOcrResult relies on that pairing.
                            String[] words = new String[linesBeanList.size()];
                            for (int j = 0; j < linesBeanList.size(); j++) {
                                words[j] = linesBeanList.get(j).getText();
                            }
                            // The language identifier runs on the lines joined by ", ", and
                            // reports its result asynchronously through the listeners below.
                            LanguageIdentifier languageIdentifier = LanguageIdentification.getClient();
                            languageIdentifier.identifyLanguage(String.join(", ", words))
                                    .addOnSuccessListener(languageCodeFirst -> {
                                        String orignLatguageCodeNew = orignLatguageCode;
                                        String languageCodeNew;
                                        // Picks the direction by substring match. Example:
                                        // orignLatguageCode "zh-Hans" and languageCode "en":
                                        // detected "zh" is contained, so the text goes to "en"
                                        // with source "zh-Hans"; detected "en" is not, so the
                                        // target becomes "zh-Hans" and the recorded source "en".
                                        if (orignLatguageCode.contains(languageCodeFirst)) {
                                            languageCodeNew = languageCode;
                                        } else {
                                            languageCodeNew = orignLatguageCodeNew;
                                            orignLatguageCodeNew = languageCode;
                                        }

                                        String finalOrignLatguageCodeNew = orignLatguageCodeNew;
                                        String finalLanguageCodeNew = languageCodeNew;

                                        // The source is left to the service as "auto"; only the
                                        // target chosen above is sent.
                                        textToText("auto", languageCodeNew, words, new TAsyncCallback() {
                                            @Override
                                            public void response(TResponse response) {
                                                if (response.isSuccess()) {
                                                    System.out.println("entity===4" + response.getOriginalData());
                                                    List<String> data = response.getListValueForMapWithKey("data", "destText", String.class);
                                                    // A translation count that differs from the line
                                                    // count re-polls with times + 1, so it counts toward
                                                    // the same attempt limit as an unfinished status.
                                                    if (bean.getLines().size() != data.size()) {
                                                        getImgWords(orignLatguageCode, finalLanguageCodeNew, url, subScriptionKey, times + 1, callBack);
                                                    } else {
                                                        toSaveTranslateOcrResult(bean, data, finalOrignLatguageCodeNew, finalLanguageCodeNew, callBack);
                                                    }
                                                } else {
                                                    // A translation error is forwarded unchanged.
                                                    callBack.response(response);
                                                }
                                            }
                                        });
                                    })
                                    .addOnFailureListener(
                                            e -> {
                                                // A detection failure is reported as the error
                                                // envelope.
                                                e.printStackTrace();
                                                returnResponsError(callBack);
                                            });

                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the failure envelope {resultCode 0, data ""} serialized by JsonTools; nothing is sent
     * when callBack is null.
     */
    private void returnResponsError(TAsyncCallback callBack) {
        if (callBack != null) {
            Map data = new HashMap();
            data.put("resultCode", 0);
            data.put("data", "");

            TResponse response = new TResponse();
            response.setEntity(JsonTools.getJsonString(data));
            callBack.response(response);
        }
    }

    /**
     * Writes data.get(i) into line i as its destText, so data must hold at least as many items as
     * there are lines; the size check before this call ensures the counts match. textType is the
     * source code and destTextType the target.
     */
    private void toSaveTranslateOcrResult(OCRReadResults bean, List<String> data, String textType, String destTextType, TAsyncCallback callBack) {
        for (int i = 0; i < bean.getLines().size(); i++) {
            bean.getLines().get(i).setDestText(data.get(i));
            bean.setDestTextType(destTextType);
            bean.setTextType(textType);
        }
        // Success envelope carrying the whole bean, including the original line texts alongside
        // their translations.
        Map map = new HashMap();
        map.put("resultCode", 1);
        map.put("data", bean);

        TResponse result = new TResponse();
        result.setEntity(JsonTools.getJsonString(map));

        if (callBack != null) {
            callBack.response(result);
        }
    }

    /**
     * Follows the cached-token pattern of textToText, but the fetch result's success flag is not
     * checked before re-entering.
     */
    public void speechToSpeech(String orignLanguageCode, String languageCode, String audioFilePath, boolean isShortVoiceName, TAsyncCallback callBack) {
        if (StringUtil.isEmpty(speechToSpeechHelper.getTokenWithSpeech())) {
            TServiceTranslateHelper.getInstance(context).getTokenWithSpeech(response -> {
                String region = response.getValueForMapWithKey("data", "region");
                if (!StringUtil.isEmpty(region)) {
                    speechToSpeechHelper.setRegion(region);
                }
                String tokenWithSpeech = response.getValueForMapWithKey("data", "token");
                if (!StringUtil.isEmpty(tokenWithSpeech)) {
                    speechToSpeechHelper.setTokenWithSpeech(tokenWithSpeech);
                }

                speechToSpeech(orignLanguageCode, languageCode, audioFilePath, isShortVoiceName, callBack);
            });
        } else {
            // 将音频转成wav
            String wavFilePath = FileUtil.getWavFilePath();
            // FFmpeg drops any video stream (-vn), encodes the audio as 16-bit little-endian PCM
            // WAV, and overwrites (-y) the file at FileUtil.getWavFilePath. It runs synchronously
            // on the calling thread; a return code of 0 means success.
            int rc = FFmpeg.execute(String.format("-i %s -vn -acodec pcm_s16le -f wav -y %s", audioFilePath, wavFilePath));
            if (rc == 0) {
                TLogUtils.e(TAG, "speechToSpeech wav file is " + wavFilePath);
                speechToSpeechHelper.execSpeechTranslate(orignLanguageCode, languageCode, wavFilePath, isShortVoiceName, callBack);
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                TLogUtils.e(TAG, "speechToSpeech wav file canceled by user ");
                TResponse response = new TResponse();
                response.setReturncode("-1");
                response.setReturnmsg("speechToSpeech wav file canceled by user ");
                if (callBack != null)
                    callBack.response(response);
            } else {
                TLogUtils.e(TAG, "speechToSpeech wav file error by user ");
                // Any other code dumps FFmpeg's last command output to the log at ERROR level
                // before reporting "-1".
                Config.printLastCommandOutput(Log.ERROR);
                TResponse response = new TResponse();
                response.setReturncode("-1");
                response.setReturnmsg("speechToSpeech wav file error by user  ");
                if (callBack != null)
                    callBack.response(response);
            }
        }
    }

    /**
     * A speech token is fetched on each call, then recognition starts on the shared
     * speechToTextHelper. Results arrive through autoDetectCallback rather than a TAsyncCallback.
     */
    public void speechToText(String orignLanguageCode, String languageCode, boolean isLanguageAnalysis, AutoDetectCallback autoDetectCallback) {
        TServiceTranslateHelper.getInstance(context).getTokenWithSpeech(response -> {
            String region = response.getValueForMapWithKey("data", "region");
            if (!StringUtil.isEmpty(region)) {
                speechToTextHelper.setRegion(region);
            }
            String tokenWithSpeech = response.getValueForMapWithKey("data", "token");
            if (!StringUtil.isEmpty(tokenWithSpeech)) {
                speechToTextHelper.setTokenWithSpeech(tokenWithSpeech);
            }

            speechToTextHelper.startSpeechToText(orignLanguageCode, languageCode, autoDetectCallback);
        });
    }


    /*
     * 通用语言转换
     * */
    public String matchTextCodeToSpeechCodeString(String textCode) {
        // Returns null when no constant matches or the matched constant has no speech code;
        // filterToMicrosoftSupportLanguageList relies on that.
        TMicrosoftLanguageCode languageCode = matchTextCodeToCodeObject(textCode);
        if (languageCode != null) {
            return languageCode.getSpeechCode();
        }

        return null;
    }

    /*
     * 通用语言转换
     * */
    public String matchTextCodeToTextCodeString(String textCode) {
        // Empty or unknown input falls back to ChineseMandarin's text code instead of null.
        TMicrosoftLanguageCode languageCode = matchTextCodeToCodeObject(textCode);
        if (languageCode != null) {
            return languageCode.getTextCode();
        }

        return TMicrosoftLanguageCode.ChineseMandarin.getTextCode();
    }

    /*
     * 通用语言转换
     * */
    public TMicrosoftLanguageCode matchTextCodeToCodeObject(String textCode) {
        // Each constant is checked in declaration order against its text, custom, then speech
        // code, and the first constant matching any of the three wins. So an earlier constant's
        // speech code beats a later constant's text code.
        if (StringUtil.isEmpty(textCode)) {
            return null;
        }

        for (int i = 0; i < TMicrosoftLanguageCode.values().length; i++) {
            TMicrosoftLanguageCode languageCode = TMicrosoftLanguageCode.values()[i];
            if (!StringUtil.isEmpty(languageCode.getTextCode()) && languageCode.getTextCode().equals(textCode)) {
                return languageCode;
            }

            if (!StringUtil.isEmpty(languageCode.getCustomCode()) && languageCode.getCustomCode().equals(textCode)) {
                return languageCode;
            }

            if (!StringUtil.isEmpty(languageCode.getSpeechCode()) && languageCode.getSpeechCode().equals(textCode)) {
                return languageCode;
            }
        }

        return null;
    }

    /*
     * 通用语言转换
     * */
    public String matchSpeechCodeToTextCodeString(String speechCode) {
        // Unknown or empty input is returned unchanged, so callers always get the original string
        // back when no mapping exists.
        TMicrosoftLanguageCode languageCode = matchSpeechCodeToCodeObject(speechCode);
        if (languageCode != null) {
            return languageCode.getTextCode();
        }

        return speechCode;
    }

    /*
     * 通用语言转换
     * */
    public TMicrosoftLanguageCode matchSpeechCodeToCodeObject(String speechCode) {
        // Unlike matchTextCodeToCodeObject, this compares the speech code first, then the text
        // code, and ignores the custom code.
        if (StringUtil.isEmpty(speechCode)) {
            return null;
        }

        for (int i = 0; i < TMicrosoftLanguageCode.values().length; i++) {
            TMicrosoftLanguageCode languageCode = TMicrosoftLanguageCode.values()[i];
            if (!StringUtil.isEmpty(languageCode.getSpeechCode()) && languageCode.getSpeechCode().equals(speechCode)) {
                return languageCode;
            }

            if (!StringUtil.isEmpty(languageCode.getTextCode()) && languageCode.getTextCode().equals(speechCode)) {
                return languageCode;
            }
        }

        return null;
    }


    /*
     * 筛选微软服务支持的语言
     * */
    public List<Language> filterToMicrosoftSupportLanguageList(List<Language> googleMLLanguageList) {
        // Null input gives null. Otherwise a new list is built in the same order, keeping each
        // language whose abbreviation maps to a non-empty speech code.
        if (googleMLLanguageList == null) {
            return null;
        }

        List<Language> microsoftLanguageList = new ArrayList<>();
        for (int i = 0; i < googleMLLanguageList.size(); i++) {
            Language language = googleMLLanguageList.get(i);
            String textCode = language.getAbbreviation();
            String speechCode = matchTextCodeToSpeechCodeString(textCode);
            if (!StringUtil.isEmpty(speechCode)) {
                microsoftLanguageList.add(language);
            }
        }

        return microsoftLanguageList;
    }

    /**
     * Stops recognition on the same shared helper that speechToText started it on.
     */
    public void stopSpeechToText() {
        speechToTextHelper.stopSpeechToText();
    }
}
