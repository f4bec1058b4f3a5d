/*
 * Handles room lifecycle callbacks from the media UI and turns them into chat-side effects through
 * the shared MediaOption default instance. Connecting stops the ring, checks permissions and joins
 * the room. Disconnecting builds a signal ChatMessage whose type and localized content depend on
 * whether the session connected, timed out, was outgoing or was incoming, then sends it, stores it
 * and broadcasts it. Other callbacks send hang-up messages, fill in remote user names, show
 * reconnect toasts and route speaker and volume changes. isConnect is set on join and cleared on
 * disconnect, and it decides both the disconnect message and the volume stream.
 */
package com.zenbevel.media;

import android.app.Activity;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.os.Build;

import com.briribex.common.util.UUIDUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.state.UiState;
import com.media.ui.MediaOption;
import com.media.ui.Type;
import com.media.ui.User;
import com.media.ui.interfaze.IRoomEventRx;
import com.media.ui.interfaze.IRoomEventTx;
import com.media.ui.log.ULog;
import com.media.ui.room.RoomActivity;
import com.media.ui.room.RoomHelper;
import com.media.ui.util.ToastHelper;

import java.util.List;

public class RoomEventImp implements IRoomEventTx {
    /**
     * Localized-string keys that getString(int) reads by position, so valid codes are 0 to 4 and
     * any other code throws ArrayIndexOutOfBoundsException.
     */
    private final String[] array=new String[]{"A02_04_L265","A02_04_L264","A02_05_L066","A02_04_L263","A02_05_T002"};

    public RoomEventImp(){}

    @Override
    public boolean isValidAudio() {
        return MediaHelper.isValidAudio();
    }

    @Override
    public boolean isValidVideo() {
        return MediaHelper.isValidVideo();
    }

    @Override
    public String getString(int code) {
        return InternationalizationHelper.getString(array[code]);
    }

    @Override
    public void onConnected(Activity activity) {
        // Silences the incoming-call sound, then on API 23 and up, where getSystemService(Class)
        // exists, clears the notification with id 1000.
        NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            NotificationManager manager = activity.getSystemService(NotificationManager.class);
            manager.cancel(1000);
        }


        MediaOption option=MediaOption.getDefaultOption();
        // Audio-only is honoured only for calls, so for non-call sessions the permission check and
        // the video validity check both apply.
        boolean isAudioOnly=option.isCall?option.isAudioOnly:false;
        ULog.d("********************** onConnected() **********************");

        //connect
        PermissionHelper.checkMediaPermission(activity, isAudioOnly, ()->{
            if (!isValidAudio())return;
            if (!isAudioOnly&&!isValidVideo())return;
            option.isConnect=true;
            RoomActivity.joinRoom();
        });
    }

    @Override
    public void onDisconnected(String msg) {
        NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
        MediaOption option=MediaOption.getDefaultOption();
        // Duration shown in the content when the session never connected or has no timer info.
        String dd="00:00:00";
        String content=InternationalizationHelper.getString("A02_04_L262")+" "+dd;
        ChatMessage message=new ChatMessage();
        message.setCommand(Command.SIGNAL);
        message.setToUserId(option.chatUserId);
        message.setToUserName(option.chatName);
        message.setFromUserId(option.userId);
        message.setFromUserName(option.userName);
        message.setFrom(option.userId);
        message.setTo(option.chatUserId);
        String UUID= UUIDUtil.getUUID();
        message.setPacketId(UUID);
        message.setMessageId(UUID);
        message.setIsReadDel(option.isReadDel);
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        message.setMessageState(1);


        // Connected sessions record a hang-up carrying the elapsed time; unconnected ones record a
        // timeout, a cancel for outgoing calls or a refuse for incoming ones.
        if(option.isConnect){
            message.setType(option.isAudioOnly?104:114);
            option.updateToast(Type.HANGUP_TYPE);
            if(option.timeInfo!=null)content=InternationalizationHelper.getString("A02_04_L262")+" "+option.timeInfo.getTimeString();
        }else{
            Type type;
            if (option.isTimeOut)type=Type.TIMEOUT_RV_TYPE;
            else if(option.isOutgoing)type=Type.CANCEL_TYPE;
            else type=Type.REFUSE_TYPE;
            message.setType(option.isAudioOnly?103:113);
            // The key comes from the Type value plus 250, so a value of 3 gives A02_04_L253; a
            // timeout then overrides both the message type, with 106, and the key.
            String id="A02_04_L"+(type.getValue()+250);
            if(option.isTimeOut){
                message.setType(106);
                id="A02_04_L260";
            }
            // A derived key ending in L259 is remapped to L252.
            if(id.contains("A02_04_L259"))id="A02_04_L252";
            content=InternationalizationHelper.getString(id);
            option.updateToast(type);
            ULog.d("option.isTimeOut:"+option.isTimeOut);
        }
        message.setContent(content);
        message.setMySend(option.isOutgoing);
        // The signal is sent before isConnect is cleared, and the same message is then saved
        // locally and announced by a chat-update broadcast.
        TCPClient.getInstance().sendMsg(message);
        option.isConnect=false;


        String log="SingleEventImp onDisconnected content:"+content;
        ULog.e(log);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(message.getFromUserId(), message.getToUserId(), message);
        MsgBroadcast.broadcastMsgChatUpdate(MyApplication.getInstance());
    }

    @Override
    public void onRemoteUserJoined(String userId) {
        // joined() runs at once, while the user's nickname is filled in later when loadUser calls
        // back, after which the room UI refreshes that entry if a receiver is registered.
        RoomHelper.getInstance().joined();
        MediaHelper.loadUser(userId, user -> {
            List<User> list=MediaOption.getDefaultOption().users;
            RoomHelper.getInstance().set(userId, list);
            User u=RoomHelper.getInstance().findUser(userId, list);
            u.setUserName(user.getNickName());
            IRoomEventRx eventRx=MediaOption.getDefaultOption().eventRx;
            if(eventRx!=null)eventRx.updateItem(userId);
        });
    }

    @Override
    public void onChangeToAudio() {
        MediaOption option=MediaOption.getDefaultOption();
        SendMessageHelper.sendSignal(option.chatUserId, option.chatName, 124, InternationalizationHelper.getString("A02_03_L29"));
    }

    @Override
    public void onHangup(int count) {
        // Resets the UI state to 0 before choosing which message to send.
        UiState.setState(0);

        MediaOption option=MediaOption.getDefaultOption();
        String userId=option.userId;
        String roomId=option.roomId;


        ULog.d("================= onHangup,  userId:"+userId+",roomId:"+roomId+",size:"+count);
        // Meetings of two or fewer and outgoing one-to-one calls send a cancel, larger meetings
        // send nothing, and the remaining case, an incoming one-to-one call, sends an end message.
        if(count<=2&&option.isMeeting){
            MessageHelper.sendMessageAboutCancelMeeting(userId, roomId);
        }else if(option.isOutgoing&&!option.isMeeting){
            MessageHelper.sendMessageAboutCancelMeeting(userId, roomId);
        }else if(count>2&&option.isMeeting){ //群视频
            ULog.d("=================  meeting cancel =================");
        }
        else {
            MessageHelper.sendMessageAboutEndMeeting(userId, roomId);
        }
    }

    @Override
    public void onUserReconnecting() {
        String msg= InternationalizationHelper.getString("A02_04_L270");
        ToastHelper.showToast(MyApplication.getInstance(), msg);
    }

    @Override
    public void onRemoteReconnecting(String userId) {
        String msg= InternationalizationHelper.getString("A02_04_L271");
        ToastHelper.showToast(MyApplication.getInstance(), msg);
    }

    @Override
    public void onToggleSpeaker(boolean open) {
        MyApplication.getInstance().toggleSpeaker(open);
    }

    @Override
    public void onAdjustStreamVolume(boolean up) {
        MediaOption option=MediaOption.getDefaultOption();
        AudioManager manager = MyApplication.getInstance().getAudioManager();
        int state=up?AudioManager.ADJUST_RAISE:AudioManager.ADJUST_LOWER;
        int stream;
        // Before connection the music stream is adjusted; once connected, the stream follows the
        // speaker flag, using music when the speaker is on and voice-call when it is off.
        if(!option.isConnect) {
            stream = AudioManager.STREAM_MUSIC;
            manager.adjustStreamVolume(stream, state,AudioManager.FLAG_SHOW_UI|AudioManager.FLAG_PLAY_SOUND);
            return;
        }
        stream=option.isSpeakerOn?AudioManager.STREAM_MUSIC:AudioManager.STREAM_VOICE_CALL;
        manager.adjustStreamVolume(stream, state,AudioManager.FLAG_SHOW_UI|AudioManager.FLAG_PLAY_SOUND);
    }
}
