// Stand-in for INgnConfigurationService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): the engine's settings by name.
package org.doubango.ngn.services;

public interface INgnConfigurationService extends INgnBaseService {
    boolean putString(String entry, String value);

    boolean putInt(String entry, int value);

    boolean putBoolean(String entry, boolean value);

    boolean getBoolean(String entry, boolean defaultValue);

    String getString(String entry, String defaultValue);

    int getInt(String entry, int defaultValue);

    boolean commit();
}
