package com.media.ui.interfaze;

/**
 * 和服务端交互切换会议语音
 */
public interface IChangeToAudio {

    /**
     * 是否与服务端交互
     *
     * @param isRequest 网络请求切换语音
     */
    void changeToAudio(boolean isRequest);
}
