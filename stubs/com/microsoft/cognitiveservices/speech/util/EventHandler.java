// Stand-in for the Microsoft Cognitive Services Speech SDK's EventHandler (a native SDK whose Android build
// does not run here): a listener of one event of a recognizer, synthesizer or connection.
package com.microsoft.cognitiveservices.speech.util;

public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
