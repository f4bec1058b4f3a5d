// Part of the stand-in for the Microsoft Cognitive Services Speech SDK (a native SDK whose Android build
// does not run here): what every stand-in recognizer and synthesizer answers, since no speech service is
// reachable through it; their events are raised on this worker thread, as the SDK raises them off the
// caller's thread.
package com.microsoft.cognitiveservices.speech;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SpeechService {

    public static final String UNAVAILABLE = "The speech service is not available in this build.";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "speech-service");
        t.setDaemon(true);
        return t;
    });

    private SpeechService() {
    }

    public static Future<Void> run(Runnable task) {
        return WORKER.submit(task, null);
    }
}
