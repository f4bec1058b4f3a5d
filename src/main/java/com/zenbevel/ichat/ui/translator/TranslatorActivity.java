/*
 * Hosts the translation screen: it copies the chat partner from the launching intent into the
 * TranslateOption singleton, loads that user's sex and then shows TranslateFragment. It registers
 * itself as the option's floating-view callback, so showFloatingView can replace this screen with
 * FloatingAudioService once overlay permission is granted. A static reference to the live instance
 * lets stopTranslate finish it from elsewhere.
 */
package com.zenbevel.ichat.ui.translator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenbevel.ichat.bean.User;
import com.zenbevel.media.MediaHelper;
import com.media.ui.base.CommonActivity;
import com.media.ui.interfaze.IFloatingView;
import com.media.ui.log.ULog;
import com.media.ui.widget.SettingsCompat;

public class TranslatorActivity extends CommonActivity implements IFloatingView {

    /**
     * Set in initialize and cleared in onDestroy only while it still points to that instance.
     */
    private static Activity activity;
    private boolean isOutgoing;
    private String userId;
    private String userName;
    private String avatarUrl;
    public static final String IS_TYPE = "isOutgoing";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String IMG_URL = "imageUrl";

    public static Activity getActivity() {
        return activity;
    }

    /**
     * A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start one.
     */
    public static void startActivity(Context context) {

        Intent intent = new Intent(context, TranslatorActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static Intent getIntent(Context context, User user, boolean isOutgoing) {
        Intent intent = new Intent(context, TranslatorActivity.class);
        intent.putExtra(USER_ID, user.getUserId());
        intent.putExtra(USER_NAME, user.getNickName());
        intent.putExtra(IMG_URL, user.getAvatarUrl());
        intent.putExtra(IS_TYPE, isOutgoing);
        return intent;
    }

    public static void startActivity(Context context, User user, boolean isOutgoing) {

        Intent intent = getIntent(context, user, isOutgoing);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Drops the shared state before closing the screen, and skips finish when no activity is
     * registered or it is already finishing.
     */
    public static void stopTranslate() {
        TranslateOption.destroy();
        if (TranslatorActivity.activity != null && !activity.isFinishing()) {
            TranslatorActivity.activity.finish();
        }
    }

    @Override
    public void initialize() {
        TranslatorActivity.activity = this;
        TranslateOption option = TranslateOption.getOption();
        option.floatingView = this;
        // Without the isOutgoing extra, as when launched by the no-user startActivity, nothing is
        // copied and no fragment is shown.
        if (getIntent().hasExtra(IS_TYPE)) {
            isOutgoing = getIntent().getBooleanExtra(IS_TYPE, true);
            userId = getIntent().getStringExtra(USER_ID);
            userName = getIntent().getStringExtra(USER_NAME);
            avatarUrl = getIntent().getStringExtra(IMG_URL);
            option.chatUserId = userId;
            option.chatName = userName;
            option.isOutgoing = isOutgoing;
            option.avatarUrl = avatarUrl;
            option.isInitialized = true;
            // The fragment starts only after the user has loaded, on the UI thread, so option.sex
            // is set before it runs; TranslateRecord picks its voice from that value.
            MediaHelper.loadUser(userId, user -> runOnUiThread(() -> {
                option.sex = user.getSex();
                ULog.d("============== translate sex:" + option.sex);
                startFragment(new TranslateFragment());
            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TranslatorActivity.activity == this) {
            TranslatorActivity.activity = null;
        }
        TranslateOption option = TranslateOption.getOption();
        // Unregisters only if no newer instance has replaced this one.
        if (option.floatingView == this) {
            option.floatingView = null;
        }
    }

    @Override
    public void onBackPressed() {
        TranslateOption option = TranslateOption.getOption();
        // Back is ignored while a call is connecting or connected.
        if (option.isConnecting || option.isConnected) {
            //don't do anything
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On API 23 and later, opens the overlay settings screen and returns false when drawing over
     * other apps is not allowed; older versions return true.
     */
    public boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SettingsCompat.setDrawOverlays(TranslatorActivity.activity, true);
            if (!SettingsCompat.canDrawOverlays(TranslatorActivity.activity)) {
                SettingsCompat.manageDrawOverlays(TranslatorActivity.activity);
                return false;
            }
        }
        return true;
    }

    @Override
    public void showFloatingView() {
        if (!checkOverlayPermission())
            return;
        // Hands the call over to the floating service and closes this screen; isShowFloatView
        // records that the floating button is showing.
        Intent intent = new Intent(this, FloatingAudioService.class);
        startService(intent);
        this.finish();
        TranslateOption.getOption().isShowFloatView = true;
    }
}
