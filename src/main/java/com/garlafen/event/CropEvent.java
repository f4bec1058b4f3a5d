/*
 * Event carrying a UCropResult, set through the constructor or setter and read with getResult.
 */
package com.garlafen.event;

import com.garlafen.data.UCropResult;

/**
 *  裁剪图片回调
 */
public class CropEvent {
    UCropResult result;

    public CropEvent(UCropResult result) {
        this.result = result;
    }

    public UCropResult getResult() {
        return result;
    }

    public void setResult(UCropResult result) {
        this.result = result;
    }
}
