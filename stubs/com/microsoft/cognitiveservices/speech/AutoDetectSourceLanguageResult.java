// Stand-in for the Microsoft Cognitive Services Speech SDK's AutoDetectSourceLanguageResult (a native SDK
// whose Android build does not run here): the language detected for a result (none here).
package com.microsoft.cognitiveservices.speech;

public class AutoDetectSourceLanguageResult {

    private final String language;

    private AutoDetectSourceLanguageResult(String language) {
        this.language = language;
    }

    public static AutoDetectSourceLanguageResult fromResult(SpeechRecognitionResult result) {
        return new AutoDetectSourceLanguageResult(result == null ? null : result.getLanguage());
    }

    public String getLanguage() {
        return language;
    }
}
