/*
 * Shows the About screen with the title, version, privacy-agreement link, company text and an
 * update check. Tapping the update row fetches the server config, stores its version code and
 * name, and then posts to the handler. The handler compares the stored code with the installed one
 * and either toasts that the app is current or offers a download dialog. Accepting the dialog
 * starts DownloadService with a result receiver whose progress drives a progress dialog. At 100
 * the file path goes back through the handler to installApk, which opens the system installer only
 * when the archive's package name and signer set match this app's.
 */
package com.zenbevel.ichat.ui.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ConfigBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.service.DownloadService;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.DeviceInfoUtil;
import com.zenbevel.ichat.util.Md5Util;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.AlertDialogBase;
import com.zenbevel.ichat.view.LoadingDialog;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 关于iChat
 */
public class AboutActivity extends BaseActivity {
    /**
     * Created in onCreate on the main thread, so the config callback and the download receiver can
     * post to it. It must exist before either of them fires.
     */
    private MyHandler handler;

    /**
     * Dispatches on msg.what: 1000 runs the version comparison after a config fetch, and 3000
     * treats msg.obj as a downloaded file path to install.
     */
    private class MyHandler extends Handler {
        private WeakReference<AboutActivity> weakReference;
        private AboutActivity aboutActivity;

        public MyHandler(AboutActivity activity) {
            weakReference = new WeakReference<>(activity);
            if (null != weakReference) {
                aboutActivity = weakReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Runs only after checkUpdate has stored the fresh version code, so
                    // saveVersionCode reads the new value rather than an older one.
                    saveVersionCode(aboutActivity);
                    break;
                case 2000:
                    String responseString = (String) msg.obj;
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONObject result = JSON.parseObject(responseString);
                        String returnCode = result.getString("returncode");
                        if (TextUtils.isEmpty(returnCode) || !"0".equals(returnCode)) {
                            return;
                        }

                        String accessToken = result.getString("access_token");
                        if (!TextUtils.isEmpty(accessToken)) {
                            UserSp.getInstance(MyApplication.getContext()).setMallToken(result.getString("access_token"));
                            Intent intent2 = new Intent(AboutActivity.this, OpenWebActivity.class);
                            intent2.putExtra("openType", "my_mall");
                            intent2.putExtra("ec_url", "index.html");
                            startActivity(intent2);
                        }
                    }
                    break;
                case 3000:
                    installApk("" + msg.obj);
                    break;
            }
        }
    }


    /**
     * Built with a Handler created on the UI thread (see showVersionUpdateDialog), so
     * onReceiveResult runs there and may touch mProgressDialog directly.
     */
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Download progress update from DownloadService
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                int progress = resultData.getInt("progress"); //get the progress
                String filepath = resultData.getString("filepath"); //get the downloaded file path
                mProgressDialog.setProgress(progress);
                // Completion is signalled only by progress reaching exactly 100. The path from the
                // same bundle is then forwarded as message 3000 instead of being installed here.
                if (progress == 100) {
                    mProgressDialog.dismiss();
                    Message msg = new Message();
                    msg.what = 3000;
                    msg.obj = filepath;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Triple-tap state: clickcount counts taps in the current burst, and curTime holds the time of
     * its first tap in milliseconds.
     */
    int clickcount = 0;
    long curTime = 0;


    TextView versionTv;
    PopupWindow updatePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        handler = new MyHandler(this);
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_title_center);
        titleTv.setTextColor(SkinUtils.getTitleColor());
        titleTv.setText(InternationalizationHelper.getString("JXAboutVC_AboutUS"));
        ((ImageView) findViewById(R.id.iv_title_right)).setVisibility(View.GONE);

        versionTv = (TextView) findViewById(R.id.version_tv);
        // licenseTv is injected by ButterKnife.bind above, so this line must stay after the bind
        // call.
        licenseTv.setText(InternationalizationHelper.getString("Privacy_Agreement"));
        TextView companyTv = (TextView) findViewById(R.id.company_tv);
        companyTv.setText(InternationalizationHelper.getString("JXAboutVC_ShiKu"));

        String version = DeviceInfoUtil.getVersionName(this);
        versionTv.setText(InternationalizationHelper.getString("version_title") + version);

        TextView updateTv = (TextView) findViewById(R.id.update_text);
        updateTv.setText(InternationalizationHelper.getString("Check_the_update"));
        findViewById(R.id.check_update_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查版本更新
                checkUpdate();
            }
        });

        // three taps within two seconds open the mall page
        ImageView img = (ImageView) this.findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Example: taps at 0, 800 and 1500 ms open the mall page. Taps at 0, 1000 and 2500
                // ms only reset the count, because the third tap comes more than 2000 ms after the
                // first.
                if (clickcount == 0) {
                    curTime = System.currentTimeMillis();
                    clickcount++;
                } else {
                    clickcount++;
                    // The elapsed time is measured from the first tap of the burst, not from the
                    // previous tap.
                    if (System.currentTimeMillis() - curTime < 2000 && clickcount == 3) {
                        clickcount = 0;
                        Intent intent2 = new Intent(AboutActivity.this, OpenWebActivity.class);
                        intent2.putExtra("openType", "my_mall");
                        intent2.putExtra("ec_url", "index.html");
                        AboutActivity.this.startActivity(intent2);
                    } else if (clickcount >= 3) {
                        clickcount = 0;
                    }
                }
            }
        });
        initPopup();

    }

    public HttpResponse httpPost(String uri, Map params) {

        StringBuilder sBuilder = new StringBuilder();

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(uri);

        List formparams = new ArrayList();

        Set set = params.keySet();

        for (Iterator it = set.iterator(); it.hasNext(); ) {

            String key = (String) it.next();

            String value = (String) params.get(key);

            formparams.add(new BasicNameValuePair(key, value));

        }

        HttpResponse response = null;

        try {

            httpPost.setEntity(new UrlEncodedFormEntity(formparams));

            String curTime = String.valueOf((new Date()).getTime() / 1000L);
            String checkSum = UUID.randomUUID().toString().replaceAll("-", "");
            httpPost.setHeader("AppID", "YOUR_APP_ID");
            httpPost.setHeader("CurTime", curTime);
            httpPost.setHeader("Nonce", checkSum);
            httpPost.setHeader("Signature", Md5Util.toMD5("sha1", "YOUR_APP_SECRET" + checkSum + curTime));
            response = httpClient.execute(httpPost);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;

    }

    /**
     * Compares the installed version code with the one checkUpdate just stored. It first dismisses
     * the loading dialog, which onStart must already have created.
     */
    private void saveVersionCode(final AboutActivity activity) {
        juHuaDialog.dismiss();
        int version = DeviceInfoUtil.getVersionCode(AboutActivity.this);
        int vauleVersion = 0;
        String saveVersionCode = AppconfigSp.getInstance(MyApplication.getContext()).getVersionCode();
        // If nothing is stored, the method ends silently after dismissing the dialog, with no
        // toast and no update offer.
        if (null != saveVersionCode && saveVersionCode.length() > 0) {
            try {
                // A value that fails to parse leaves vauleVersion at 0, so any installed version
                // counts as the latest.
                vauleVersion = Integer.parseInt(saveVersionCode);
            } catch (Exception e) {
            }

            if (version >= vauleVersion) {
                ToastUtil.showToast(activity, InternationalizationHelper.getString("The_latest_version"));
            }else {
                MyApplication.getInstance().getConfig();
                // Example: installed code 42 and stored "45" give VersionUpdateURL + "-45.apk",
                // shown with a cancel button.
                String url = AppConfig.VersionUpdateURL + "-" + vauleVersion + ".apk";
                showVersionUpdateDialog(url, false);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loading dialog is created once and reused when the activity starts again.
        // checkUpdate and saveVersionCode rely on it being non-null.
        if (null == juHuaDialog) {
            juHuaDialog = new LoadingDialog(this);
        }
    }

    /**
     * Builds a focus-less popup of store links with a fixed height of 500 px. Each link opens an
     * ACTION_VIEW intent and then dismisses the popup, and dismissal restores full window opacity.
     */
    private void initPopup() {
        View view = getLayoutInflater().inflate(R.layout.activity_about_update, null);
        updatePopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, 500, true);
        updatePopup.setFocusable(false);
        updatePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup_window));
        updatePopup.setOutsideTouchable(true);
        updatePopup.setTouchable(true);
        updatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackgroud(1);
            }
        });
        view.findViewById(R.id.guge_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.zenbevel.ichat");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                updatePopup.dismiss();
            }
        });
        ImageView ichat_img = (ImageView) view.findViewById(R.id.ichat_img);
        MyApplication.getInstance().getConfig();
        String code = AppconfigSp.getInstance(MyApplication.getContext()).getVersionCode();
        // The URL is built once, when the popup is created, from whatever version code was stored
        // at that moment. A later checkUpdate does not change it.
        final String url = AppConfig.VersionUpdateURL + "-" +code+".apk";


        ichat_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                updatePopup.dismiss();
            }
        });
        view.findViewById(R.id.baidu_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://shouji.baidu.com/software/25190648.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                updatePopup.dismiss();
            }
        });
    }

    /**
     * Sets the alpha of the whole window, where 1 means fully opaque. The popup's dismiss listener
     * passes 1 to undo any dimming.
     */
    public void darkenBackgroud(float f) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = f;
        getWindow().setAttributes(localLayoutParams);
    }

    LoadingDialog juHuaDialog;

    @BindView(R.id.license_tv)
    TextView licenseTv;

    /**
     * Wired by AboutActivity_ViewBinding through a debouncing listener. It opens the user-license
     * page in the web activity.
     */
    @OnClick({R.id.license_tv})
    public void onViewClicked() {
        Intent intent = new Intent(this, OpenWebActivity.class);
        intent.putExtra("openType", "user_license");
        startActivity(intent);
    }

    /**
     * Starts the update check. The result arrives asynchronously, and only a successful response
     * leads on to the version comparison through message 1000.
     */
    public void checkUpdate() {
        // The loading dialog is not shown while the activity is finishing, though the request is
        // still sent.
        if (!isFinishing()) {
            juHuaDialog.show();
        }

        HttpUtils.get().url(AppConfig.CONFIG_URL)
                .build()
                .execute(new IChatCallBack<ConfigBean>(ConfigBean.class) {


                    @Override
                    public void onResponse(ObjectResult<ConfigBean> objectResult) {
                        ConfigBean configBean = null;
                        // Only result code 1 with data counts as success. Otherwise an empty
                        // ConfigBean is used, so the app config and the stored version fields are
                        // still rewritten, from the empty bean.
                        if (objectResult != null && objectResult.getResultCode() == 1 && objectResult.getData() != null) {
                            configBean = objectResult.getData();
                        } else {
                            configBean = new ConfigBean();
                        }
                        setConfig(configBean);

                        AppconfigSp.getInstance(MyApplication.getContext()).setVersionCode(configBean.getVersionCode());
                        AppconfigSp.getInstance(MyApplication.getContext()).setVersionName(configBean.getVersionName());
                        // The comparison is posted rather than called directly, so it runs on the
                        // handler's thread, the one that created it in onCreate.
                        Message msg = new Message();
                        msg.what = 1000;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Call call, final Exception e) {
                        // On failure the version is not compared and no update dialog appears;
                        // only an error toast is shown.
                        juHuaDialog.dismiss();
                        ToastUtil.showErrorData(AboutActivity.this);
                    }
                });
    }

    // 安装新的版本;
    protected void installApk(String filepath) {
        // Nothing happens when the file is missing or its signers differ from the installed app's.
        File file = new File(filepath);
        if (!file.exists())
            return;
        if (!hasSameSigner(file))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Returns true only when the archive has at least one signature, declares this app's package
     * name, and has exactly the same set of signatures as the installed package. Because sets are
     * compared, order and duplicates do not matter. Example: archive {A} against installed {A}
     * gives true, while {A, B} against {A} gives false. A missing installed package also gives
     * false.
     */
    private boolean hasSameSigner(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private ProgressDialog mProgressDialog;

    /**
     * Returns a new, non-cancelable 0–100 horizontal progress dialog on each call. The local
     * variable shadows the field, so the caller must assign the result to mProgressDialog, as the
     * positive button does, for the receiver to update it.
     */
    public ProgressDialog getProgressDialog() {
        ProgressDialog mProgressDialog = new ProgressDialog(this);// 进度条对话框
        mProgressDialog.setMessage(InternationalizationHelper.getString("application_update"));// 设置进度条消息
        mProgressDialog.setIndeterminate(false);// 设置进度条是否明确
        mProgressDialog.setMax(100);// 设置最大进度条值
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置进度条的样式
        mProgressDialog.setCancelable(false); // 进度条不能关闭
        return mProgressDialog;
    }


    /**
     * Does nothing for an empty URL. The title is "V" plus the stored version name.
     */
    public void showVersionUpdateDialog(final String versionUrl, boolean isfocusUpdate) {
        if (TextUtils.isEmpty(versionUrl)) return;
        MyApplication.getInstance().getConfig();

        String versionName = AppconfigSp.getInstance(MyApplication.getContext()).getVersionName();
        String title = "V" + versionName;
        String saveVersionCode = AppconfigSp.getInstance(MyApplication.getContext()).getVersionCode();


        final AlertDialogBase alertDialogBase = new AlertDialogBase(this);
        alertDialogBase.setMessage(InternationalizationHelper.getString("app_updateinfo"));
        alertDialogBase.setTitle(title);
        alertDialogBase.setCanceledOnTouchOutside(false);
        alertDialogBase.addPositiveButton(InternationalizationHelper.getString("app_submit"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogBase.dismiss();
                        // The field is assigned before the service starts, so the first progress
                        // report already finds the dialog.
                        mProgressDialog = getProgressDialog();
                        mProgressDialog.show();
                        //start the intentservice
                        Intent intent = new Intent(AboutActivity.this, DownloadService.class);
                        intent.putExtra("url", versionUrl);
                        // The new Handler binds to the current (UI) thread, and the receiver's
                        // callbacks are delivered through it.
                        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                        startService(intent);
                    }
                });

        // A forced update (isfocusUpdate true) leaves out the cancel button. With
        // setCancelable(false) and no outside-touch cancel, the only way out is to start the
        // download.
        if (!isfocusUpdate) {
            alertDialogBase.addNegativeButton(InternationalizationHelper.getString("app_cancel"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialogBase.dismiss();
                        }
                    });
        }
        alertDialogBase.setCancelable(false);
        alertDialogBase.show();
    }

    /**
     * Replaces the application-wide config with one built from the fetched bean, or from an empty
     * bean when the fetch did not succeed.
     */
    private void setConfig(ConfigBean configBean) {
        MyApplication.getInstance().setConfig(AppConfig.initConfig(configBean));
    }

}
