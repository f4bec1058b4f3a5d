/*
 * Wraps one shared Qiniu RTC engine that is used for calls and meetings. The static initialize()
 * builds it from MediaOption.getDefaultOption() and destroyed() tears it down, while the instance
 * methods join rooms, publish audio or video, drive the local camera and keep user lists in step
 * with the engine. Two maps keyed by user id hold each user's render surface and the last remote
 * track bound to a window. State and error callbacks passed in from an engine listener drive the
 * flow: on CONNECTED the user count is checked, and joined() then marks the shared option as
 * connected and publishes. Nearly every decision reads flags from the default MediaOption, so
 * those flags must be set before these methods run.
 */
package com.media.ui.room;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.media.ui.MediaOption;
import com.media.ui.User;
import com.media.ui.log.ULog;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRTCUser;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNVideoFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomHelper {
    private static final  String TAG ="2u";

    /**
     * Created in the constructor and set to null by destroy(). Most methods return early when it
     * is null, so after destroy() this helper does nothing until initialize() builds a new
     * instance.
     */
    private QNRTCEngine mEngine;

    private Context context;

    private String mRoomToken;


    private RoomListener roomListener;

    /**
     * Render surface for each user id. put() fills it, including the local preview that
     * controlCamera creates, and remove(userId) drops entries.
     */
    private Map<String, QNSurfaceView> map = new HashMap<>();
    /**
     * Only setRenderWindow writes here, so each user keeps just the most recent track bound to a
     * window. Nothing in this class removes entries.
     */
    private Map<String, QNTrackInfo> tracks = new HashMap<>(); //麦上用户 如果想拿到轨道进行操作

    /**
     * Guards initialize() so repeated calls keep the existing instance. destroyed() clears it so a
     * later initialize() builds a fresh engine.
     */
    private static boolean isInitialized = false;

    /**
     * Capture and encoding are both set to 1280x720 at 15 fps on the front camera with hardware
     * codecs. Audio goes to the speakerphone by default only when the call is not audio-only.
     * Beauty and speakerphone settings are applied after createEngine because they need the
     * engine.
     */
    private RoomHelper(MediaOption option ) {

        this.context = option.context;

        QNRTCSetting setting = new QNRTCSetting();
        setting.setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT);
        setting.setHWCodecEnabled(true);
        setting.setVideoPreviewFormat(new QNVideoFormat(1280, 720, 15))
                .setVideoEncodeFormat(new QNVideoFormat(1280, 720, 15))
                .setLowAudioSampleRateEnabled(true)
                .setAEC3Enabled(true).setDefaultAudioRouteToSpeakerphone(!option.isAudioOnly)
                .setCommunicationModeOn(true);
        QNBeautySetting beautySetting = new QNBeautySetting(0.5f, 0.5f, 0.5f);
        beautySetting.setEnable(true);
        mEngine = QNRTCEngine.createEngine(context ,setting);
        mEngine.setBeauty(beautySetting);

        mEngine.setSpeakerphoneOn(MediaOption.getDefaultOption().isSpeakerOn);
    }

    //初始化
    public static void initialize() {
        // A second call only logs and returns, so settings in a changed MediaOption take effect
        // only after destroyed().
        if(isInitialized()){
            ULog.d("QN Video SDK engine already is initialized");
            return;
        }

        instance = new RoomHelper(MediaOption.getDefaultOption());
        isInitialized =true;
        ULog.d("QN Video SDK engine initialize");
    }

    // 销毁
    public static void destroyed() {
        // The static instance reference is kept, so getInstance() still returns the old helper,
        // now with a null engine, until initialize() runs again.
        if (instance != null) {
            instance.destroy();
        }
        MediaOption.destroy();
        isInitialized =false;
        ULog.d("QN Video SDK engine destroyed");
    }

    public static boolean isInitialized(){return isInitialized;}

    private static RoomHelper instance;

    public static RoomHelper getInstance() { return instance;}


    //初始化 Room
    public void initRoom(String roomToken) {
        // The token is stored here for the no-argument joinRoom() and also in MediaOption. The
        // room is joined at once only for outgoing or added sessions; otherwise the token waits
        // for a later joinRoom().
        mRoomToken = roomToken;


        ULog.d("brand:"+ Build.BRAND+" model:"+ Build.MODEL+",roomToken:\n"+mRoomToken);

        MediaOption.getDefaultOption().roomToken =roomToken;

        // 外部创建需要再加入
        if( MediaOption.getDefaultOption().isOutgoing || MediaOption.getDefaultOption().isAdd ){
            mEngine.joinRoom(mRoomToken);
        }
    }

    // 获取七牛引擎
    public QNRTCEngine getQNRTCEngine() {

        return mEngine;
    }

    /**
     * 重新设置事件监听，覆盖之前的监听
     */
    public void setEventListener(QNRTCEngineEventListener listener) {
        // Replaces any earlier listener. Room state, statistics and errors reach this class only
        // if that listener forwards them to the methods below.
        if(mEngine==null) {
            return;
        }
        mEngine.setEventListener(listener);
    }

    public RoomListener getRoomListener() {
        return roomListener;
    }

    public void setRoomListener(RoomListener roomListener) {
        this.roomListener = roomListener;
    }

    public void put(String userId,QNSurfaceView renderer ){
        ULog.d("put,userId:"+userId+",renderer:"+renderer);
        map.put(userId,renderer);
    }
    public void remove(String userId ){
        ULog.d("remove,userId:"+userId);
        map.remove(userId);
    }
    public boolean has(String userId){
        return  map.containsKey(userId);
    }
    public QNSurfaceView get(String userId){
        // Returns null for an id that has no surface, so callers must handle a user whose camera
        // is off.
        if(  !map.containsKey(userId) ) {
            return null;
        }
        return map.get(userId);
    }

    public QNTrackInfo getTrackInfo(String userId){
        if(userId ==null) {
            return null;
        }
        return tracks.get(userId);
    }


    /**
     * Returns the first AUDIO track in list order, or null when the list is empty or has no audio
     * track.
     */
    public QNTrackInfo getAudioTrackInfo(List<QNTrackInfo> infos){
        for (QNTrackInfo trackInfo : infos) {
            if(trackInfo.getTrackKind().equals(QNTrackKind.AUDIO)) {
                return trackInfo;
            }
        }
        return null;
    }

    public boolean isVideoTrack(List<QNTrackInfo> tracks){
        boolean isVideo = false;
        for (QNTrackInfo trackInfo : tracks) {
            if(trackInfo.getTrackKind().equals(QNTrackKind.VIDEO)) {
                isVideo = true;
                break;
            }
        }
        return isVideo;
    }

    /**
     * 设置远端画面，并记录该用户的轨道
     */
    public void setRenderWindow( QNTrackInfo trackInfo,QNSurfaceView window){
        if(mEngine == null) {
            return;
        }
        // A null track is ignored entirely, so nothing is bound and nothing is recorded.
        if(trackInfo ==null) {
            return;
        }
        mEngine.setRenderWindow(trackInfo,window);
        tracks.put(trackInfo.getUserId(),trackInfo);
    }

    //查询用户是否在房间中
    public boolean hasUser(String userId ){
        if(mEngine == null|| userId ==null ) {
            ULog.d("hasUser(),engine is null or userId is null");
            return false;
        }
        // Checks against the engine's current user list using an exact, case-sensitive id match.
        List<QNRTCUser> users = mEngine.getUserList();
        for (QNRTCUser QNRTCUser : users) {
            if(QNRTCUser.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPermission(  Context context){
        boolean has = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        ULog.d("Camera permission is "+has);
        return has;
    }

    /**
     * 从用户列表中移除不在房间中的用户
     */
    public void  removeUser(  List<User> users){
        // Matches are collected first and removed after the loop, because removing inside the
        // for-each loop would throw ConcurrentModificationException.
        List<User> removes = new ArrayList<>();
        for (User user : users) {
            if( !hasUser(user.getUserId())  && user !=null   ){
                removes.add(user);
            }
        }
        users.removeAll(removes);
    }

    public User findUser(String  userId ,List<User> users){
        User findUser = null;
        for (User user : users) {
            if( userId .equals(user.getUserId())  ){
                findUser = user;
                break;
            }
        }
        return findUser;
    }
    //查询用户索引
    public int findIndex(String  userId ,List<User> users ){
        // Gives the position of the first match. For the ids [a, b, c], "c" gives 2 and "d" gives
        // -1.
        int index = 0;
        for (User user : users) {
            if( userId .equals(user.getUserId())  ){
                return index;
            }
            index ++;
        }
        return -1;
    }
    //查询用户是否存在
    public boolean hasUser(String  userId ,List<User> users ){
        return findUser(userId,  users) !=null;
    }
    /**
     * Adds a new user with focus set to true only when the id is absent. An existing entry is left
     * unchanged, so repeated calls never create duplicates.
     */
    public void set(String  userId ,List<User> users){
        int index = findIndex(userId,users);
        if(index <0 ){
            User user = new User();
            user.setUserId(userId);
            user.setFocus(true);
            users.add(user);
        }

    }

    //根据轨道信息删除用户画面
    public void remove(String  remoteUserId ,List<QNTrackInfo> infos,List<User> users ){
        // Each track is handled by kind. A VIDEO track drops the user's render surface and an
        // AUDIO track drops the user from the list, so a list holding both tracks removes both.
        for (QNTrackInfo info : infos) {
            if(info.getTrackKind().equals(QNTrackKind.VIDEO)){
                RoomHelper.getInstance().remove(remoteUserId);
            }else if(info.getTrackKind().equals(QNTrackKind.AUDIO)){
                User user = this.findUser(remoteUserId,users );
                if(user!=null) {
                    users.remove(user);
                }
            }
        }

    }

    //切换相机
    public void switchCamera() {
        // Passes a null handler, so the result of the camera switch is not reported back here.
        if(mEngine!=null) {
            mEngine.switchCamera(null);
        }else{
            ULog.d("switchCamera,engine is null");
        }
    }

        /**
         * 加入房间
         * @param roomToken 房间口令
         */
    public void joinRoom(String roomToken) {
        ULog.d(">> joinRoom ()，roomToken:\n"+roomToken);

        // A null engine or token only logs and returns, so no join is attempted.
        if(mEngine == null|| roomToken ==null) {
            ULog.d("joinRoom,engine is null or roomToken is null");
            return;
        }
        mEngine.joinRoom(roomToken);
    }

    /**
     * Uses the token stored by initRoom(). isJoining is set and eventRx is notified even when the
     * inner call returned early.
     */
    public void joinRoom(  ) {
        joinRoom( mRoomToken );
        MediaOption.getDefaultOption().isJoining = true;//正在进入中
        if(MediaOption.getDefaultOption().eventRx != null){
            MediaOption.getDefaultOption().eventRx.onJoining();
        }
    }

    /**
     * 退出房间
     */
    public void destroy() {
        // The room is left before the engine is destroyed. Clearing the field then turns later
        // calls into no-ops.
        if(mEngine == null) {
            return;
        }
        mEngine.leaveRoom();
        mEngine.destroy();
        mEngine = null;

    }



    //发布 音频或视频依赖 MediaOption
    public void publish(){
        if(mEngine ==null) {
            return;
        }

        // An audio-only session publishes just the microphone; any other session publishes audio
        // and video together.
        boolean isAudioOnly = MediaOption.getDefaultOption().isAudioOnly;
        ULog.d("publish isAudioOnly:"+ isAudioOnly );
        if( isAudioOnly ){
            mEngine.publishAudio();
        }else{
            mEngine.publish();
        }
    }

    // 房间连接成功
    public void joined( ){
        // Reached on CONNECTED for meetings, and through the listener that loadPublish installs
        // for calls. It switches the shared option from joining to connected, reports state 0, and
        // then publishes.
        Log.i(TAG," joined()");
        MediaOption defaultOption = MediaOption.getDefaultOption();
        defaultOption.isJoining = false;
        defaultOption.isConnect = true;

        if(defaultOption.stateChange !=  null){
            defaultOption.stateChange.onStateChange(0);
        }
        publish();//发布 音频或视频
    }

    //加载完用户消息后可以向服务器发布
    public void loadPublish(String remoteUserId){

        // Runs only for calls. With no RoomListener it installs one that calls joined() and
        // publishes nothing now; publishing happens when a later loadPublish finds that listener
        // and fires it. A listener set elsewhere is called instead and decides for itself.
        if( !MediaOption.getDefaultOption().isCall ){
            return;
        }
        RoomListener listener = getInstance().getRoomListener();
        if(listener ==  null ){
           getInstance().setRoomListener(remoteUser -> {
               joined();//加载完之后
           });
        }else{
            listener.onRemoteUserJoined(remoteUserId);
        }

    }

    //控制相机
    public void controlCamera( Context context,boolean isOpenCamera,String userId ){
        // Opening creates a new preview surface under userId, then starts capture and publishes
        // video. Closing stops capture first, drops the surface and unpublishes, so the old
        // surface is never reused.
        QNRTCEngine engine =  mEngine;
        if(engine == null ){
            return;
        }
        if(isOpenCamera){

            QNSurfaceView renderer = new QNSurfaceView(context);
            RoomHelper.getInstance().put(userId,renderer);

            engine.setCapturePreviewWindow(renderer);
            engine.startCapture();
            engine.publishVideo();
        }else{
            engine.stopCapture();
            remove(userId);
            engine.unPublishVideo();
        }
    }
    ////////////////////////// 根据房间事件处理/////////////////////////////

    //房间状态变更
    public void roomStateChanged(QNRoomState roomState){
        // Only CONNECTED does any work; every other state is only logged.
        switch (roomState) {
            case IDLE:
                Log.i(TAG,"IDLE");
                break;
            case CONNECTING:
                Log.i(TAG,"CONNECTING");
                break;
            case CONNECTED:
                Log.i(TAG,"CONNECTED,isOutgoing:"+ MediaOption.getDefaultOption().isOutgoing );
                //判断人数 不能超过2个
                if(MediaOption.getDefaultOption().isCall && mEngine.getUserList().size() >2 ){
                    Toast.makeText(context,"You can't enter the room.",Toast.LENGTH_SHORT)
                            .show();
                    destroy();
                    break;
                }
                // Meetings publish as soon as they connect, and loadPublish still runs afterwards,
                // doing work only when isCall is set.
                if( MediaOption.getDefaultOption().isMeeting ){
                    joined();//加载完之后
                }

                loadPublish(MediaOption.getDefaultOption().chatUserId);

                break;
            case RECONNECTING:
                Log.i(TAG, "RECONNECTING");
                break;
            case RECONNECTED:
                Log.i(TAG, "RECONNECTED");
                break;
        }
    }

    // 音视频统计信息回调
    public void statisticsUpdated(QNStatisticsReport statisticsReport) {

        // The bitrate is divided by 1000 to show kbps, so 64000 is shown as 64.
        if (QNTrackKind.AUDIO.equals(statisticsReport.trackKind)) {
            String audioReport = "音频码率:" + statisticsReport.audioBitrate / 1000 + "kbps"
                    + " \n音频丢包率:" + statisticsReport.audioPacketLostRate;
            Log.i(TAG,"媒体质量:"+audioReport );
        } else if (QNTrackKind.VIDEO.equals(statisticsReport.trackKind)) {
            String videoReport = "视频码率:" + statisticsReport.videoBitrate / 1000 + "kbps"
                    + " \n视频丢包率:" + statisticsReport.videoPacketLostRate
                    + " \n视频的宽:" + statisticsReport.width
                    + " \n视频的高:" + statisticsReport.height
                    + " \n视频的帧率:" + statisticsReport.frameRate;
            Log.i(TAG,"媒体质量:"+videoReport );
        }
    }

    // 远端用户音视频统计信息回调
    public void remoteStatisticsUpdated(List<QNStatisticsReport> statisticsReports) {


        for (QNStatisticsReport report : statisticsReports) {

            int lostRate ;
            // Uses the loss rate that matches the track kind; any track that is not video is
            // reported with the audio loss rate.
            if(report.trackKind.equals(QNTrackKind.VIDEO))
                lostRate = report.videoPacketLostRate;
            else
                lostRate = report.audioPacketLostRate;


            Log.i(TAG,"remote user " + report.userId +
                    " rtt " + report.rtt +
                    " grade " + report.networkGrade +
                    " track " + report.trackId +
                    " kind " + report.trackKind.name() +
                    " lostRate " + lostRate
            );

        }
    }
    //異常提示
    public void errorInfo(int errorCode, String description){
        // Each code is turned into a short toast, and codes not listed are only logged. Code 10004
        // also retries the join with the stored token through joinRoom(), which sets the joining
        // flag again.
        switch (errorCode){
            case 10001:
            case 20103:
                Toast.makeText(context,"RoomToken Error",Toast.LENGTH_SHORT).show();
                break;
            case 10002:
                Toast.makeText(context,"RoomToken Expired",Toast.LENGTH_SHORT).show();
                break;
            case 10004:
                Toast.makeText(context,"RoomToken Error",Toast.LENGTH_SHORT).show();
                getInstance().joinRoom();
                break;
            case 10005:
                Toast.makeText(context,"Room closed by admin",Toast.LENGTH_SHORT).show();
                break;
            case 10011:
                Toast.makeText(context,"Room is full",Toast.LENGTH_SHORT).show();
                break;
            case 10022:
                Toast.makeText(context,"Already login on other device",Toast.LENGTH_SHORT).show();
                break;
            case 10051:
                Toast.makeText(context,"You can not do this operation",Toast.LENGTH_SHORT).show();
                break;
            case 10053:
                Toast.makeText(context,"Parameters error",Toast.LENGTH_SHORT).show();
                break;
            case 20111:
                Toast.makeText(context,"Auth Fail",Toast.LENGTH_SHORT).show();
                break;
            case 20500:
                // 发布失败：仅在已连接时重新发布
                if (QNRoomState.CONNECTED.equals(mEngine.getRoomState()) || QNRoomState.RECONNECTED.equals(mEngine.getRoomState())) {
                    publish();
                    Toast.makeText(context,"ERROR_PUBLISH_FAIL",Toast.LENGTH_SHORT).show();
                }
                break;
            case 20503:
                Toast.makeText(context,"Camera Error",Toast.LENGTH_SHORT).show();
                break;
            default:
                Log.i(TAG,"errorCode = "+errorCode+" description = "+description );
        }
    }

}
