// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechRecognitionResult (a native SDK whose
// Android build does not run here): the text recognized and why recognition ended.
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionResult {

    private final ResultReason reason;
    private final String text;
    private final String language;

    public SpeechRecognitionResult(ResultReason reason, String text, String language) {
        this.reason = reason;
        this.text = text;
        this.language = language;
    }

    public ResultReason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }

    String getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        return "SpeechRecognitionResult{reason=" + reason + ", text=" + text + "}";
    }
}
