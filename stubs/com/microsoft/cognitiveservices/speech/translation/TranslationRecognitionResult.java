// Stand-in for the Microsoft Cognitive Services Speech SDK's TranslationRecognitionResult (a native SDK
// whose Android build does not run here): recognized text and its translations by language.
package com.microsoft.cognitiveservices.speech.translation;

import java.util.Map;

public class TranslationRecognitionResult {

    private final String text;
    private final Map<String, String> translations;

    public TranslationRecognitionResult(String text, Map<String, String> translations) {
        this.text = text;
        this.translations = translations;
    }

    public String getText() {
        return text;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}
