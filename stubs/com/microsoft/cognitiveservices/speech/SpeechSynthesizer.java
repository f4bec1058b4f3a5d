// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechSynthesizer (a native SDK whose Android
// build does not run here): with no speech service reachable, every synthesis is cancelled (reason
// Canceled, no audio) and SynthesisCanceled is raised.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class SpeechSynthesizer {

    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> Synthesizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCompleted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCanceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisWordBoundaryEventArgs> WordBoundary = new EventHandlerImpl<>();

    public SpeechSynthesizer(SpeechConfig config, AudioConfig audioConfig) {
    }

    public SpeechSynthesisResult SpeakText(String text) {
        SpeechSynthesisResult result = new SpeechSynthesisResult(UUID.randomUUID().toString(),
                ResultReason.Canceled, new byte[0]);
        SynthesisCanceled.fireEvent(this, new SpeechSynthesisEventArgs(result));
        return result;
    }

    public Future<Void> StopSpeakingAsync() {
        return CompletableFuture.completedFuture(null);
    }

    public void close() {
    }
}
