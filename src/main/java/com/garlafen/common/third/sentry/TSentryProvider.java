/*
 * Wraps the Sentry SDK as a shared reporter: init() picks a DSN by region and build type and
 * starts the SDK, and the other methods send exceptions, events or text messages through the
 * static Sentry API. The send methods rely on init() having run first. getInstance keeps one
 * object but swaps in the most recent Context on every call. Some messages carry the cached login
 * user's id, accid and nickname, or the class, method and line of callers taken from the current
 * stack.
 */
package com.garlafen.common.third.sentry;

import android.content.Context;
import android.os.Handler;

import com.briribex.common.util.DeviceInfoUtil;
import com.briribex.common.util.ToastUtil;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.media.UserInfoImp;
import com.media.ui.log.ULog;
import com.garlafen.bean.User;
import com.garlafen.common.config.TCached;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.android.core.SentryAndroid;

public class TSentryProvider {
    private static final String TAG = "TSentryProvider";

    private static TSentryProvider instance;

    /**
     * The constants it selects from are declared below, but as compile-time string constants their
     * values are already fixed here.
     */
    public final static String CONFIG_DSN = BuildConfig.DEBUG ? TSentryProvider.CONFIG_DSN_DEV : TSentryProvider.CONFIG_DSN_RELEASE;

    public final static String CONFIG_DSN_DEV = "https://SENTRY_KEY_DEV@sentry-sg.example/6";

    public final static String CONFIG_DSN_RELEASE = "https://SENTRY_KEY_RELEASE@sentry-sg.example/5";

    /**
     * Picked instead of CONFIG_DSN in init() when BuildConfig.inChina is set.
     */
    public final static String CONFIG_DSN_TY = BuildConfig.DEBUG ? TSentryProvider.CONFIG_DSN_TY_DEV : TSentryProvider.CONFIG_DSN_TY_RELEASE;

    public final static String CONFIG_DSN_TY_DEV ="https://SENTRY_KEY_TY_DEV@sentry-cn.example/5";


    public final static String CONFIG_DSN_TY_RELEASE = "https://SENTRY_KEY_TY_RELEASE@sentry-cn.example/4";

    private Context context;


    public TSentryProvider(Context context) {
        this.context = context;
    }

    public static TSentryProvider getInstance(Context context) {
        if (null == instance) {
            instance = new TSentryProvider(context);
        }
        // Reassigned on every call, so init() and the version lookups use whichever Context was
        // passed most recently.
        instance.context = context;
        return instance;
    }

    public void init() {
        SentryAndroid.init(context, options -> {
            options.setDsn(BuildConfig.inChina ? CONFIG_DSN_TY : CONFIG_DSN);

            options.setEnvironment("production");
            // The release label reads as version name followed by version code in parentheses.
            options.setRelease(DeviceInfoUtil.getVersionName(context) + "(" + DeviceInfoUtil.getVersionCode(context) + ")");
        });
    }

    public void sendSentryExcepiton(Throwable throwable) {
        Sentry.captureException(throwable);
    }

    public void sendSentryExcepiton(SentryEvent event) {
        Sentry.captureEvent(event);
    }

    public void sendUserFeedbackForWebSocketLog() {
        StringBuffer stringBuffer = new StringBuffer();
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one.
        Handler handler = new Handler();
        Runnable runnable = () -> {
            // The login user is read when the runnable fires, not when the upload starts.
            User user = TCached.getInstance().getLoginUser();
            Sentry.captureMessage("== Aos Report WebSocket Log, userId:" + user.getUserId() + ",accid:" + user.getAccid() + ",name:" + user.getNickName() + "\n log:" + stringBuffer);
        };
        // Collect the uploaded log urls and report them once no new upload arrives for 3 seconds
        UserInfoImp.upload_ws_log(url -> {
            ULog.d("upload_log, url:" + url);
            stringBuffer.append(url + ",\n");
            // Removing and reposting restarts the 3-second wait. Uploads arriving at 0s and 1s
            // produce one message at 4s listing both urls.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 3000);
            ToastUtil.showToast(MyApplication.getContext(), "upload log success");
        });
    }

    public void sendUserFeedbackForloadPersonInfo() {
        // Frame 0 is this method and frame 1 is its caller, so frames 2 and 3 are the two calls
        // further out. With five frames or fewer, nothing is reported.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        if (stackTraceElements.length > 4) {
            Sentry.captureMessage("loadPersonInfo在"
                    + stackTraceElements[2].getClassName() + "类中的"
                    + stackTraceElements[2].getMethodName() + "方法，第"
                    + stackTraceElements[2].getLineNumber() + "行调用传的userId为roomId或者空"
                    + "\n在" + stackTraceElements[3].getClassName() + "类中的"
                    + stackTraceElements[3].getMethodName() + "方法，第"
                    + stackTraceElements[3].getLineNumber() + "行调用"
            );
        }
    }

    /**
     * Same stack walk as sendUserFeedbackForloadPersonInfo, with a message about an empty roomId.
     */
    public void sendUserFeedbackForinviteFriend() {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        if (stackTraceElements.length > 4) {
            Sentry.captureMessage("inviteFriend在"
                    + stackTraceElements[2].getClassName() + "类中的"
                    + stackTraceElements[2].getMethodName() + "方法，第"
                    + stackTraceElements[2].getLineNumber() + "行调用传的roomId为空"
                    + "\n在" + stackTraceElements[3].getClassName() + "类中的"
                    + stackTraceElements[3].getMethodName() + "方法，第"
                    + stackTraceElements[3].getLineNumber() + "行调用"
            );
        }
    }



    public io.sentry.protocol.User setSentryReportUser() {
        io.sentry.protocol.User user = new io.sentry.protocol.User();
        user.setId(TCached.getInstance().getLoginUserId());
        user.setEmail(TCached.getInstance().getLoginUserId() + "@feedback.example");
        user.setUsername("name:" + TCached.getInstance().getLoginUser().getNickName() + ";accid:" + TCached.getInstance().getLoginUser().getAccid());
        // Sets the user globally, so events captured afterwards carry this id, email and name.
        Sentry.setUser(user);
        return user;
    }

    public void sendExceptionReason(String reason) {
        Sentry.captureMessage("收到的消息JsonSyntaxException" + reason);
    }

    /**
     * Static, so it can be called without an instance. The tag ends up in the message text.
     */
    public static void sendExceptionReason(String tag,String reason) {
        Sentry.captureMessage("sendExceptionReason,tag:"+tag+",reason:" + reason);
    }

}
