// Stand-in for com.qiniu.droid.rtc.cWbN6pumKk.q7UsoAgP4: an internal of the Qiniu RTC SDK (an HTTP request). Nothing is sent in this build: the request fails.
package com.qiniu.droid.rtc.cWbN6pumKk;

public class q7UsoAgP4 {
    private final String method;
    private final String url;
    private final String body;
    private String contentType;
    private String contentEncoding;
    private boolean gzip;

    public q7UsoAgP4(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public void a(String contentType) {
        this.contentType = contentType;
    }

    public void b(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void a(boolean gzip) {
        this.gzip = gzip;
    }

    /** Sends the request: -1, nothing is sent in this build. */
    public int a() {
        return -1;
    }

    /** The error text of the last send. */
    public String b() {
        return "log report is not available in this build";
    }
}
