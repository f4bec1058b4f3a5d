// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechSynthesisOutputFormat (a native SDK whose
// Android build does not run here): the audio format of synthesized speech.
package com.microsoft.cognitiveservices.speech;

public enum SpeechSynthesisOutputFormat {
    Raw16Khz16BitMonoPcm, Audio16Khz128KBitRateMonoMp3
}
