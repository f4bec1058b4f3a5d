// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechTranslationConfig (a native SDK whose
// Android build does not run here): the settings of a translation recognizer, with its target languages.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechConfig;

import java.util.ArrayList;
import java.util.List;

public class SpeechTranslationConfig extends SpeechConfig {

    private final List<String> targetLanguages = new ArrayList<>();
    private String voiceName;

    private SpeechTranslationConfig(String region) {
        super(region);
    }

    public static SpeechTranslationConfig fromAuthorizationToken(String authorizationToken, String region) {
        return new SpeechTranslationConfig(region);
    }

    public void addTargetLanguage(String language) {
        targetLanguages.add(language);
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }
}
