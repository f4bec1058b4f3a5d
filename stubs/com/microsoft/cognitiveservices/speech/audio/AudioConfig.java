// Stand-in for the Microsoft Cognitive Services Speech SDK's AudioConfig (a native SDK whose Android build
// does not run here): the audio file a recognizer reads or a synthesizer writes.
package com.microsoft.cognitiveservices.speech.audio;

public class AudioConfig {

    private final String fileName;

    private AudioConfig(String fileName) {
        this.fileName = fileName;
    }

    public static AudioConfig fromWavFileInput(String fileName) {
        return new AudioConfig(fileName);
    }

    public static AudioConfig fromWavFileOutput(String fileName) {
        return new AudioConfig(fileName);
    }

    public void close() {
    }

    @Override
    public String toString() {
        return "AudioConfig{" + fileName + "}";
    }
}
