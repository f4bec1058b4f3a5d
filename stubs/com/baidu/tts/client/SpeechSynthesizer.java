// Stand-in for SpeechSynthesizer of the Baidu TTS SDK (not served by any registry): speaks through Android's own TextToSpeech engine, with the volume
// (0-15), speed (0-15) and pitch (0-15) parameters mapped onto it; the app id, keys and speaker are kept.
package com.baidu.tts.client;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private TextToSpeech tts;
    private int streamType = AudioManager.STREAM_MUSIC;
    private float volume = 1f;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public int setAppId(String appId) {
        params.put("appid", appId);
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        params.put("apikey", apiKey);
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAudioStreamType(int streamType) {
        this.streamType = streamType;
        return 0;
    }

    public int setStereoVolume(float left, float right) {
        volume = Math.max(0f, Math.min(1f, Math.max(left, right)));
        return 0;
    }

    /** Starts Android's TTS engine; 0, or -1 without a context. */
    public synchronized int initTts(TtsMode mode) {
        if (context == null) {
            return -1;
        }
        if (tts == null) {
            tts = new TextToSpeech(context, status -> { });
        }
        return 0;
    }

    /** Speaks text (replacing what is being spoken); 0, or -1 when initTts was not called. */
    public synchronized int speak(String text) {
        if (tts == null) {
            return -1;
        }
        tts.setSpeechRate(scale(PARAM_SPEED));
        tts.setPitch(scale(PARAM_PITCH));
        Bundle bundle = new Bundle();
        bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType);
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume * scale(PARAM_VOLUME) / 2f);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, UUID.randomUUID().toString());
        return 0;
    }

    public synchronized int stop() {
        if (tts != null) {
            tts.stop();
        }
        return 0;
    }

    public synchronized int release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        return 0;
    }

    /** A 0-15 parameter (5 by default) as a factor around 1.0. */
    private float scale(String key) {
        int v = 5;
        try {
            v = Integer.parseInt(params.getOrDefault(key, "5"));
        } catch (NumberFormatException ignored) {
            // keep the default
        }
        v = Math.max(0, Math.min(15, v));
        return Math.max(0.1f, v / 5f);
    }
}
