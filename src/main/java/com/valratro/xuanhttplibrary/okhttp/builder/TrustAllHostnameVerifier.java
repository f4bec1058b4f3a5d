/*
 * Hostname verifier that passes each check to HttpsURLConnection's default verifier and returns
 * its result unchanged.
 */
package com.valratro.xuanhttplibrary.okhttp.builder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
