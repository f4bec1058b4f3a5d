/*
 * Static helpers for one-to-one and group audio/video calls: they check whether the microphone and
 * camera are free, fill the shared MediaOption default object, open RoomActivity, and fetch a room
 * token from the server that is handed to RoomHelper.initRoom on the UI thread. An outgoing single
 * call also sends a signal message over TCPClient and arms receipt_run ten seconds later.
 * processReceipt sets isReceipt when a matching receipt arrives; otherwise receipt_run shows a
 * toast and disconnects. User lookups read a preference cache keyed by U plus the user id and fall
 * back to a server request that fills that cache.
 */
package com.zenbevel.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.media.bean.AppInfo;
import com.zenbevel.media.bean.RoomNetBean;
import com.zenbevel.media.rep.IAppInfoResponse;
import com.google.gson.Gson;
import com.media.ui.MediaOption;
import com.media.ui.Type;
import com.media.ui.log.ULog;
import com.media.ui.room.RoomActivity;
import com.media.ui.room.RoomHelper;
import com.media.ui.util.ToastHelper;
import com.tormenia.baselib.utils.GsonUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import helper.LogHelper;
import helper.ThreadHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Describe:多媒体帮助类
 */
public class MediaHelper {

    /**
     * Prefix for the preference keys that cache a user's JSON; for user id "42" loadUserInfo
     * writes and loadUser reads the key "u_42".
     */
    public static final String U = "u_";

    /**
     * Shared flag written by the camera availability callback registered in isCameraCanUse.
     */
    private static boolean isCameraCanUse = true;

    /**
     * Set on the first isCameraCanUse call; the null check keeps later calls from registering a
     * second callback.
     */
    private static CameraManager.AvailabilityCallback cameraCallback;

    /**
     * Replaced by a new lock on every screenOnWakeLock call.
     */
    private static PowerManager.WakeLock wakeLock;            //电源管理
    private static PowerManager pm;
    /**
     * Milliseconds passed to acquire, so the lock releases itself after three seconds without an
     * explicit release.
     */
    private static final int WAKE_TIMEOUT = 3 * 1000;            //3 second

    /**
     * disconnected message
     */
    private static final Runnable receipt_run = () -> {
        // Scheduled by startSingleCall ten seconds after an outgoing signal is sent, and cancelled
        // there before each new schedule.
        ULog.d("=========================== receipt check ===========================");
        // Acts only on the calling side while no receipt has arrived; isReceipt is set to true by
        // processReceipt.
        if(MediaOption.getDefaultOption().isOutgoing & !MediaOption.getDefaultOption().isReceipt){
            // Once the call has reached the connected type, a missing receipt is ignored.
            if(MediaOption.getDefaultOption().type == Type.CONNECTED_TYPE) {
                return;
            }
            ULog.d("=========================== receipt check running ===========================");
            ToastHelper.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A01_01_H024"));
            // The disconnect runs 1200 ms later, after the toast has been shown.
            ThreadHelper.postDelayed(MessageHelper::disconnected, 1200);
        }
    };


    /**
     * 摄像头是否能使用
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean isCameraCanUse(Context context) {
        // The callback is registered once and then overwrites the shared flag whenever the
        // system reports a change.
        CameraManager mCameraManager  = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // On the first call the result comes back before the system has reported any camera, so it
        // returns the flag's initial true. Later calls return the last reported state, and with
        // several cameras the most recent report for any one of them wins.
        if (cameraCallback == null) {
            cameraCallback =
                new CameraManager.AvailabilityCallback() {
                    @Override
                    public void onCameraAvailable(String cameraId) {
                        super.onCameraAvailable(cameraId);
                        //有可用摄像头时回调
                        isCameraCanUse = true;
                    }
                    @Override
                    public void onCameraUnavailable(String cameraId) {
                        super.onCameraUnavailable(cameraId);
                        //没有可用摄像头时回调
                        isCameraCanUse = false;
                    }
                    @Override
                    public void onCameraAccessPrioritiesChanged() {
                        super.onCameraAccessPrioritiesChanged();
                    }
                };
            // A no-argument Handler binds to the calling thread's Looper, so the first call must
            // come from a thread that has one; the callbacks run on that thread.
            mCameraManager.registerAvailabilityCallback(cameraCallback, new Handler());
        }
        return isCameraCanUse;
    }


    @SuppressLint("NewApi")
    public static boolean isMicCanUse(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isMicCanUse = false;
        // On API 24 and later the microphone counts as free only when the system lists no active
        // recording; if the query throws, the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                isMicCanUse = am.getActiveRecordingConfigurations().isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Older devices probe by opening a 44.1 kHz mono recorder with a 44100-byte buffer and
            // trying to start it.
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
            try {
                boolean stopped;
                try {
                    // State 1 is AudioRecord.RECORDSTATE_STOPPED; if even reading the state
                    // throws, the method reports the microphone as usable.
                    stopped = audioRecord.getRecordingState() == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                try {
                    audioRecord.startRecording();
                    // State 3 is RECORDSTATE_RECORDING, so the result is true only when the
                    // recorder was stopped before and is recording now. If startRecording throws,
                    // the pre-start stopped flag is returned.
                    if(audioRecord.getRecordingState() == 3){
                        isMicCanUse = stopped;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return stopped;
                }
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Runs on every path, including the early return from inside the try, so the probe
                // recorder is always released.
                audioRecord.release();
            }
        }
        return isMicCanUse;
    }


    /**
     * 麦克风是否正常
     * @return
     */
    public static boolean isValidAudio(){
        boolean isAudio = true;
        // Shows a localized toast when the microphone is busy, so callers only need to check the
        // boolean.
        if(!isMicCanUse(MyApplication.getInstance())){
            ToastUtil.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A02_03_L56"));
            isAudio = false;
        }
        return isAudio;
    }

    /**
     * 摄像头是否正常
     * @return
     */
    public static boolean isValidVideo(){
        boolean isVideo = true;
        // Camera counterpart of isValidAudio, with the same first-call behaviour of
        // isCameraCanUse.
        if(!isCameraCanUse(MyApplication.getInstance())){
            ToastUtil.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A02_03_L57"));
            isVideo = false;
        }
        return isVideo;
    }


    /**
     * 设置屏幕唤醒
     */
    public static void screenOnWakeLock(Context context) {
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Requests full-brightness screen-on and asks the system to wake the device when the lock
        // is acquired.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
        wakeLock.acquire(WAKE_TIMEOUT);
    }

    /**
     * 【单人】多媒体通话
     */
    public static void sendMessageAboutCall(int isReadDel, String userId, boolean isAudioOnly) {
        // Content 100 marks an audio-only call and 110 a video call. If build returns null,
        // nothing is sent and option.messageId keeps its previous value.
        ChatMessage chatMsg = SendMessageHelper.build(userId, "", Command.SIGNAL, isAudioOnly ? 100 : 110, "", isReadDel,false);
        if(chatMsg == null){
            return;
        }
        TCPClient.getInstance().sendMsg(chatMsg);
        // Stored so processReceipt can match the peer's receipt against this id.
        MediaOption.getDefaultOption().messageId = chatMsg.getMessageId();
    }

    public static void processReceipt(ChatMessage chatMessage){
        MediaOption option = MediaOption.getDefaultOption();
        // With no signal id recorded, there is nothing to match and every receipt is ignored.
        if(TextUtils.isEmpty(option.messageId)){
            return;
        }
        ULog.d("=========================== media receipt messageId:" + option.messageId);
        // A receipt counts only on the calling side, and only when its content equals the id of
        // the signal that was sent.
        if(option.isOutgoing && option.messageId.equals(chatMessage.getContent())){
            // The flag is written through ThreadHelper.post rather than inline, so receipt_run
            // sees it only after this posted task has run.
            ThreadHelper.post(()->{
                option.isReceipt = true;
            });
        }
    }



    /**
     * 开始【单人】多媒体通话
     * @param messageId
     * @param chatUserId
     * @param chatName
     * @param isAudioOnly
     * @param isOutgoing
     * @param isSend  发送配置给对方
     */
    public static void startSingleCall(int isReadDel, String messageId, String chatUserId, String chatName, boolean isAudioOnly, boolean isOutgoing, boolean isSend){
        // An empty string is returned as the id when none is stored, which produces room ids such
        // as "_9".
        String myUserId = UserSp.getInstance(MyApplication.getInstance()).getUserId("");     //自己的id
        // The room id is always caller_callee, so both sides agree on it. Caller "7" calling "9"
        // builds "7_9"; on the callee, myUserId is "9" and chatUserId is "7", which also builds
        // "7_9".
        String roomId = (isOutgoing)? myUserId + "_" + chatUserId : chatUserId + "_" + myUserId;
        // The caller requests the token with the admin role and the callee with the user role.
        String permission = isOutgoing ? "admin" : "user";

        // All option fields are written on the UI thread. getLoginUser must return a logged-in
        // user here, because its nickname is read without a null check.
        ThreadHelper.runOnUiThread(() -> {
            User u = MyApplication.getInstance().getLoginUser();
            MediaOption option = MediaOption.getDefaultOption();
            option.isReadDel = isReadDel;
            // When messageId is null, sendMessageAboutCall replaces it below with the id of the
            // signal it sends.
            option.messageId = messageId;
            option.context = MyApplication.getInstance();
            option.roomId = roomId;
            option.userId = myUserId;
            option.userName = u.getNickName();
            option.chatUserId = chatUserId;
            option.chatName = chatName;
            option.isAudioOnly = isAudioOnly;
            option.isOutgoing = isOutgoing;
            option.eventTx = new RoomEventImp();
            option.viewTx = new RoomViewImp();
            option.uiEvent = new RoomUiEventImp();
            // Only the sending side arms the receipt check. Cancelling first drops any check still
            // pending from an earlier call before the new ten-second one is posted.
            if(isSend) {
                sendMessageAboutCall(option.isReadDel, chatUserId, isAudioOnly);
                ThreadHelper.cancel(receipt_run);
                ThreadHelper.postDelayed(receipt_run, 10 * 1000);
            }
            // The room screen opens before the token arrives; the token is applied to it later
            // through RoomHelper.
            RoomActivity.startSingleCall(option);
            loadVideoCall(roomId, myUserId, permission, (bean)-> {
                // On a failed token response the call is torn down instead of leaving the room
                // without a token.
                if(!bean.isSuccess()){      //failed
                    LogHelper.d("startSingleCall is exception");
                    MessageHelper.disconnected();
                    return;
                }
                // The network callback is not assumed to run on the UI thread, so initRoom is
                // posted back to it.
                ThreadHelper.runOnUiThread(() -> {
                    RoomHelper.getInstance().initRoom(bean.getData());
                });
            });
        });
    }

    /**
     * 开始【单人】多媒体通话
     * @param messageId
     * @param chatUserId
     * @param chatName
     * @param isAudioOnly
     * @param isOutgoing
     */
    public static void startSingleCall(int isReadDel, String messageId, String chatUserId, String chatName, boolean isAudioOnly, boolean isOutgoing){
        // The same as the full overload, but it always sends the signal and arms the receipt
        // check.
        startSingleCall(isReadDel, messageId, chatUserId, chatName, isAudioOnly, isOutgoing, true);
    }

    /**
     * 开始【单人】多媒体通话
     * @param chatUserId
     * @param chatName
     * @param isAudioOnly
     * @param isOutgoing
     */
    public static void startSingleCall(int isReadDel, String chatUserId, String chatName, boolean isAudioOnly, boolean isOutgoing){
        // With a null messageId, the id stored in the option is the one assigned by
        // sendMessageAboutCall.
        startSingleCall(isReadDel, null, chatUserId, chatName, isAudioOnly, isOutgoing, true);
    }

    /**
     * Joins an incoming call announced by a push: the call is incoming and no signal is sent, so
     * no receipt check is armed and the token is requested with the user role.
     */
    public static void loadMediaPush(int isReadDel, String messageId, String chatUserId, String chatName, boolean isAudioOnly){
        startSingleCall(isReadDel, messageId, chatUserId, chatName, isAudioOnly, false, false);
    }


    /**
     * 网络会议【对方】数据
     * @param roomId
     * @param response
     */
    public static void loadNetMeeting(String roomId, IRoomNetResponse response){
        // Posts the room id through z_post and parses the reply into RoomNetBean; a null response
        // listener just drops the result.
        String url = AppConfig.getNewApiUrl() + "yunxin/getToken";
        LogHelper.e("loadNetMeeting,url:" + url + "\n roomId:" + roomId);
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);

        OkHttpHelper.z_post(url, map,  json -> {
            RoomNetBean bean = new Gson().fromJson(json, RoomNetBean.class);
            if(response != null){
                response.onResponse(bean);
            }
        });
    }


    /**
     * 加载业务数据
     */
    public static void loadAppInfo(IAppInfoResponse response){
        String url = AppConfig.getNewApiUrl() + "rtc/getGroupChatAppInfo";
        ULog.d("loadAppInfo, url:" + url);
        // Sends no form parameters; the reply is logged and parsed into AppInfo.
        OkHttpHelper.post(url,  null, json -> {
            ULog.d("loadAppInfo json:\n" + json);
            AppInfo info = new Gson().fromJson(json, AppInfo.class);
            if(response != null){
                response.onResponse(info);
            }
        });
    }


    /**
     * Shared by the single and group token requests, which differ only in the API path appended to
     * the base URL. Each request sends roomName, userId and permission.
     */
    private static void loadMeeting(String api, String meetingId ,String userId, String permission, IRoomResponse response){
        String url = AppConfig.getNewApiUrl() + api;
        LogHelper.e("loadMeeting,url:" + url + "\n roomName:" + meetingId + "\n userId:" + userId + "\n permission:" + permission);
        Map<String, String> map = new HashMap<>();
        map.put("roomName", meetingId);
        map.put("userId", userId);
        map.put("permission", permission);

        OkHttpHelper.post(url, map,  json -> {
            RoomBean bean = new Gson().fromJson(json, RoomBean.class);
            if(response != null){
                response.onResponse(bean);
            }
        });
    }


    /**
     * 获取【单人】聊天房间token
     * @param roomName
     * @param userId
     * @param permission
     * @param response
     */
    public static void loadVideoCall(String roomName ,String userId, String permission, IRoomResponse response){
        // Single-chat token endpoint; roomName is the caller_callee id built in startSingleCall.
        loadMeeting("rtc/getSingleChatToken", roomName, userId, permission, response);
    }



    /**
     * 获取【群】聊天房间token
     * @param permission
     * @param response
     */
    public static void loadGroupMeeting(String meetingId ,String userId, String permission, IRoomResponse response){
        // Group token endpoint, with the same parameters and reply type as the single-call
        // request.
        loadMeeting("rtc/getGroupChatToken", meetingId, userId, permission, response);
    }


    /**
     * Group calls are always audio-only and send no signal, so no receipt check is armed. Unlike
     * startSingleCall, the option is filled on the calling thread. The token request uses the id
     * from UserSp, while option.userId comes from getLoginUserId.
     */
    public static void loadGroupMeeting(String roomId, boolean isOutgoing, boolean isAutoAccept, String messageId, List<com.media.ui.User> users){
        MediaOption option = MediaOption.getDefaultOption();
        String userId   = UserSp.getInstance(MyApplication.getInstance()).getUserId("");          //自己的id
        String permission = isOutgoing ? "admin" : "user";

        option.context = MyApplication.getInstance();
        option.messageId = messageId;
        option.roomId = roomId;
        option.isAudioOnly = true;
        option.isOutgoing = isOutgoing;
        option.isAutoAccept = isAutoAccept;
        option.users  = users;
        option.userId   = MyApplication.getInstance().getLoginUserId();
        option.userName = MyApplication.getInstance().getLoginUser().getNickName();
        option.viewTx   = new RoomViewImp();
        option.eventTx  = new RoomEventImp();
        option.uiEvent  = new RoomUiEventImp();


        // As in single calls, the meeting screen opens first and receives the token through
        // initRoom once loadGroupMeeting answers.
        RoomActivity.startMeeting(option);
        loadGroupMeeting(roomId, userId, permission, (bean)-> {
            if(!bean.isSuccess()){      //failed
                LogHelper.d("loadGroupMeeting is exception");
                MessageHelper.disconnected();
                return;
            }
            ThreadHelper.runOnUiThread(() -> {
                RoomHelper.getInstance().initRoom(bean.getData());
            });
        });
    }


    public static void loadGroupMeeting(String roomId, boolean isOutgoing, boolean isAutoAccept, List<com.media.ui.User> users){
        // Delegates with a null messageId.
        loadGroupMeeting(roomId, isOutgoing, isAutoAccept, null, users);
    }



    /**
     * 获取所有 会议|呼叫 用户数据
     * @param roomId
     * @param type
     * @param response
     */
    public static void loadUsers(String roomId, String type, IUsersResponse response){
        // Posts the room name and type, then parses the reply into UsersBean; a null listener
        // ignores it.
        String url = AppConfig.getNewApiUrl() + "rtc/listUser";
        LogHelper.d("loadUsers, roomName:" + roomId + ", url:" + url);
        Map<String, String> map = new HashMap<>();
        map.put("roomName", roomId);
        map.put("type",type);

        OkHttpHelper.post(url, map,  json -> {
            LogHelper.d("loadUsers json:" + json);
            UsersBean bean = new Gson().fromJson(json, UsersBean.class);
            if(response != null){
                response.onResponse(bean);
            }
        });
    }



    public static void loadGroupInfo(String roomId, ILoadInfo<MucRoom> loader){
        // Returns without calling the loader when StringUtils.checkIsGroup rejects the id.
        if(!StringUtils.checkIsGroup(roomId)){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        params.put("roomId", roomId);

        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // The progress dialog is dismissed on both success and error.
                        DialogHelper.dismissProgressDialog();
                        // The loader is called only when the result code is 1; any other code ends
                        // silently.
                        if (result.getResultCode() == 1) {
                            MucRoom mGroup = result.getData();
                            if(loader != null){
                                loader.onLoad(mGroup);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ULog.e("loadGroupInfo onError:" + ((e == null)? "null" : e.getMessage()));
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }


    public static void loadUserInfo(String userId, ILoader loader){
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        params.put("userId", userId);

        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        DialogHelper.dismissProgressDialog();
                            // Unlike loadGroupInfo, the result code is not checked; only a null
                            // user stops the chain, after its serialized form has been logged.
                            User user = result.getData();
                            String u = GsonUtil.gsonString(user);
                            ULog.d("user:" + u);
                            if(user == null){
                                ULog.e(("User does not exist !"));
                                return;
                            }
                            // Cached so later loadUser calls for this id skip the network.
                            PreferenceUtils.putString(MyApplication.getInstance(), U + userId, u);


                            if(loader != null){
                                loader.onLoad(user);
                            }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ULog.e("loadUserInfo onError:" + ((e == null)? "null" : e.getMessage()));
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    public static void loadUser(String userId, ILoader loader){
        ULog.d("loadImage, userId:" + userId);
        // Without a loader there is no way to deliver the user, so nothing is read or fetched.
        if(loader == null){
            return;
        }
        MyApplication context = MyApplication.getInstance();
        final String user_id = U + userId;

        // A cached entry is used as is, with no expiry, and the loader runs synchronously.
        // Otherwise loadUserInfo fetches the user, fills the cache and calls the loader later, and
        // not at all when the request fails.
        if(PreferenceUtils.contain(context, user_id)){
            String u = PreferenceUtils.getString(context, user_id);
            User user = GsonUtil.gsonToBean(u, User.class);
            loader.onLoad(user);
        }else {
            loadUserInfo(userId, loader);
        }
    }


    /**
     * Returns false for a null user and for a user who is on the blacklist or who has blacklisted
     * us; each of those two cases shows its own toast. A user with no friends record is logged as
     * a stranger but stays valid, and the blacklist check comes first.
     */
    public static boolean checkUser(User user){
        boolean valid = true;

        if (user == null) {
            ULog.e("user is null");
            valid = false;
        } else {
            if (user.getFriends() == null) {
                ULog.e("userId:" + user.getUserId() + ",陌生人");
            } else if(user.getFriends() != null && user.getFriends().getBlacklist() == 1){
                valid = false;
                ToastUtil.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A02_05_L049"));
            } else if(user.getFriends()!= null && user.getFriends().getIsBeenBlack() == 1){
                valid = false;
                ToastUtil.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A02_01_L040"));
            }
        }
        return valid;
    }


    /**
     * 单人多媒体通话
     */
    public static void startSingleCall(int isReadDel, String chatUserId, String chatName, boolean isAudioOnly) {
        // A busy microphone aborts any call, and a busy camera aborts only video calls.
        if(!MediaHelper.isValidAudio()){    //语音功能不正常
            return;
        }
        if(!isAudioOnly && !isValidVideo()){     //视频功能不正常
            return;
        }
        MessageHelper.checkTime();
        // The outgoing call starts before the peer is checked; if the fetched user fails
        // checkUser, the already-started call is disconnected.
        MediaHelper.startSingleCall(isReadDel, chatUserId, chatName, isAudioOnly, true);
        loadUserInfo(chatUserId, user -> {
            if(!MediaHelper.checkUser(user)){
                MessageHelper.disconnected();
            }
        });
    }

    public static void startSingleCall(String chatUserId, String chatName, boolean isAudioOnly) {
        // Uses 0 for isReadDel.
        startSingleCall(0, chatUserId, chatName, isAudioOnly);
    }

    /**
     * Returns false for a null, finishing or restricted activity and, on API 17 and later, for a
     * destroyed one.
     */
    public static boolean enable(Activity mActivity)
    {
        boolean enable=false;
        // This empty branch leaves enable false.
        if(mActivity == null ||  mActivity.isFinishing() || mActivity.isRestricted()){
        }
        else{
            enable = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try{
                    if(mActivity.isDestroyed()){
                        enable = false;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
        return enable;
    }
}
