/*
 * Keeps one process-wide registry from user id to the video view that renders that user, and wraps
 * the NERtc engine calls for joining, leaving, camera control and teardown. initialize creates the
 * singleton that getInstance returns. destroyed releases the engine, clears MediaOption and the
 * event manager's UI callback, and resets the initialized flag. Joining runs from joinRoom, which
 * marks MediaOption as joining, to joined, which marks it connected, reports state 0 and calls
 * publish. Other helpers find, add and remove User entries by id in a list the caller supplies.
 */
package com.media.ui.room;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.briribex.common.log.TLogUtils;
import com.media.ui.MediaOption;
import com.media.ui.User;
import com.media.ui.log.ULog;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomNetHelper {

    private static final String TAG = "2u";
    /**
     * Cleared only by destroyed; the instance itself is kept, so getInstance returns the old
     * object until initialize builds a new one.
     */
    private static boolean isInitialized;
    private static RoomNetHelper instance;
    private Map<String,NERtcVideoView> map = new HashMap<>() ;//key = 用户id, value = 渲染视图

    private RoomNetHelper(){
    }

    public static void initialize() {
        if (isInitialized()) {
            ULog.d("NE Video SDK engine already is initialized");
            return;
        }
        instance = new RoomNetHelper() ;
        isInitialized = true;
        ULog.d("NE Video SDK engine initialize");
    }

    /**
     * Stops local capture, leaves the channel and releases the engine through destroy, then resets
     * shared options; the view map is not emptied here.
     */
    public static void destroyed(){
        if(instance != null){
            instance.destroy();
        }
        MediaOption.destroy();
        RoomEventManager.getInstance().setUiCallback(null);
        isInitialized = false;
        ULog.d("NE Video SDK engine destroyed");
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    public static RoomNetHelper getInstance() {
        return instance;
    }

    public Map<String, NERtcVideoView> getMap() {
        return map;
    }

    public void put(String userId,NERtcVideoView render){
		ULog.d("put,userId:" + userId + ",renderer:" + render) ;
		map.put(userId ,render) ;
    }

    public void remove(String userId){
		ULog.d("remove,userId:" + userId) ;
        map.remove(userId) ;
    }

    public boolean has(String userId){
        return map.containsKey(userId) ;
    }

    /**
     * Returns null both for unknown ids and for ids mapped to null, which controlCamera stores
     * when the camera is turned off.
     */
    public NERtcVideoView get(String userId){
        if(!map.containsKey(userId)){
            return null ;
        }

        return map.get(userId) ;
    }

    // 权限检查------------------------------------------------------------------------------------------------
    /**
     * 检查相机权限
     * @param context Context
     * @return 是否有权限
     */
    public boolean hasPermission(Context context){
        // Checks only the camera permission; microphone access is not checked.
        boolean ret = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        ULog.d("Camera permission is " + ret) ;
        return ret ;
    }


    // 数据流程------------------------------------------------------------------------------------------------

    public boolean hasUser(String userId){
        if(userId == null){
            ULog.d("hasUser(), userId is null");
            return false ;
        }
        // Scans the map's keys one by one; unlike has, a null id returns false before the map is
        // touched.
        for(String k : getMap().keySet()){
            if(k.equals(userId)){
                return true ;
            }
        }
        return false ;
    }

    /**
     * userId must be non-null, since equals is called on it; returns the first match in list
     * order.
     */
    public User findUser(String userId,List<User> users){
        for(User data:users){
            if(userId.equals(data.getUserId())){
                return data ;
            }
        }
        return null ;
    }
    /**
     * Returns the position of the first match, or -1 when no entry matches or the list is empty.
     */
    public int findIndex(String userId,List<User> users){
        int index = 0;
        for(User data:users){
            if(userId.equals(data.getUserId())){
                return index ;
            }
            index += 1;
        }
        return -1 ;
    }

    public boolean hasUser(String userId,List<User> users){
        return findUser(userId ,users) != null ;
    }

    public void set(String userId,List<User> users){
        int index = findIndex(userId ,users);
        // Adds a new focused User at the end only when the id is absent, so repeated calls never
        // create duplicates.
        if(index < 0) {
            User meetingdata = new User();
            meetingdata.setUserId(userId);
            meetingdata.setFocus(true);
            users.add(meetingdata);
        }
    }

    public void remove(String userId,List<User> users){
        int index = findIndex(userId,users);
        TLogUtils.mediafore("remove, index:" + index);
        // An unknown id leaves the list unchanged.
        if(index < 0){
            return ;
        }
        users.remove(index) ;
    }



    // 前后置摄像头切换
    public void switchCamera() {
        NERtcEx.getInstance().switchCamera();
    }

    public void joinRoom() {
        MediaOption mediaOption = MediaOption.getDefaultOption();
        mediaOption.isJoining = true;
        // The token is logged only as *** when present, so its value does not appear in the log.
        TLogUtils.d(TAG,"joinRoom,userName:" + mediaOption.userName + ",roomId:" + mediaOption.roomId + ",userId:" + mediaOption.userId +
                "\n,roomToken:" + (TextUtils.isEmpty(mediaOption.roomToken) ? "" : "***"));
        // 请检查 userId是否合法
		long uid = 0L;
		// uid stays 0 when userId is empty or not a number; e.g. "12345" becomes 12345, while
		// "abc" prints the exception and leaves 0.
		if(!TextUtils.isEmpty(mediaOption.userId)) {
			try {
                uid = Long.parseLong(mediaOption.userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		NERtcEx.getInstance().joinChannel(mediaOption.roomToken, mediaOption.roomId, uid);
    }

    public void leave(){
		int ret = NERtcEx.getInstance().leaveChannel() ;
		TLogUtils.mediafore("NE,leave() ret:" + ret);
    }

    public void destroy(){
		// 停止本地音视频采集，离开房间并释放引擎
        NERtcEx.getInstance().enableLocalAudio(false);
        NERtcEx.getInstance().enableLocalVideo(false);
        leave() ;
		try {
			NERtcEx.getInstance().release();
		}catch (Exception e){
			TLogUtils.w(TAG,"destroy",e);
			e.printStackTrace();
		}
    }

    /**
     * Only logs the audio-only flag; no stream is started here.
     */
    public void publish(){
    	MediaOption mediaOption = MediaOption.getDefaultOption() ;
    	TLogUtils.mediaford("NE,publish isAudioOnly:" + mediaOption.isAudioOnly);
    }

    /**
     * 加入房间成功
     */
    public void joined() {
        Log.i(TAG, "NE,joined()");
        MediaOption mediaOption = MediaOption.getDefaultOption();
        // Clears the joining flag set by joinRoom, then reports state 0 to the listener, if one is
        // set, before calling publish.
        mediaOption.isJoining = false;
        mediaOption.isConnect = true;
        if (mediaOption.stateChange != null) {
            // 0: 加入房间成功
            mediaOption.stateChange.onStateChange(0);
        }
        publish();
    }


    public void controlCamera(Context context,boolean enable,String userId) {
        if (enable) {
            // 该用户还没有视频view时新建一个
            NERtcVideoView renderer = getInstance().get(userId);
            // Reuses a view already stored for this user, otherwise creates one and registers it
            // so the adapter can show it.
            if(renderer == null) {
                renderer = new NERtcVideoView(context);
                put(userId,renderer) ;
            }
            NERtcEx.getInstance().enableLocalVideo(true);
            NERtcEx.getInstance().startVideoPreview();
            NERtcEx.getInstance().setupLocalVideoCanvas(renderer);
        } else {
            // 停止本地视频采集和预览
            put(userId,null);
            NERtcEx.getInstance().enableLocalVideo(false);
            NERtcEx.getInstance().stopVideoPreview();
        }
    }
}
