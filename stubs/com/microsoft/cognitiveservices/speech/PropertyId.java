// Stand-in for the Microsoft Cognitive Services Speech SDK's PropertyId (a native SDK whose Android build
// does not run here): names of the properties of a result.
package com.microsoft.cognitiveservices.speech;

public enum PropertyId {
    SpeechServiceResponse_SynthesisFirstByteLatencyMs, SpeechServiceResponse_SynthesisFinishLatencyMs
}
