// Stand-in for the Microsoft Cognitive Services Speech SDK's SessionEventArgs (a native SDK whose Android
// build does not run here): the start or end of a recognition session.
package com.microsoft.cognitiveservices.speech;

public class SessionEventArgs {

    private final String sessionId;

    public SessionEventArgs(String sessionId) {
        this.sessionId = sessionId;
    }

}
