// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechSynthesisEventArgs (a native SDK whose
// Android build does not run here): a synthesis started, went on, ended or was cancelled.
package com.microsoft.cognitiveservices.speech;

public class SpeechSynthesisEventArgs {

    private final SpeechSynthesisResult result;

    public SpeechSynthesisEventArgs(SpeechSynthesisResult result) {
        this.result = result;
    }

    public SpeechSynthesisResult getResult() {
        return result;
    }

    public void close() {
    }
}
