// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechSynthesisCancellationDetails (a native
// SDK whose Android build does not run here): why a synthesis did not complete.
package com.microsoft.cognitiveservices.speech;

public class SpeechSynthesisCancellationDetails {

    private final CancellationReason reason;
    private final String errorDetails;

    private SpeechSynthesisCancellationDetails(CancellationReason reason, String errorDetails) {
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public static SpeechSynthesisCancellationDetails fromResult(SpeechSynthesisResult result) {
        if (result != null && result.getReason() == ResultReason.SynthesizingAudioCompleted) {
            return new SpeechSynthesisCancellationDetails(null, "");
        }
        return new SpeechSynthesisCancellationDetails(CancellationReason.Error, SpeechService.UNAVAILABLE);
    }

    @Override
    public String toString() {
        return "CancellationReason:" + reason + " ErrorDetails:" + errorDetails;
    }
}
