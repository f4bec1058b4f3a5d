package com.zenbevel.ichat.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.asm.AppStatusManager;
import com.zenbevel.ichat.bean.ConfigBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.push.PushTokenHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.dialog.WebDialog;
import com.zenbevel.ichat.ui.dialog.Welcom2Dialog;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.ui.message.ShareDataActivity;
import com.zenbevel.ichat.util.ContentUriUtil;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.video.CustomerVideoView;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.LogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import okhttp3.Call;

import utils.filecol.FileSdUtil;

public class WelcomeActivity extends BaseActivity {
    CustomerVideoView launcherVideoView;
    private LinearLayout tv_splash;
    private ViewGroup container;
    private boolean isPause;

    private boolean isEndRequest;
    private boolean isEndIp;//请求IP接口
    private boolean isEndAd;//是否已经结束
    private TextView tv_welcome;
    private String tag = "WelcomeActivity";


    private boolean isAdClicked;
    private boolean isAdClose=true;//默认关闭
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG="launcher"+"+++";
        logErrorInfo("WelcomeActivity: onCreate start "+TimeUtils.getCreateTime());

        AppStatusManager.getInstance().setAppStatus(2);
        // Registration happens before the early finish below, so onDestroy must also unregister on
        // that path; the check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onCreate(savedInstanceState);
        // Taken when a launch only brings the running task to the front: any share payload is
        // forwarded and this screen closes without showing the splash or repeating startup.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            acceptValue();
            this.finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        container = findViewById(R.id.container);
        tv_splash = findViewById(R.id.tv_splash);
        tv_welcome = findViewById(R.id.tv_welcome);
        tv_welcome.setText(InternationalizationHelper.getString("A01_04_L126"));
        int statusBarHeight = SystemUtil.getStatusBarHeight(getCurrentContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Shifts the content below the status bar by its measured height.
        layoutParams.topMargin = statusBarHeight;
        container.setLayoutParams(layoutParams);


        // Consent is stored as 1 only after an agree, so the dialog returns on every launch until
        // the user agrees. A disagree in the second dialog does nothing and leaves the user on
        // this screen.
        if (AppconfigSp.getInstance(this).getShowDialogAgree()==0){
            WebDialog dialog = new WebDialog(this);
            dialog.setListener(new WebDialog.AgreeClickListener() {
                @Override
                public void agree() {
                    dialog.dismiss();
                    //弹出广告
                    AppconfigSp.getInstance(WelcomeActivity.this).setShowDialogAgree(1);
                    showSplashAd();

                }

                @Override
                public void disAgree() {
                    Welcom2Dialog welcom2Dialog = new Welcom2Dialog(getCurrentContext(), new WebDialog.AgreeClickListener() {
                        @Override
                        public void agree() {
                            // Dismisses the outer consent dialog, which is still open behind the
                            // second one.
                            dialog.dismiss();
                            //弹出广告
                            AppconfigSp.getInstance(WelcomeActivity.this).setShowDialogAgree(1);
                            showSplashAd();
                        }

                        @Override
                        public void disAgree() {

                        }
                    });
                    welcom2Dialog.show(getSupportFragmentManager(), "WelcomeActivity");
                }
            });
            dialog.show();
        }else {
            showSplashAd();
        }

    }
    /**
     * 获取iP归属地
     */
    private void getLocationIp( ) {

        ApiHelper.getIP("WelcomeActivity", new RequestResult() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(String error) {
            }

        } );
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
public void helloEventBus(final GetIPSucEvent event) {
        if (event.className.equals("WelcomeActivity")){
        }

}
    public void showSplashAd() {
        getLocationIp();
        loadConfig();
        MyApplication.getInstance().initZjSdk();//启动项目初始化adSdk
        MyApplication.getInstance().initSDK();
        MyApplication.getInstance().getLocationHelper().requestLocation();
        PushTokenHelper.loadPushMessageBody(getIntent());
        // Marks the ad stage finished at once; navigation still waits for isEndRequest.
        isEndAd=true;
        jump();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().mUserStatusChecked=false;
        // Above API 23 this lifts all StrictMode thread checks for the main thread, allowing disk
        // and network work there.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        if (isPause) {
            jump();
        }
    }

    /**
     * 第三方分享消息传递
     */
    private boolean acceptValue(){
        String action = getIntent().getAction();
        String type = getIntent().getType();
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action)) {
            // An image shared with a single send goes to ShareDataActivity. The intent is reused
            // through setClass, so its action, type and extras are forwarded unchanged.
            if (type.contains("image") && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {//拿到系统分享的图片之后需要转发到指定会话
                getIntent().setClass(this, ShareDataActivity.class);
            } else if (type.contains("text/plain") && !Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                // For text/plain, a resolvable file path opens the chat screen directly; otherwise
                // ShareDataActivity receives the intent.
                Uri uri = FileSdUtil.dealURI(getIntent());
                String filePath;
                try {
                    filePath=ContentUriUtil.getPath(this,uri);
                } catch ( Exception e) {
                    // Fallback when ContentUriUtil cannot resolve the uri.
                    filePath =FileSdUtil.getFilePathFromURI(this,uri);
                }
                if (!TextUtils.isEmpty(filePath) ) {
                    InstantMessageActivity.start(getCurrentContext(), null, null, getIntent());
                    return true;
                } else {
                    getIntent().setClass(this, ShareDataActivity.class);
                }
            } else {
                InstantMessageActivity.start(getCurrentContext(), null, null, getIntent());
                return true;
            }
            startActivity(getIntent());
            Log.e(tag, "此时在后台,直接到MainActivity");
            return true;
        }
        return false;
    }

    private void loadConfig() {
        String requestUrl = AppConfig.CONFIG_URL;
        
        HttpUtils.post().url(requestUrl).build().execute(new IChatCallBack<ConfigBean>(ConfigBean.class){
            @Override
            public void onResponse(ObjectResult<ConfigBean> objectResult) {
                ConfigBean configBean = null;
                // A failed result or missing data is replaced by an empty ConfigBean, so the saves
                // below always run on a response.
                if (objectResult != null && objectResult.getResultCode() == 1) {
                    if (objectResult.getData()!=null) {
                        configBean = objectResult.getData();
                    }else {
                        configBean = new ConfigBean();
                    }
                }else{
                    configBean = new ConfigBean();
                }
                LogUtils.log().i("apiUrl-CONFIG_URL="+configBean.getApiUrl());
                AppConfig.saveUpdateVersionConfig(configBean);
                AppConfig.saveApiUrl(configBean);
                AppConfig.saveConfigApiUrl(configBean);
                MyApplication.getInstance().setConfig(AppConfig.readBaseConfig());


                AppconfigSp appconfigSp = AppconfigSp.getInstance(WelcomeActivity.this);
                appconfigSp.setAdSwitchs(configBean.getAdSwitchs());
                appconfigSp.setThirdLoginSwitchs(configBean.getThirdLoginSwitchs());
                UserSp.getInstance(WelcomeActivity.this).setShowMallType(configBean.getMall());

                toLogin();
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.log().i("apiUrl-CONFIG_URL="+"onError获取网络配置失败");

                // A network error skips the saves but still continues to login, so startup is
                // never stuck waiting for the config.
                toLogin();
            }
        });
    }

    private void toLogin() {
        if (LoginHelper.isLogin()) {
            ApiHelper.autoLogin(this, new RequestResult() {
                @Override
                public void onSuccess(Object object) {
                    LoginHelper.startImClient(WelcomeActivity.this);
                    isEndRequest=true;
                    jump();
                }

                @Override
                public void onError(String error) {
                    // The activity may already be gone when the callback arrives. The success path
                    // relies on the same check inside jump.
                    if (isDestroyed()) {
                        Log.e(tag, "执行jump的isDestroyed");
                        return;
                    }
                    isEndRequest=true;
                    jump();
                }
            });
        } else {
            toTouristLogin();
        }

    }

    private void toTouristLogin() {
        LoginHelper.toTouristLogin(this, new RequestResult() {
            @Override
            public void onSuccess(Object object) {
                isEndRequest=true;
                jump();
            }

            @Override
            public void onError(String error) {
                isEndRequest=true;
                jump();
            }
        });

    }

    private void jump() {
        if (isDestroyed()) {
            Log.e(tag, "执行jump的isDestroyed");
            return;
        }
        // acceptValue runs on every jump, so a share intent leaves here on the first jump, before
        // login or config loading has finished.
        if (acceptValue()) {
            finish();
            return;
        }
        // Both flags must be set before opening the main screen. isEndAd is set synchronously in
        // showSplashAd, while isEndRequest is set only from the login callbacks, so in practice
        // the login result triggers navigation.
        if (isEndRequest && isEndAd) {

            Intent intent = new Intent();
            intent.setClass(this, GarlaFenMainActivity.class);
            // Forwards the extra as is; it is null when the launch intent lacks it.
            intent.putExtra("chatMessageStr", getIntent().getStringExtra("chatMessageStr"));
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcherVideoView != null) {
            launcherVideoView.setOnCompletionListener(null);
            launcherVideoView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAdClicked) {
            isPause = true;
        }

        }

}
