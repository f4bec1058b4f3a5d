/*
 * Keeps user id to username pairs in the app's preferences under a prefixed key, and separately
 * uploads the current day's log files. Every preference method builds the key the same way, so
 * load, contain and update always address one entry per id. update reads before it writes and
 * skips the write when nothing changed. upload_log gates upload_ws_log behind one action code and
 * one exact message string; upload_ws_log then scans the log directory and hands each file whose
 * name carries today's date stamp to UploadingHelper, passing each reported url on to the
 * callback.
 */
package com.zenbevel.media;

import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.ui.mucfile.UploadingHelper;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.media.ui.log.LogHelper;
import com.media.ui.log.ULog;
import com.garlafen.common.config.TCached;

import helper.ThreadHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoImp implements IUserInfo{
    /**
     * Prefix joined to the user id to form each preference key, so id 42 is stored under u_42.
     */
    public static final String U = "u_";


    public UserInfoImp(){

    }

    /**
     * Static twin of load that reads the same key without needing an instance.
     */
    public static String loadUserInfo(String userId) {
        String key = U+userId;
        return PreferenceUtils.getString(MyApplication.getInstance(),key);
    }
    @Override
    public boolean contain(String userId) {
        String key = U+userId;
        return PreferenceUtils.contain(MyApplication.getInstance(),key);
    }
    @Override
    public String load(String userId) {
        String key = U+userId;
        return PreferenceUtils.getString(MyApplication.getInstance(),key);
    }
    @Override
    public void update(String userId, String username) {
        String key = U+userId;
        // The write is skipped only when the id is non-empty, a value is already stored and it
        // equals username (TextUtils.equals treats two nulls as equal); every other case reaches
        // putString.
        if (!TextUtils.isEmpty(userId)){
            if (PreferenceUtils.contain(MyApplication.getInstance(),key)){
                String value = PreferenceUtils.getString(MyApplication.getInstance(),key);
                if (TextUtils.equals(value, username)){
                    return;
                }
            }
        }
        PreferenceUtils.putString(MyApplication.getInstance(),U+userId,username);
    }

    /**
     * Returns silently unless action is exactly "10000" and message matches the marker string
     * exactly, so ordinary messages never start an upload.
     */
    public static void upload_log(String action, String message, ILoadInfo<String> loadInfo) {
        if (!"10000".equals(action)){
            return;
        }
        if (!message.equals("#*2u_log*#")){
            return;
        }
        upload_ws_log(loadInfo);
    }

    public static void upload_ws_log(ILoadInfo<String> loadInfo) {
        ThreadHelper.runThread(()->{
            File logDir = LogHelper.getLogDir();
            if (!logDir.exists()){
                return;
            }
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // The marker is 2u_ plus today's date as yyyyMMdd plus an underscore; only files whose
            // names contain it are picked, so files from other days are left alone.
            String split = "2u_"+sdf.format(d) + "_";
            File[] files = logDir.listFiles();

            for (File file : files) {
                if (file==null){
                    continue;
                }
                if (file.getName().contains(split)){
                    // One upload is started per matching file, and each success calls loadInfo
                    // separately, so the callback can run several times or not at all; failures
                    // are dropped without a callback.
                    UploadingHelper.upfile(TCached.getInstance().getCurrentUserId(), file, 0, "chat",
                            new UploadingHelper.OnUpFileListener() {
                                @Override
                                public void onSuccess(String url, String c) {
                                    ULog.d("==================upload_log url:"+url);
                                    if (loadInfo!=null){
                                        loadInfo.onLoad(url);
                                    }
                                }

                                @Override
                                public void onFailure(String info, String c) {

                                }
                            });
                    ULog.d("==================upload_log path:"+file.getPath());
                }
            }
        });
    }
}
