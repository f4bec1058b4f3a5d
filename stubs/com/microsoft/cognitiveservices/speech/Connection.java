// Stand-in for the Microsoft Cognitive Services Speech SDK's Connection (a native SDK whose Android build
// does not run here): the connection of a synthesizer to the service; opening it fails at once (no service
// is reachable), so only disconnected is raised.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

public class Connection {

    public final EventHandlerImpl<ConnectionEventArgs> connected = new EventHandlerImpl<>();
    public final EventHandlerImpl<ConnectionEventArgs> disconnected = new EventHandlerImpl<>();

    private Connection() {
    }

    public static Connection fromSpeechSynthesizer(SpeechSynthesizer synthesizer) {
        return new Connection();
    }

    public void openConnection(boolean forContinuousRecognition) {
        disconnected.fireEvent(this, new ConnectionEventArgs());
    }
}
