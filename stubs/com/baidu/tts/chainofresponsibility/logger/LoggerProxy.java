// Stand-in for LoggerProxy of the Baidu TTS SDK (not served by any registry): whether the SDK logs to logcat.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {

    private static volatile boolean sPrintable;

    public static void printable(boolean printable) {
        sPrintable = printable;
    }
}
