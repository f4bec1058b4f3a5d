// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechRecognitionCanceledEventArgs (a native
// SDK whose Android build does not run here): why a recognition was cancelled.
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionCanceledEventArgs {

    private final CancellationReason reason;
    private final String errorDetails;

    public SpeechRecognitionCanceledEventArgs(CancellationReason reason, String errorDetails) {
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public CancellationReason getReason() {
        return reason;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
