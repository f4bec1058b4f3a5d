// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechSynthesisResult (a native SDK whose
// Android build does not run here): the outcome and audio of one synthesis.
package com.microsoft.cognitiveservices.speech;

public class SpeechSynthesisResult {

    private final String resultId;
    private final ResultReason reason;
    private final byte[] audio;
    private final PropertyCollection properties = new PropertyCollection();

    public SpeechSynthesisResult(String resultId, ResultReason reason, byte[] audio) {
        this.resultId = resultId;
        this.reason = reason;
        this.audio = audio;
    }

    public String getResultId() {
        return resultId;
    }

    public ResultReason getReason() {
        return reason;
    }

    public long getAudioLength() {
        return audio.length;
    }

    byte[] getAudio() {
        return audio;
    }

    public PropertyCollection getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "SpeechSynthesisResult{id=" + resultId + ", reason=" + reason + "}";
    }
}
