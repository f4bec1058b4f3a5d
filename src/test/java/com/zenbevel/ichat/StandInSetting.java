package com.zenbevel.ichat;

import java.lang.reflect.Field;

import standin.server.StandInServer;

/**
 * The server stand-in of the test JVM. The app reads its server setting once, when AppConfig
 * loads (MyApplication.onCreate), so the setting must name the stand-in before the first
 * application of the JVM starts: TestMyApplication asks for it there. The AWS SDK's settings
 * (its regions file, the trust store) name the stand-in's object store the same way.
 */
public final class StandInSetting {

    private static StandInServer server;

    private StandInSetting() {
    }

    /** The stand-in the app talks to, started on free ports on the first call. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(AppConfig.SERVER_URL_SETTING, server.baseUrl());
            System.setProperty(AppConfig.SIP_SERVER_SETTING, server.host());
            server.objectStoreSettings().forEach(System::setProperty);
            server.liveSettings().forEach(System::setProperty);
            forgetDefaultTrust();
        }
        return server;
    }

    /**
     * The platform's TLS (Conscrypt under Robolectric) keeps the default trust it made before the
     * trust store setting named the stand-in's certificate; a context made with the default trust
     * (the live rooms' socket) makes it anew, as a device whose trusted certificates hold it.
     */
    private static void forgetDefaultTrust() {
        try {
            Field cached = Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
