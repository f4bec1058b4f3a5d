// Stand-in for the Microsoft Cognitive Services Speech SDK's TranslationRecognitionCanceledEventArgs (a
// native SDK whose Android build does not run here): why a translation was cancelled.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationErrorCode;
import com.microsoft.cognitiveservices.speech.CancellationReason;

public class TranslationRecognitionCanceledEventArgs {

    private final CancellationReason reason;
    private final CancellationErrorCode errorCode;
    private final String errorDetails;

    public TranslationRecognitionCanceledEventArgs(CancellationReason reason, CancellationErrorCode errorCode,
                                                   String errorDetails) {
        this.reason = reason;
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public CancellationReason getReason() {
        return reason;
    }

    public CancellationErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
