/*
 * Callback contract for a translation session: speaking start and stop, plus receive, hang-up,
 * accept and add-message events, each carrying text and a ChatMessage.
 */
package com.zenbevel.ichat.ui.translator;

import com.zenbevel.ichat.bean.message.ChatMessage;

public interface ITranslateEvent {
    void onStartSpeaking();
    void onStopSpeaking();
    void onReceive(String content,ChatMessage message);
    void onHangup(String content,ChatMessage message);
    void onAccept(String content,ChatMessage message);
    void addMessage(String content,ChatMessage message);
}
