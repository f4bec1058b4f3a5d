// Stand-in for NERtcParameters of the NetEase NERtc SDK (native, not served for this build): named engine
// parameters.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcParameters {

    public static final Key KEY_AUDIO_AI_NS_ENABLE = new Key("key_audio_ai_ns_enable");

    /** The name of a parameter. */
    public static class Key {
        final String name;

        Key(String name) {
            this.name = name;
        }
    }

    private final Map<String, Object> values = new HashMap<>();

    public void set(Key key, Object value) {
        values.put(key.name, value);
    }
}
