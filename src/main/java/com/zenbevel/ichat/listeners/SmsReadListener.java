/*
 * Reports a read's outcome: a list of Prefix values, or the exception that stopped it.
 */
package com.zenbevel.ichat.listeners;

import com.zenbevel.ichat.bean.Prefix;

import java.util.List;

public interface SmsReadListener {
    void onReadSuccess(List<Prefix> prefixes);
    void onError(Exception e);
}
