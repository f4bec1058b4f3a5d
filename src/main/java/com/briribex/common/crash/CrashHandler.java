package com.briribex.common.crash;

/**
 * 崩溃记录：writes the stack trace of an uncaught exception to files/crash/ and hands the exception
 * on to the handler installed before (the base library's CrashHandler does the work).
 */
public class CrashHandler extends com.zenbevel.base.log.CrashHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }
}
