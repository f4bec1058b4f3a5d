// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechSynthesisWordBoundaryEventArgs (a native
// SDK whose Android build does not run here): where a spoken word lies in the text and in the audio.
package com.microsoft.cognitiveservices.speech;

public class SpeechSynthesisWordBoundaryEventArgs {

    private final long audioOffset;
    private final long textOffset;
    private final long wordLength;

    public SpeechSynthesisWordBoundaryEventArgs(long audioOffset, long textOffset, long wordLength) {
        this.audioOffset = audioOffset;
        this.textOffset = textOffset;
        this.wordLength = wordLength;
    }

    public long getAudioOffset() {
        return audioOffset;
    }

    public long getTextOffset() {
        return textOffset;
    }

    public long getWordLength() {
        return wordLength;
    }
}
