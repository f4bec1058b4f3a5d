/*
 * Single-method sink that receives log message strings.
 */
package com.media.ui.log;

public interface LoggerInterface {

    void log(String msg);
}
