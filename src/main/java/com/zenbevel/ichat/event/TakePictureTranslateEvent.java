/*
 * Bundles a chat message with two Language beans, leftBean and rightBean. All three are public and
 * are set together by the constructor.
 */
package com.zenbevel.ichat.event;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.garlafen.fragments.setting.bean.Language;

public class TakePictureTranslateEvent {
    public ChatMessage message;
    public Language leftBean;
    public Language rightBean;

    public TakePictureTranslateEvent(ChatMessage message, Language leftBean, Language rightBean) {
        this.message = message;
        this.leftBean = leftBean;
        this.rightBean = rightBean;
    }
}
