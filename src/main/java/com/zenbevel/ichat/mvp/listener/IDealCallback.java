/*
 * Callback for sending a chat message, with error, failure and success calls; the progress call
 * defaults to doing nothing, so implementations may leave it out.
 */
package com.zenbevel.ichat.mvp.listener;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * 发送消息的回调：成功，失败，错误
 */
public interface IDealCallback {
    void onError(String errMsg);

    void onFailed(Object obj);

    /**
     * 扩展的 默认方法 ： 进度回调
     * @param progress
     */
    default void onProgress(long progress,ChatMessage chatMessage){

    };

    void onSuccess(Object obj);
}
