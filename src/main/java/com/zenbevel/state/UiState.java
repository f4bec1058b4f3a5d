package com.zenbevel.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the call screens are doing, shared by the media helpers, the push receiver and the chat
 * screens so that a new call or meeting invite can be refused while one is going on.
 * State: 0 idle, 1 in a call, 2 in a meeting room or ringing for one, 3 an audio translation
 * starting; 1, 2 and 4 count as busy. Besides, a flag per room id (false until set).
 */
public final class UiState {

    private static volatile int state;

    private static final Map<String, Boolean> values = new ConcurrentHashMap<>();

    private UiState() {
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static boolean isValue(String key) {
        if (key == null) {
            return false;
        }
        Boolean value = values.get(key);
        return value != null && value;
    }

    public static void setValue(String key, boolean value) {
        if (key == null) {
            return;
        }
        if (value) {
            values.put(key, true);
        } else {
            values.remove(key);
        }
    }
}
