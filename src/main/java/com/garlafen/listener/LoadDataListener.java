/*
 * Declares one no-argument callback method that implementers use to receive a notice that loading
 * has finished.
 */
package com.garlafen.listener;

public interface LoadDataListener {
    void loadDataFinish();
}
