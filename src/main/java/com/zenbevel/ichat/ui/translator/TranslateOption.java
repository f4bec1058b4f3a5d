/*
 * Holds the shared state of one translated voice chat in a lazily created singleton: the two
 * users, their languages, the call and audio flags, and the listeners that screens register.
 * Callers read and write the public fields directly. The forwarding methods pass accept, receive,
 * hang-up and new-message events to the registered ITranslateEvent and do nothing when none is
 * set.
 */
package com.zenbevel.ichat.ui.translator;

import android.widget.Chronometer;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.media.ui.interfaze.IFloatingView;
import com.media.ui.interfaze.IHideFloatingView;
import com.media.ui.interfaze.ITimeInfo;
import com.media.ui.interfaze.ITimer;
import com.media.ui.log.ULog;

public final class TranslateOption {
    public String userId;
    public String userName;
    public String desc = "正在等待对方接受邀请";
    public String chatUserId;
    public String chatName;
    public int sex;
    public long duration;
    public boolean isOutgoing;
    public String avatarUrl;
    public boolean isConnecting;
    public boolean isConnected;
    public boolean isAudioMute = false;
    public boolean isSpeakerOn = false;
    public boolean isInitialized;
    public boolean isStarted;
    public boolean isShowFloatView; //标识是否显示悬浮按钮
    public String localLanguage = "zh-CN";
    public String remoteLanguage;
    public ITranslateEvent event; //翻译监听
    public IFloatingView floatingView; //悬浮回调
    public IHideFloatingView hideFloatingView; //隐藏回调
    public ITimer timer;
    public ITimeInfo timeInfo;
    public String messageId;
    /**
     * Static, so destroy() does not reset it along with the other fields.
     */
    public static boolean enable = true;

    private static TranslateOption option;

    private TranslateOption() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from creating two instances.
     */
    public static TranslateOption getOption() {
        if (option == null) {
            synchronized (TranslateOption.class) {
                if (option == null) {
                    option = new TranslateOption();
                }
            }
        }
        return option;
    }

    /**
     * The next getOption() call builds a new instance with default values; references already held
     * elsewhere still point to the old object.
     */
    public static void destroy() {
        option = null;
        ULog.d("translate option is destroy");
    }

    /**
     * Stores the chronometer's base time, a timestamp on its clock rather than an elapsed length,
     * then asks the registered floating view to show itself.
     */
    public void showFloatingView(Chronometer duration_tv) {
        option.duration = duration_tv.getBase();
        if (option.floatingView != null)
            option.floatingView.showFloatingView();
    }

    public void hideFloatingView() {
        if (option.hideFloatingView != null)
            option.hideFloatingView.hideFloatingView();
    }

    public void start(boolean isMove) {
    }

    /**
     * These forwarders act on the singleton in the static field rather than on this, and skip the
     * call when no event listener is set.
     */
    public void accept(String messageId, ChatMessage chatMessage) {
        if (option.event != null)
            option.event.onAccept(messageId, chatMessage);
    }

    public void receive(String messageId, ChatMessage chatMessage) {
        if (option.event != null)
            option.event.onReceive(messageId, chatMessage);
    }

    public void hangup(String messageId, ChatMessage chatMessage) {
        if (option.event != null)
            option.event.onHangup(messageId, chatMessage);
    }

    public void addMessage(String translateMsgId , ChatMessage chatMessage) {
        if (option.event != null)
            option.event.addMessage(translateMsgId, chatMessage);
    }

    /**
     * Lists only the user, chat and call-state fields, one per line.
     */
    @Override
    public String toString() {
        return "{ userId:"+ option.userId
                +"\n,userName:"+ option.userName
                +"\n,desc:"+ option.desc
                +"\n,chatUserId:"+ option.chatUserId
                +"\n,chatName:"+ option.chatName
                +"\n,isOutgoing:"+ option.isOutgoing
                +"\n,isConnecting:"+ option.isConnecting
                +"\n,isConnected:"+ option.isConnected
                +"\n,isAudioMute:"+ option.isAudioMute
                +"\n,isSpeakerOn:"+ option.isSpeakerOn
                +"\n,}";
    }

}
