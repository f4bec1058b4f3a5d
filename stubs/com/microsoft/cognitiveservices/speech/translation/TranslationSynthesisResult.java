// Stand-in for the Microsoft Cognitive Services Speech SDK's TranslationSynthesisResult (a native SDK whose
// Android build does not run here): a chunk of the spoken translation.
package com.microsoft.cognitiveservices.speech.translation;

public class TranslationSynthesisResult {

    private final byte[] audio;

    public TranslationSynthesisResult(byte[] audio) {
        this.audio = audio;
    }

    public byte[] getAudio() {
        return audio;
    }
}
