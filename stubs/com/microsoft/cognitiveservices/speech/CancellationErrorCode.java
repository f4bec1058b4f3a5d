// Stand-in for the Microsoft Cognitive Services Speech SDK's CancellationErrorCode (a native SDK whose
// Android build does not run here): the error behind a cancellation.
package com.microsoft.cognitiveservices.speech;

public enum CancellationErrorCode {
    NoError, ConnectionFailure, ServiceUnavailable
}
