// Stand-in for NgnConfigurationService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): keeps the settings in memory.
package org.doubango.ngn.services.impl;

import org.doubango.ngn.services.INgnConfigurationService;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps settings only in an in-memory map, so commit persists nothing, unlike the SDK, which
 * stores them in Android shared preferences.
 */
public class NgnConfigurationService implements INgnConfigurationService {

    private final Map<String, Object> mValues = new HashMap<>();

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public synchronized boolean putString(String entry, String value) {
        mValues.put(entry, value);
        return true;
    }

    @Override
    public synchronized boolean putInt(String entry, int value) {
        mValues.put(entry, value);
        return true;
    }

    @Override
    public synchronized boolean putBoolean(String entry, boolean value) {
        mValues.put(entry, value);
        return true;
    }

    @Override
    public synchronized boolean getBoolean(String entry, boolean defaultValue) {
        Object v = mValues.get(entry);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    @Override
    public synchronized String getString(String entry, String defaultValue) {
        Object v = mValues.get(entry);
        return v instanceof String ? (String) v : defaultValue;
    }

    @Override
    public synchronized int getInt(String entry, int defaultValue) {
        Object v = mValues.get(entry);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    @Override
    public boolean commit() {
        return true;
    }
}
