/*
 * Application singleton that prepares process-wide services at start-up and tracks the foreground
 * activity. onCreate publishes the instance, tunes heap settings, caches the default display for
 * the size getters, records Wi-Fi state, installs the crash handler, registers lifecycle
 * callbacks, and ends by opening the database through onCreate4Main. login and logout change the
 * stored member id around closing and reopening that database, while the other helpers query
 * package info, running tasks and cache storage.
 */
package com.briribex.activity.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.view.Display;
import android.view.WindowManager;

import com.briribex.common.crash.CrashHandler;
import com.briribex.common.dbutil.TDatabase;
import com.briribex.common.localdata.AppConfigBase;
import com.briribex.common.notification.EcNoticeClass;
import com.briribex.common.util.NetworkUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.tormenia.baselib.app.BaseLibApplication;

import java.io.File;
import java.util.List;

public abstract class ApplicationBase extends BaseLibApplication {
    protected static ApplicationBase instance;
    /** The activity last resumed, until it is destroyed. */
    private Activity topActivity;
    public static ApplicationBase getInstance() {
        return instance;
    }
    public abstract Class<?> onReadNotifyClass(EcNoticeClass notifyClass);
    @Override
	public void onCreate() {
        // Set before super.onCreate so anything the base library runs during that call can already
        // reach getInstance.
        instance = this;
		super.onCreate();
        // 60 * 1024 * 1024 = 62,914,560 bytes as the minimum heap, with a 0.75 target utilisation.
        EcVMRuntime.setMinHeapSize(60 * 1024 * 1024);
        EcVMRuntime.setTargetHeapUtilization(0.75f);

			// Caches the default display; getWindowWidth and the other size getters read it, so
			// they depend on this having run.
			init();

		// Captured once here at start-up.
		NetworkUtil.isWifi=NetworkUtil.isWifi(this);

        CrashHandler ch = CrashHandler.getInstance();
        ch.init(this.getApplicationContext());

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the tracked one, so a paused or
                // stopped activity stays the top until another resumes or it is destroyed.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });

        onCreate4Main();
	}

	public void openDatabase() {
		String dbName = ConfigUtil.newInstance(instance).getDBName();
		// With no configured database name nothing is opened.
		if (StringUtil.isEmpty(dbName)) {
			return;
		}
		TDatabase.getInstance().openOrCreate(this);
	}

	public void reset() {
		TDatabase.getInstance().closeDatabase();
	}

	public void logout() {
		AppConfigBase.put("lst_mmbid",
				"");
		this.reset();
	}


	public void login(String uid) {
		// Order is close, store the new id, reopen, so the old database is closed before the id
		// changes.
		this.reset();
		AppConfigBase.put("lst_mmbid", uid);
		this.openDatabase();
	}

	/*
	 * 往前台加载的时候需要初始化的东西
	 */
	public void onCreate4Main() {
		this.openDatabase();
	}

	public void playMoneyAudio(int scrid){
		MediaPlayer player = MediaPlayer.create(this, scrid);
		if (player != null) {
			// Each player releases itself when playback ends; if create returns null nothing is
			// played.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}
	/**
	 * 关闭软件并重启
	 */
	public void restartApplication(Class<?> cls) {
		 Intent i = new Intent(getApplicationContext(), cls);
		 // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier restart intent; the alarm
		 // fires one second later on wall-clock time, after this process has been killed.
		 PendingIntent restartIntent = PendingIntent.getActivity(
		 getApplicationContext(), 0, i,
		 PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		 AlarmManager mgr = (AlarmManager)
		 getSystemService(Context.ALARM_SERVICE);
		 mgr.set(AlarmManager.RTC,System.currentTimeMillis() + 1000,
		 restartIntent);
		 Process.killProcess(Process.myPid());

	}
	public Activity getTopActivity()
	{
		return topActivity;
	}

	/**
	 * 判断APP是否在后台运行
	 * @param context
	 * @return
	 */
	public boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task: true when it belongs to another package, false when it is
		// this app or the list is empty.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否需要发送Notification
	 * @param context
	 * @param topActivity
	 * @return
	 */
	public boolean needNotification(Context context, Class<?> topActivity) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName cn = tasks.get(0).topActivity;
			if (!cn.getPackageName().equals(context.getPackageName())) {
				return true;
			}

			// Second rule: a class that is given but not on top also needs a notification, e.g.
			// passing a chat screen while a settings screen is shown returns true, while passing
			// the class already shown returns false.
			if (topActivity != null && !cn.getClassName().equals(topActivity.getName())) {
				return true;
			}
		}
		return false;
	}
	public static String getVersionName(Context context) {
		// Returns null for a null context or when the package lookup throws; the error is only
		// printed.
		if (context == null) {
			return null;
		}
		String version = null;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo pInfo = manager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			version = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public static int getVersionCode(Context context) {
		// -1 stands for no context or a failed lookup.
		if (context == null) {
			return -1;
		}
		int code = -1;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo pInfo = manager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			code = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	public String getCachePath() {
		File cache =null;
		// External cache when storage is mounted, otherwise internal cache; the directory is
		// created if missing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cache = getExternalCacheDir();
	    }
        else{
            cache = getCacheDir();
        }
		if(!cache.exists())
			cache.mkdirs();
			return cache.getAbsolutePath();
    }

    private void init() {
		if (display == null) {
			WindowManager windowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			display = windowManager.getDefaultDisplay();
		}
	}
	private Display display;
	public int getWindowWidth(){
		return display.getWidth();
	}
	public int getWindowHeight(){
		return display.getHeight();
	}
	public int getHalfWidth(){
		// Integer division: a 1080-pixel width gives 540 here and 270 for the quarter.
		return display.getWidth() / 2;
	}
	public int getQuarterWidth(){
		return display.getWidth() / 4;
	}

}
