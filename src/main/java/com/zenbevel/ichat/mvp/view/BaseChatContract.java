/*
 * Defines the chat screen's three layers as interfaces. The presenter takes requests as parameter
 * maps and hands the work to the model, which answers through an IDealCallback, and the presenter
 * then reports back through the view's view-prefixed methods. Some values the model does not take,
 * such as the translation type and language or the red packet info array, travel in the
 * presenter's calls and reappear in the matching view calls, so the presenter must keep them
 * across the asynchronous reply. The TCPClient is passed in on each send call.
 */
package com.zenbevel.ichat.mvp.view;

import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.im.moss.TCPClient;

import java.util.List;
import java.util.Map;

/**
 * The chat screens' part of the model-view-presenter split: what the chat view shows, what its
 * presenter is asked to do, and the model work behind it (sending, uploading, storing messages).
 */
public interface BaseChatContract {

    /**
     * Extends IBaseView, so a presenter whose getAttachView returns IBaseView must cast it to
     * reach these methods.
     */
    interface IChatView extends Contract.IBaseView {
        void viewUploadImFile(String resultState, ChatMessage chatMessage);

        void viewMessageBack(ChatMessage chatMessage);

        void viewMessageSendProgressState(long progress, ChatMessage chatMessage);

        void viewMessageSendState(String resultState, ChatMessage chatMessage);

        void viewTranslateText(Object result, int translateType, String curLangType);

        void viewTranslateVoice(String result, int translateType, String curLangType);

        void viewDownloadFile(Map<String, Object> config, int translateType, String curLangType);

        /**
         * getNetSingleList has no return value and reports through these two methods.
         */
        void getFailedNetSingleList(Object data);

        void getSuccessNetSingleList(Object data);

        void viewInitSpecialMenu(Object data);

        void viewSendRed(Object data, String[] info);

        void viewUpdateMyBalance(Object data);

        void viewSendCardData(BusinessCard cardData);

        void viewInitFriendState(Object data);

        void viewSaveMessageFromServer(List<ChatMessage> dataList);

        void viewShareToCircle();

        void viewUpdatePic(Object data);
    }

    /**
     * Some calls answer at once: pIsInBlackList returns a boolean directly, and onSaveContent has
     * no matching method on the view.
     */
    interface IChatPresenter extends Contract.IBasePresenter {
        void getNetSingleList(Map<String, String> params);

        void sendRed(Map<String, String> params, String[] info);

        void addCourse(Map<String, String> params);

        void onMessageBack(Map<String, String> params, ChatMessage msg);

        void translateText(Map<String, String> params, int translationType, String curLangType);

        void updatePic(Map<String, String> params);

        void sendCardData(Map<String, String> params, BusinessCard businessCard);

        void initSpecialMenu(Map<String, String> params);

        void initFriendState(Map<String, String> params);

        void pUpdateMyBalance();

        void onSaveContent(String msg, List<ChatMessage> selectList);

        void shareToCircle(ChatMessage message);

        void saveMessageFromServer(List<ChatMessage> dataList);

        /**
         * The model's translateVoice takes only params and filePath, so translationType and
         * curLangType must be held here until viewTranslateVoice is called.
         */
        void translateVoice(Map<String, String> params, String filePath, int translationType, String curLangType);

        void downloadFile(Map<String, Object> config, int translationType, String curLangType);

        boolean pIsInBlackList(ChatMessage message);

        void pUpdateMessageState(ChatMessage chatMessage);

        void sendCompressImageMessage(TCPClient service, ChatMessage targetImageMessage);

        /**
         * The model's video send takes a Map, not a ChatMessage, so the message has to become a
         * map before that call.
         */
        void pSendMessageVideo(TCPClient service, ChatMessage chatMessage);

        void pSendMessage(TCPClient service, ChatMessage chatMessage);
    }

    interface IChatModel {
        void compressImage(TCPClient coreService, ChatMessage compressMessage, IDealCallback iDealCallback);

        void onSaveContent(String content, List<ChatMessage> chatMessages);

        void shareToMyCircle(ChatMessage message, IDealCallback iDealCallback);

        void saveMessageFromServer(List<ChatMessage> msgList, IDealCallback iDealCallback);

        void translateVoice(Map<String, String> params, String filePath, IDealCallback iDealCallback);

        void mSendSingleMessage(TCPClient service, ChatMessage message, IDealCallback iDealCallback);

        /**
         * Answers synchronously with no callback, unlike the sending methods.
         */
        boolean mIsInBlackList(ChatMessage message);

        void updateSendMessageState(ChatMessage chatMessage);

        void mSendImageMessage(TCPClient service, ChatMessage message, IDealCallback iDealCallback);

        void mSendFileMessage(TCPClient service, Map<String, Object> fileMap, IDealCallback iDealCallback);

        void mSendVideoMessage(TCPClient service, Map<String, Object> videoMap, IDealCallback iDealCallback);

        void mSendVoiceMessage(TCPClient service, Map<String, Object> voiceMap, IDealCallback iDealCallback);
    }
}
