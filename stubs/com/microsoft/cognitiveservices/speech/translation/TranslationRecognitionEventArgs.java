// Stand-in for the Microsoft Cognitive Services Speech SDK's TranslationRecognitionEventArgs (a native SDK
// whose Android build does not run here): a translation result.
package com.microsoft.cognitiveservices.speech.translation;

public class TranslationRecognitionEventArgs {

    private final TranslationRecognitionResult result;

    public TranslationRecognitionEventArgs(TranslationRecognitionResult result) {
        this.result = result;
    }

    public TranslationRecognitionResult getResult() {
        return result;
    }
}
