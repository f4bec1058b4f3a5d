// Stand-in for the Microsoft Cognitive Services Speech SDK's AudioDataStream (a native SDK whose Android
// build does not run here): reads the audio of a synthesis result in chunks; 0 at its end.
package com.microsoft.cognitiveservices.speech;

public class AudioDataStream {

    private final byte[] audio;
    private int position;

    private AudioDataStream(byte[] audio) {
        this.audio = audio;
    }

    public static AudioDataStream fromResult(SpeechSynthesisResult result) {
        return new AudioDataStream(result == null ? new byte[0] : result.getAudio());
    }

    public long readData(byte[] buffer) {
        int n = Math.min(buffer.length, audio.length - position);
        System.arraycopy(audio, position, buffer, 0, n);
        position += n;
        return n;
    }

    public void close() {
    }
}
