// Stand-in for the Microsoft Cognitive Services Speech SDK's CancellationReason (a native SDK whose Android
// build does not run here): why a recognition or synthesis was cancelled.
package com.microsoft.cognitiveservices.speech;

public enum CancellationReason {
    Error(1), EndOfStream(2), CancelledByUser(3);

    private final int value;

    CancellationReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
