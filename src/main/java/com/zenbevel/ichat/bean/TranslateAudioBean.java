/*
 * Holds an audio URL together with an original text and a destination text. Each accessor reads or
 * writes one string unchanged, and every field is null until set.
 */
package com.zenbevel.ichat.bean;

public class TranslateAudioBean {

    /**
     * The three fields are independent, so text can be present without audio and audio without
     * text.
     */
    private String audioUrl;
    private String origText;
    private String destText;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getOrigText() {
        return origText;
    }

    public void setOrigText(String origText) {
        this.origText = origText;
    }

    public String getDestText() {
        return destText;
    }

    public void setDestText(String destText) {
        this.destText = destText;
    }
}
