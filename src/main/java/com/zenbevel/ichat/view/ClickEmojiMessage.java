/*
 * A plain holder for one emoji-panel click, carrying an int type set at construction plus optional
 * spannable texts, an EmotionType and a Collectiion entry. Every field is exposed through a plain
 * getter and setter, with no checks. Fields that are never set stay null.
 */
package com.zenbevel.ichat.view;

import android.text.SpannableString;

import com.zenbevel.ichat.bean.collection.Collectiion;

public class ClickEmojiMessage {

    private SpannableString ss;
    private SpannableString spannableString;
    private EmotionType emotionType;
    private Collectiion collectiion;
    /**
     * The only value set by the constructor; the other fields are filled as needed through their
     * setters.
     */
    private int type;

    public ClickEmojiMessage(int type){
        this.type=type;
    }

    public SpannableString getSs() {
        return ss;
    }

    public void setSs(SpannableString ss) {
        this.ss = ss;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    public EmotionType getEmotionType() {
        return emotionType;
    }

    public void setEmotionType(EmotionType emotionType) {
        this.emotionType = emotionType;
    }

    public Collectiion getCollectiion() {
        return collectiion;
    }

    public void setCollectiion(Collectiion collectiion) {
        this.collectiion = collectiion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
