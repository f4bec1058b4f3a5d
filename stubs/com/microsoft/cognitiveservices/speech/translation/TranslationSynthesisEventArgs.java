// Stand-in for the Microsoft Cognitive Services Speech SDK's TranslationSynthesisEventArgs (a native SDK
// whose Android build does not run here): a chunk of the spoken translation arrived.
package com.microsoft.cognitiveservices.speech.translation;

public class TranslationSynthesisEventArgs {

    private final TranslationSynthesisResult result;

    public TranslationSynthesisEventArgs(TranslationSynthesisResult result) {
        this.result = result;
    }

    public TranslationSynthesisResult getResult() {
        return result;
    }
}
