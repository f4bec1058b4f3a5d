/*
 * Callback reporting an image save's outcome: success text or failure message.
 */
package com.garlafen.common.util.media.listener;

public interface SaveImgInterface {
    void saveSuccess(String url);
    void saveFailed(String msg);
}
