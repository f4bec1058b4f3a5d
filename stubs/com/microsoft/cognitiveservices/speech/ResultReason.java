// Stand-in for the Microsoft Cognitive Services Speech SDK's ResultReason (a native SDK whose Android build
// does not run here): the outcome of a recognition or synthesis.
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch, Canceled, RecognizedSpeech, SynthesizingAudioCompleted
}
