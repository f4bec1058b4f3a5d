/*
 * Keeps a process-wide list of activities, with the most recently pushed one treated as the top.
 * The singleton's instance methods all work on one static list that callers fill with
 * pushActivity. The pop methods finish an activity and remove it from the list, choosing it by top
 * position, by reference, by exact class or by an intent extra.
 */
package com.briribex.org.widget.webview.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 *
 * EcWebView Activity 堆栈管理类，在基本webview中可不考虑使用
 */
public class EcActivityManager {
	
    /**
     * A static list, so every caller shares the same ordering. The end of the list is the top of
     * the stack.
     */
    private static List<Activity> activityStack = new ArrayList<Activity>();
    private static EcActivityManager instance;

    /**
     * Lazy singleton using a double check: the lock is taken only while the instance is still
     * unset.
     */
    public static EcActivityManager getInstance() {
        if (instance == null) {
			synchronized (EcActivityManager.class) {
				if (instance == null) {
					  instance = new EcActivityManager();
				}
			}
        }
        return instance;
    }

    public List<Activity> getActivityStacks() {
        return activityStack;
    }

    // 获取当前Activity（堆栈中最后一个压入的）
    public Activity currentActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    /**
     * 删除当前打开的Activity（堆栈中最后一个压入的），并finish关闭该Activity
     * @return 是否有Activity被关闭
     */
    public boolean popActivity() {
        Activity activity = null;
        if (activityStack != null && activityStack.size() > 0) {
            activity = activityStack.get(activityStack.size() - 1);
        }
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
            return true;
        }
        return false;
    }

    /**
     * 关闭指定Activity（为空则关闭当前Activity），并将新的栈顶Activity回调给callback
     */
    public void popActivity(Activity activity, EcActivityManagerCallback callback) {
        // With a null argument the top activity is popped. Afterwards the callback receives the
        // new top, or null once the list is empty.
        if (activity == null) {
            this.popActivity();
        } else {
            this.popActivity(activity);
        }
        if (callback != null) {
            Activity finishActivity = null;
            if (activityStack != null && activityStack.size() > 0) {
                finishActivity = activityStack.get(activityStack.size() - 1);
            }
            callback.onPopCallback(finishActivity);
        }
    }

    /**
     * finish并从堆栈删除指定Activity
     * @return 是否有Activity被关闭
     */
    public boolean popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
            return true;
        }
        return false;
    }

    /**
     * 关闭堆栈中最后压入的指定类型Activity
     * @return 是否有Activity被关闭
     */
    public boolean popActivity(Class<?> cls) {
        if (cls != null) {
            // Scans from the top down, so the most recently pushed match is closed. The comparison
            // uses the exact class, so subclasses do not match.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity != null && activity.getClass().equals(cls)) {
                    activity.finish();
                    activityStack.remove(activity);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 关闭第一个Intent中tag对应值等于value的Activity
     * @param tag 
     * @param value 
     * @return 是否有Activity被关闭
     */
    public boolean popActivity(String tag, String value) {
        // Scans from the oldest entry, so the first pushed match is closed.
        for (Activity activity : activityStack) {
        	String result = activity.getIntent().getStringExtra(tag);
        	// A missing extra counts as "", so passing an empty value matches every activity that
        	// lacks the tag.
        	if(result == null){
        		result = "";
        	}
        	if(result.equals(value)){
        		activity.finish();
        		activityStack.remove(activity);
        		// Returns right after the removal, so the loop never continues over the list it
        		// has just changed.
        		return true;
        	}
        }
        return false;
    }

    // 压入堆栈
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Appends the activity to the end, which makes it the new top. Pushing the same activity
        // twice adds a second entry.
        activityStack.add(activity);
    }

    /**
     * 删除动作回调接口
     */
    public interface EcActivityManagerCallback {
        void onPopCallback(Activity currentActivity);
    }
}
