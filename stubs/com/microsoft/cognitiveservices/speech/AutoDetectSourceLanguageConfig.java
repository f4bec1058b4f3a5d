// Stand-in for the Microsoft Cognitive Services Speech SDK's AutoDetectSourceLanguageConfig (a native SDK
// whose Android build does not run here): the languages a recognizer may detect.
package com.microsoft.cognitiveservices.speech;

import java.util.ArrayList;
import java.util.List;

public class AutoDetectSourceLanguageConfig {

    private final List<String> languages;

    private AutoDetectSourceLanguageConfig(List<String> languages) {
        this.languages = languages;
    }

    public static AutoDetectSourceLanguageConfig fromLanguages(List<String> languages) {
        return new AutoDetectSourceLanguageConfig(new ArrayList<>(languages));
    }
}
