// Stand-in for TtsMode of the Baidu TTS SDK (not served by any registry).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX, OFFLINE
}
