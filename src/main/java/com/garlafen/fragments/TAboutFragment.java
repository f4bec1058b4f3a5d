package com.garlafen.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ConfigBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.service.DownloadService;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.cardcast.ConfigFragment;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.AlertDialogBase;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.tormenia.baselib.utils.Md5Util;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 关于
 */
public class TAboutFragment extends EasyFragment {
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean created) {
        // initView runs only when the view is freshly created, so listeners, spans and the popup
        // are not set up twice for a reused view.
        if (created) {
            initView();
        }
    }

    TextView versionTv;
    TextView companyView;
    TextView copyRightTv;
    /**
     * clickcount and curTime together track the tap sequence that surprise uses to detect a triple
     * tap on the image.
     */
    int clickcount = 0;
    long curTime = 0;
    TextView licenseTv;
    PopupWindow updatePopup;


    private void initView() {
        initActionBar();
        String appVersionName = DeviceInfoUtil.getVersionName(getCurrentActivity());
        versionTv = (TextView) findViewById(R.id.version_tv);
        // The version label is a localized prefix plus the installed version name, with " beta"
        // appended only when AppConfig.DEBUG is set.
        versionTv.setText(InternationalizationHelper.getString("A04_03_L028") + " " + appVersionName + ((AppConfig.DEBUG ? " beta" : "")));

        SkinUtils.set2UTitleStyle((TextView) findViewById(R.id.appname_tv), null);

        licenseTv = (TextView) findViewById(R.id.license_tv);
        String licenceTx = InternationalizationHelper.getString("A01_01_B013");
        String prefixTx = InternationalizationHelper.getString("A01_02_L031");
        String policyTx = InternationalizationHelper.getString("A01_02_L032");
        int highLightColor = getCurrentActivity().getResources().getColor(R.color.t_color_4CB7A5);
        // The three localized parts are joined into one string. The licence span covers the start
        // and the policy span covers the end. For example, lengths 4, 3 and 6 give a total of 13,
        // so the licence span is 0..4 and the policy span is 7..13. The prefix in the middle stays
        // plain.
        SpannableString content = new SpannableString(licenceTx + prefixTx + policyTx);
        content.setSpan(new ForegroundColorSpan(highLightColor), 0, licenceTx.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onViewClicked("user_license");
            }
        }, 0, licenceTx.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(highLightColor), content.length() - policyTx.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onViewClicked("Privacy Policy");
            }
        }, content.length() - policyTx.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        licenseTv.setText(content);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. Without it the
        // highlighted text would not respond.
        licenseTv.setMovementMethod(LinkMovementMethod.getInstance());

        companyView = (TextView) findViewById(R.id.company_tv);
        copyRightTv = (TextView) findViewById(R.id.copy_right_tv);
        copyRightConfig();
        // The handler is created here, before the update row's listener is attached, because the
        // checkUpdate callback and DownloadReceiver both post to it.
        handler = new MyHandler(this);

        findViewById(R.id.download_apk_layout).setOnClickListener(this);
        downloadApkView = (TextView) findViewById(R.id.download_apk_view);
        downloadApkView.setText(InternationalizationHelper.getString("A05_01_L194"));

        ((TextView) findViewById(R.id.update_text)).setText(InternationalizationHelper.getString("A04_03_L029"));
        findViewById(R.id.check_update_rl).setOnClickListener(this);
        findViewById(R.id.img).setOnClickListener(this);
        initPopup();
    }

    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_L010"));
    }

    private void copyRightConfig() {
        String lang = LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage());
        if (lang.equals("zh")) {
            companyView.setText("澳大利亚设计");
            copyRightTv.setText("Copyright © 2016——2020 示例公司 All Rights Reserved");
        } else {
            companyView.setText("Designed in Australia");
            copyRightTv.setText("Copyright © 2016——2020 Example Company All Rights Reserved");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_apk_layout:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The download row always opens this one fixed URL in whatever app handles
                // ACTION_VIEW for it, regardless of the stored version.
                Uri content_url = Uri.parse("https://downloads.example/ichat-release.apk");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.check_update_rl:
                checkUpdate();
                break;
            case R.id.img:
                surprise();
                break;
            default:
                break;
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilding the action bar re-reads the localized title, so a language change is
        // reflected.
        initActionBar();
    }

    private void surprise() {
        // The first tap only records its time and sets the count to 1.
        if (0 == clickcount) {
            curTime = System.currentTimeMillis();
            clickcount++;
            return;
        }

        clickcount++;
        // The third tap opens the config dialog only if it falls within 2000 ms of the first. Taps
        // at 0, 500 and 1500 ms open it, while taps at 0, 900 and 2500 ms only reset the count to
        // 0. The count therefore never goes above 3.
        if (System.currentTimeMillis() - curTime < 2000 && clickcount == 3) {
            clickcount = 0;
            openConfig();
        } else if (clickcount >= 3) {
            clickcount = 0;
        }
    }

    private void openConfig() {
        DialogHelper.showLimitSingleInputDialog(getCurrentActivity(), "提示", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog passes its EditText as the clicked view, which is why it is cast here
                // to read the entered text.
                String pwd = ((EditText) v).getText().toString();
                String vaildPWD = getString(R.string.config_password);
                // An empty or non-matching entry returns silently, and the dialog gives no error
                // feedback.
                if (TextUtils.isEmpty(pwd) || !pwd.equals(vaildPWD)) return;

                // The config fragment is added on top of about_root_layout under tag "first". It
                // is added rather than replaced, so the about content stays underneath it.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.about_root_layout, new ConfigFragment(), "first").commit();
            }
        });
    }

    private void jumpToHome() {
        // Reached only from handler message 2000, after a mall access token has been stored.
        OpenWebActivity.start(getCurrentContext(), "my_mall", "index.html");
    }

    /**
     * Sends the params map as a URL-encoded form POST. The keys and values must be Strings, and
     * the casts run outside the try, so a non-String entry throws to the caller.
     */
    public HttpResponse httpPost(String url, Map params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);

        List<org.apache.http.NameValuePair> list = new ArrayList<org.apache.http.NameValuePair>();
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            String value = (String) params.get(name);
            list.add(new BasicNameValuePair(name, value));
        }
        HttpResponse httpResponse = null;
        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(list);
            post.setEntity(formEntity);
            // CurTime is in whole seconds since the epoch. Nonce is a random UUID with its dashes
            // removed, which leaves 32 hex characters. The Signature is computed from the app
            // secret, the Nonce and CurTime, so all three headers must use these same two values.
            String timestamp = String.valueOf(new Date().getTime() / 1000);
            String Nonce = UUID.randomUUID().toString().replaceAll("-", "");
            post.setHeader("AppID", "YOUR_APP_ID");
            post.setHeader("CurTime", timestamp);
            post.setHeader("Nonce", Nonce);
            post.setHeader("Signature", Md5Util.toMD5("sha1", "YOUR_APP_SECRET" + Nonce + timestamp));
            httpResponse = httpClient.execute(post);

        } catch (Exception e) {
            // Any failure while encoding or executing the request is only printed, and the method
            // then returns null.
            e.printStackTrace();
        }
        return httpResponse;
    }

    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 812340 carries progress and a file path. Any other code counts as a
            // failed download: the dialog closes and an error toast is shown.
            if (resultCode == 812340) {
                int progress = resultData.getInt("progress");
                String filepath = resultData.getString("filepath");
                mProgressDialog.setProgress(progress);
                // When progress reaches 100, the path is forwarded as message 3000 so that
                // installApk runs through the handler. mProgressDialog must already exist, which
                // the update dialog's download button ensures.
                if (progress == 100) {
                    mProgressDialog.dismiss();
                    Message message = new Message();
                    message.what = 3000;
                    message.obj = filepath;
                    handler.sendMessage(message);
                }
            } else {
                mProgressDialog.dismiss();
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L159"));
            }
        }
    }

    private class MyHandler extends Handler {
        private WeakReference<TAboutFragment> weakReference;
        private TAboutFragment aboutActivity;

        /**
         * The fragment is read from the weak reference once, at construction. Later messages use
         * that captured instance.
         */
        public MyHandler(TAboutFragment activity) {
            weakReference = new WeakReference<>(activity);
            if (weakReference != null) {
                aboutActivity = weakReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Message 1000 arrives after checkUpdate has saved the fetched config.
                    saveVersionCode(aboutActivity);
                    break;
                case 2000:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        // Message 2000 carries a JSON string. A mall token is stored and the mall
                        // page opened only when "returncode" is "0" and "access_token" is
                        // non-empty.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String code = jsonObject.getString("returncode");
                        if (!TextUtils.isEmpty(code) && "0".equals(code)) {
                            if (!TextUtils.isEmpty(jsonObject.getString("access_token"))) {
                                UserSp.getInstance(MyApplication.getContext()).setMallToken(jsonObject.getString("access_token"));
                                jumpToHome();
                            }
                        }
                    }
                    break;
                case 3000:
                    // Prefixing "" turns msg.obj into a String, including "null" when obj is null.
                    installApk("" + msg.obj);
                    break;
            }
        }
    }

    private MyHandler handler;

    private void saveVersionCode(TAboutFragment aboutActivity) {
        dismissDialog();
        // newVersionCode stays 0 if the stored code is not an integer. In that case any
        // non-negative installed code counts as up to date.
        int newVersionCode = 0;
        int versionCode = DeviceInfoUtil.getVersionCode(getCurrentActivity());
        String code = AppconfigSp.getInstance(MyApplication.getContext()).getVersionCode();
        if (TextUtils.isEmpty(code)) return;
        try {
            newVersionCode = Integer.parseInt(code);
        } catch (Exception e) {
        }
        if (aboutActivity == null) {
            return;
        }
        // For example, installed 12 and stored "15" gives 12 < 15, so the URL becomes
        // VersionUpdateURL + "-15.apk". An installed code of 15 or higher only shows the
        // up-to-date toast.
        if (versionCode >= newVersionCode) {
            ToastUtil.showToast(aboutActivity.getCurrentContext(), InternationalizationHelper.getString("A04_03_L031"));
            return;
        }
        String defaultUrl = AppConfig.VersionUpdateURL + "-" + newVersionCode + ".apk";
        UserSp userSpInst = UserSp.getInstance(MyApplication.getContext());
        String areaCode = userSpInst.getAreaCode("");
        // Users whose stored area code is "86" get the VersionUpdateURL_CN base, with the stored
        // version-code string appended the same way.
        defaultUrl = (!areaCode.equals("") && areaCode.equals("86")) ? AppConfig.VersionUpdateURL_CN + "-" + AppconfigSp.getInstance(MyApplication.getContext()).getVersionCode() + ".apk" : defaultUrl;
        showVersionUpdateDialog(defaultUrl, false);
    }

    protected void installApk(final String apkFilePath) {
        File apkfile = new File(apkFilePath);
        // A missing file returns silently and shows no installer.
        if (!apkfile.exists()) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(getCurrentContext(), AppConfig.sPackageName + ".fileprovider", apkfile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        getCurrentActivity().startActivity(install);
    }

    private TextView downloadApkView;
    private ProgressDialog mProgressDialog;

    public ProgressDialog getProgressDialog() {
        // A new dialog is built on each call. It is a horizontal bar from 0 to 100 that the back
        // key cannot cancel, so only DownloadReceiver closes it.
        ProgressDialog _mProgressDialog = new ProgressDialog(getCurrentActivity());
        _mProgressDialog.setMessage(InternationalizationHelper.getString("A04_03_L088"));
        _mProgressDialog.setIndeterminate(false);// 设置进度条是否为不明确
        _mProgressDialog.setMax(100);
        _mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        _mProgressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
        return _mProgressDialog;
    }

    private void initPopup() {
        View popupwindow = getLayoutInflater().inflate(R.layout.activity_about_update, null);
        // The popup is WRAP_CONTENT wide and 500 px tall. It is built as focusable but then set
        // non-focusable, while outside touches still dismiss it.
        updatePopup = new PopupWindow(popupwindow, ViewGroup.LayoutParams.WRAP_CONTENT, 500, true);
        updatePopup.setFocusable(false);
        updatePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup_window));
        updatePopup.setOutsideTouchable(true);
        updatePopup.setTouchable(true);
        updatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup restores full window opacity, undoing any dimming done
                // through darkenBackgroud.
                darkenBackgroud(1f);
            }
        });

        ImageView gugeImg = popupwindow.findViewById(R.id.guge_img);
        gugeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.zenbevel.ichat");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                updatePopup.dismiss();
            }
        });
        ImageView ichatImg = popupwindow.findViewById(R.id.ichat_img);
        String defaultUrl = AppConfig.VersionUpdateURL + "-" + AppconfigSp.getInstance(MyApplication.getContext()).getVersionCode() + ".apk";
        UserSp userSpInst = UserSp.getInstance(MyApplication.getContext());
        String areaCode = userSpInst.getAreaCode("");
        // This URL is fixed when initPopup runs, using the version code and area code stored at
        // that moment. The "86" rule matches the one in saveVersionCode.
        String url = (!areaCode.equals("") && areaCode.equals("86")) ? AppConfig.VersionUpdateURL_CN + "-" + AppconfigSp.getInstance(MyApplication.getContext()).getVersionCode() + ".apk" : defaultUrl;
        ichatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                updatePopup.dismiss();
            }
        });

        ImageView baiduImg = popupwindow.findViewById(R.id.baidu_img);
        baiduImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://shouji.baidu.com/software/25190648.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                updatePopup.dismiss();
            }
        });
    }


    public void darkenBackgroud(float bgcolor) {
        WindowManager.LayoutParams lp = getCurrentActivity().getWindow().getAttributes();
        // The alpha ranges from 0 for fully transparent to 1 for opaque, and it is applied to the
        // whole activity window.
        lp.alpha = bgcolor;
        getCurrentActivity().getWindow().setAttributes(lp);
    }

    public void onViewClicked(String id) {
        // The id is passed on as given. The licence and policy spans send "user_license" and
        // "Privacy Policy".
        TOpenWebFragment.start(this, id, "", "");
    }

    public void checkUpdate() {
        showProgressDialogWithCancel();
        HttpUtils.post().url(AppConfig.CONFIG_URL)
                .build().execute(new IChatCallBack<ConfigBean>(ConfigBean.class) {
            @Override
            public void onResponse(ObjectResult<ConfigBean> result) {
                dismissDialog();
                ConfigBean configBean;
                // A failed or empty result is replaced by a blank ConfigBean. That blank config is
                // still saved, and message 1000 is still sent.
                if (result != null && result.getResultCode() == 1 && result.getData() != null) {
                    configBean = result.getData();
                } else {
                    configBean = new ConfigBean();
                }
                TAboutFragment.this.setConfig(configBean);

                Message message = new Message();
                message.what = 1000;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showErrorData(getCurrentActivity());
            }
        });
    }

    public void showVersionUpdateDialog(final String versionurl, boolean isNeedUpdate) {
        // An empty URL shows nothing, because the download could not start without one.
        if (TextUtils.isEmpty(versionurl))
            return;

        String vname = AppconfigSp.getInstance(MyApplication.getContext()).getVersionName();
        String vcode = AppconfigSp.getInstance(MyApplication.getContext()).getVersionCode();
        String versionName = "V" + vname;
        final AlertDialogBase alertDialogBase = new AlertDialogBase(getCurrentActivity());
        alertDialogBase.setMessage(InternationalizationHelper.getString("A04_03_L048"));
        alertDialogBase.setTitle(versionName);
        alertDialogBase.setCanceledOnTouchOutside(false);
        alertDialogBase.addPositiveButton(InternationalizationHelper.getString("A04_03_L051"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBase.dismiss();
                // The progress dialog is created and shown before the service starts, because
                // DownloadReceiver updates and dismisses this same field.
                mProgressDialog = getProgressDialog();
                mProgressDialog.show();
                Activity activity = getCurrentActivity();
                Intent intent = new Intent(activity, DownloadService.class);
                intent.putExtra("url", versionurl);
                // The receiver's Handler is bound to the looper of the thread handling this click,
                // so the progress callbacks run there.
                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                getCurrentActivity().startService(intent);
            }
        });
        // 只有是选择升级的时候，才有取消的按钮
        if (!isNeedUpdate) {

            alertDialogBase.addNegativeButton(InternationalizationHelper.getString("A04_03_L050"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogBase.dismiss();

                }
            });
        }
        // The dialog cannot be cancelled by the back key. When isNeedUpdate is true it has no
        // negative button, so the only way out is to start the download.
        alertDialogBase.setCancelable(false);
        alertDialogBase.show();

    }

    private void setConfig(ConfigBean configBean) {
        // The fetched config is saved through AppConfig, and saveVersionCode later reads the
        // version values from AppconfigSp.
        AppConfig.saveUpdateVersionConfig(configBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_about;
    }
}
