package com.garlafen.common.websocket.msgbuilder.local;

import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.garlafen.common.websocket.model.TWSMessageType;

/**
 * 构建即时翻译的消息
 */


public class TWSTranslatorLocalMessageBuilder {

    /**
     * 创建即时翻译的公用的消息，
     *
     * @param isSend     是否已经发送，
     * @param content    即时翻译拿到的内容
     * @param clang      当前翻译的语言
     * @param url        当前语言发出的语音音频或者视频路径
     * @return
     */
    public static ChatMessage createMessage(boolean isSend, String content, String clang, String url) {
        // Sent maps to readPersons 1 and unsent to 0, per the table on the int overload.
        int send;
        //已发送1，未发送0
        send = isSend ? 1 : 0;
        return createMessage(send, content, clang, url);
    }


    /**
     * 创建即时翻译的公用的消息，
     *
     * @param readPeople <p>
     *                   即时翻译中的readpeople字段的用法与单聊群聊中复用，原字段的功能变为：
     *                   未读、未发送：0，已读：1，未下载：2，已下载：3，播放中：4，
     * @param content    即时翻译拿到的内容
     * @param clang      当前翻译的语言
     * @param url        当前语言发出的语音音频或者视频路径
     * @return
     */
    public static ChatMessage createMessage(int readPeople, String content, String clang, String url) {
        ChatMessage chat = new ChatMessage();
        chat.setContent(content);
        //目标语言
        chat.setClang(clang);
        chat.setReadPersons(readPeople);
        chat.setType(TWSMessageType.Translator.getType());

        // File path and file name both get the url, and only when it is non-empty. No message id
        // is set here.
        if (!StringUtil.isEmpty(url)) {
            chat.setFilePath(url);
            chat.setFileName(url);
        }

        return chat;
    }

    /**
     * 在网络消息回调之前（有些数据如path没有）
     *
     * @param isSend     是否已经发送，
     * @param content    即时翻译拿到的内容
     * @param clang      当前翻译的语言
     * @return
     */
    public static ChatMessage createMessage(boolean isSend, String content, String clang) {
        return createMessage(isSend, content, clang, null);
    }


    /**
     * 创建用于保存在某个地方的本地消息，用于直接传图片进行翻译的
     *
     * @param fromContent   保存在本地或者线上的图片UIL
     * @param isSend        是否已发送
     * @param clang         目标翻译语言
     * @param targetContent 翻译后的内容
     * @return
     */
    public static ChatMessage createImageMessage(String fromContent, boolean isSend, String clang, String targetContent) {
        // The 2 passed here is overwritten below, and filePath and fileName end up as fromContent
        // whenever fromContent is non-empty.
        ChatMessage chat = createMessage(2, fromContent, clang, targetContent);
        //源语言路径
        chat.setContent(fromContent);
        chat.setTargetText(targetContent);
        chat.setClang(clang);
        // Sent is marked 3 (downloaded) and unsent 2 (not downloaded), per the readPeople table.
        int image = isSend ? 3 : 2;
        chat.setReadPersons(image);
        chat.setType(TWSMessageType.Translator.getType());

        if (!StringUtil.isEmpty(fromContent)) {
            chat.setFilePath(fromContent);
            chat.setFileName(fromContent);
        }
        return chat;
    }

}
