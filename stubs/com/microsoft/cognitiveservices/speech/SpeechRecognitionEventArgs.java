// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechRecognitionEventArgs (a native SDK whose
// Android build does not run here): a partial or final recognition result.
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionEventArgs {

    private final SpeechRecognitionResult result;

    public SpeechRecognitionEventArgs(SpeechRecognitionResult result) {
        this.result = result;
    }

    public SpeechRecognitionResult getResult() {
        return result;
    }
}
