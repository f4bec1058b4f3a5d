// Stand-in for NgnConfigurationEntry of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): the names of the engine's settings.
package org.doubango.ngn.utils;

/**
 * Each constant's value is its own name, and serves as an entry key for the configuration
 * service's put and get methods.
 */
public class NgnConfigurationEntry {
    public static final String GENERAL_SEND_DEVICE_INFO = "GENERAL_SEND_DEVICE_INFO";
    public static final String IDENTITY_DISPLAY_NAME = "IDENTITY_DISPLAY_NAME";
    public static final String MEDIA_CODECS = "MEDIA_CODECS";
    public static final String NATT_STUN_PORT = "NATT_STUN_PORT";
    public static final String NATT_STUN_SERVER = "NATT_STUN_SERVER";
    public static final String NATT_USE_ICE = "NATT_USE_ICE";
    public static final String NATT_USE_STUN = "NATT_USE_STUN";
    public static final String IDENTITY_IMPI = "IDENTITY_IMPI";
    public static final String IDENTITY_IMPU = "IDENTITY_IMPU";
    public static final String IDENTITY_PASSWORD = "IDENTITY_PASSWORD";
    public static final String NETWORK_PCSCF_HOST = "NETWORK_PCSCF_HOST";
    public static final String NETWORK_PCSCF_PORT = "NETWORK_PCSCF_PORT";
    public static final String NETWORK_REALM = "NETWORK_REALM";
    public static final String NETWORK_REGISTRATION_TIMEOUT = "NETWORK_REGISTRATION_TIMEOUT";
    public static final String NETWORK_TRANSPORT = "NETWORK_TRANSPORT";
    public static final String NETWORK_USE_3G = "NETWORK_USE_3G";
    public static final String NETWORK_USE_WIFI = "NETWORK_USE_WIFI";
    public static final String QOS_PREF_VIDEO_SIZE = "QOS_PREF_VIDEO_SIZE";
}
