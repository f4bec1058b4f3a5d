// Stand-in for com.tencent.ocr.sdk.common.CustomConfigUi: the Tencent OCR SDK's look of its scan screen (title bar, colours, icons); the values are kept.
package com.tencent.ocr.sdk.common;

/**
 * The SDK's scan screen takes its title bar, colours and icons from these settings, but this stub
 * only stores them and nothing reads them back, so they change nothing on screen.
 */
public class CustomConfigUi {
    private boolean showTitleBar = true;
    private int titleColor;
    private int cardFrameColor;
    private int remindConfirmColor;
    private int successRemindTextColor;
    private int lightOpenResId;
    private int lightCloseResId;
    private int takePicturesResId;
    private int imageSelectResId;

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setCardFrameColor(int cardFrameColor) {
        this.cardFrameColor = cardFrameColor;
    }

    public void setRemindConfirmColor(int remindConfirmColor) {
        this.remindConfirmColor = remindConfirmColor;
    }

    public void setSuccessRemindTextColor(int successRemindTextColor) {
        this.successRemindTextColor = successRemindTextColor;
    }

    public void setLightImageResId(int openResId, int closeResId) {
        this.lightOpenResId = openResId;
        this.lightCloseResId = closeResId;
    }

    public void setTakePicturesResId(int takePicturesResId) {
        this.takePicturesResId = takePicturesResId;
    }

    public void setImageSelectResId(int imageSelectResId) {
        this.imageSelectResId = imageSelectResId;
    }
}
