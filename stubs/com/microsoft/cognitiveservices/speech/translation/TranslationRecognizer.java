// Stand-in for the Microsoft Cognitive Services Speech SDK's TranslationRecognizer (a native SDK whose
// Android build does not run here): with no speech service reachable, a started session is cancelled with
// reason Error and then stopped, as the SDK reports a failed connection.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationErrorCode;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.SessionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechService;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Raises no recognition, unlike the SDK: each start fires sessionStarted, canceled (Error,
 * ServiceUnavailable) and sessionStopped on the single speech-service worker, and the returned
 * future, queued behind those events, completes only after they have run; the constructor ignores
 * both configs.
 */
public class TranslationRecognizer {

    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationSynthesisEventArgs> synthesizing = new EventHandlerImpl<>();

    private final List<String> targetLanguages = new ArrayList<>();

    public TranslationRecognizer(SpeechTranslationConfig config, AudioConfig audioConfig) {
    }

    public void close() {
    }

    public void addTargetLanguage(String language) {
        targetLanguages.add(language);
    }

    public Future<Void> startContinuousRecognitionAsync() {
        final String session = UUID.randomUUID().toString();
        SpeechService.run(() -> {
            sessionStarted.fireEvent(this, new SessionEventArgs(session));
            canceled.fireEvent(this, new TranslationRecognitionCanceledEventArgs(CancellationReason.Error,
                    CancellationErrorCode.ServiceUnavailable, SpeechService.UNAVAILABLE));
            sessionStopped.fireEvent(this, new SessionEventArgs(session));
        });
        return SpeechService.run(() -> { });
    }

    public Future<Void> stopContinuousRecognitionAsync() {
        return CompletableFuture.completedFuture(null);
    }
}
