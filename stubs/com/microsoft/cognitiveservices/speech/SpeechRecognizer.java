// Stand-in for the Microsoft Cognitive Services Speech SDK's SpeechRecognizer (a native SDK whose Android
// build does not run here): with no speech service reachable, a single recognition ends with reason
// Canceled and a continuous one is cancelled with reason Error.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class SpeechRecognizer {

    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    public SpeechRecognizer(SpeechConfig config) {
    }

    public SpeechRecognizer(SpeechConfig config, AutoDetectSourceLanguageConfig autoDetectConfig) {
    }

    public Future<SpeechRecognitionResult> recognizeOnceAsync() {
        return CompletableFuture.completedFuture(new SpeechRecognitionResult(ResultReason.Canceled, "", null));
    }

    public Future<Void> startContinuousRecognitionAsync() {
        return SpeechService.run(() -> canceled.fireEvent(this,
                new SpeechRecognitionCanceledEventArgs(CancellationReason.Error, SpeechService.UNAVAILABLE)));
    }

    public Future<Void> stopContinuousRecognitionAsync() {
        return CompletableFuture.completedFuture(null);
    }

    public void close() {
    }
}
