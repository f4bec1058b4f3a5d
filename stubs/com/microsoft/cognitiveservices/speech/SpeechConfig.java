// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechConfig (a native SDK whose Android build
// does not run here): the settings given to a recognizer or synthesizer; the stand-in keeps them.
package com.microsoft.cognitiveservices.speech;

/**
 * The stub ignores the subscription key and authorization token, keeps the other settings only for
 * toString and never contacts the service, unlike the SDK, which sends them to it.
 */
public class SpeechConfig {

    private final String region;
    private String recognitionLanguage;
    private String synthesisLanguage;
    private String synthesisVoiceName;
    private ProfanityOption profanity;
    private SpeechSynthesisOutputFormat outputFormat;

    protected SpeechConfig(String region) {
        this.region = region;
    }

    public static SpeechConfig fromAuthorizationToken(String authorizationToken, String region) {
        return new SpeechConfig(region);
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(region);
    }

    public void setSpeechRecognitionLanguage(String language) {
        recognitionLanguage = language;
    }

    public void setSpeechSynthesisLanguage(String language) {
        synthesisLanguage = language;
    }

    public void setSpeechSynthesisVoiceName(String voiceName) {
        synthesisVoiceName = voiceName;
    }

    public void setProfanity(ProfanityOption profanity) {
        this.profanity = profanity;
    }

    public void setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat format) {
        outputFormat = format;
    }

    public void close() {
    }

    @Override
    public String toString() {
        return "SpeechConfig{region=" + region + ", recognitionLanguage=" + recognitionLanguage
                + ", synthesisLanguage=" + synthesisLanguage + ", voice=" + synthesisVoiceName
                + ", profanity=" + profanity + ", outputFormat=" + outputFormat + "}";
    }
}
