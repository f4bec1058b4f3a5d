/*
 * Hosts a web view whose page is chosen by the openType intent extra: initData switches on it to
 * pick a title and address, or, with no openType, loads the ec_url extra directly. Callers launch
 * it through the start and startForResult helpers, which only pack extras. Native results go back
 * to the page in two ways: keyboard height and scan codes are sent through the web view's
 * loadPriceExcEventCallBack, and file picks are sent to the pending ValueCallback fields.
 * onActivityResult routes these by request code. The iot type also registers a Bluetooth state
 * receiver, which onDestroy unregisters.
 */
package com.zenbevel.ichat.price;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSONObject;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.pay.PaypalUtils;
import com.zenbevel.ichat.util.BluetoothUtils;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.SoftKeyBoardListener;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.selectphoto.ImageCaptureManager;
import com.garlafen.activity.ScanActivity;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class OpenWebActivity extends WebBaseActivity {
    /**
     * Values of the openType extra. initData switches on these and LIVE_RECHARGE, and any other
     * non-empty value sets no title and loads no page.
     */
    public static final String MY_GAMES = "my_games";
    public static final String MY_HOME = "iot";
    public static final String MY_MALL = "my_mall";
    public static final String MY_MONEY = "my_money";
    public static final String MY_NEWS = "my_news";
    public static final String USER_CANCEL_ACCOUNT_TYPE = "cancel account";
    public static final String USER_LICENSE_TYPE = "user_license";
    public static final String USER_PP_TYPE = "Privacy Policy";
    /**
     * Pending single-file chooser callback, set by openChooserActivity and answered once, then
     * nulled, in onActivityResult or answerFileChooserWithNothing.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-file counterpart of filePathCallback, answered with an array that may be empty
     * and then nulled.
     */
    private ValueCallback<Uri[]> filesPathCallback;
    /**
     * Created anew for each camera launch. Its photo path is the fallback result for request 256
     * when the returned Intent carries no data.
     */
    private ImageCaptureManager captureManager;

    public static final String LIVE_RECHARGE = "live_recharge";
    /**
     * Read from the intent in initData. Besides choosing the layout, it decides whether page
     * titles reach the base header and whether onDestroy unregisters the Bluetooth receiver.
     */
    private String openType;
    /**
     * Holds the last address chosen by initData or a load method, and isShowProgressWithPageLoad
     * checks it. For the news, mall and games types it stays the raw ec_url extra rather than the
     * address actually loaded.
     */
    private String url;

    /**
     * Passes a null ec_url, so it suits the types whose load method builds its own address.
     */
    public static void start(Context context, String openType) {
        start(context, openType, null);
    }

    public static void start(Context context, String openType, String url) {
        start(context, openType, url, false, null, null, null);
    }

    /**
     * Result variant that sends only openType and ec_url. Both the back key and the title arrow
     * finish with RESULT_OK.
     */
    public static void startForResult(Activity act, String openType, String url, int requestCode){
        Intent intent = new Intent(act, OpenWebActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("ec_url", url);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Packs every argument as an extra. Of these, this class itself reads only openType, ec_url
     * and richInputMode.
     */
    public static void start(Context context, String openType, String url, boolean bCallRichEditor,
                             String richEditorHint, String richInputMode, String adjustPan) {
        Intent intent = new Intent(context, OpenWebActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("ec_url", url);
        intent.putExtra("callricheditor", bCallRichEditor);
        intent.putExtra("richeditorhint", richEditorHint);
        intent.putExtra("richInputMode", richInputMode);
        intent.putExtra("adjustPan", adjustPan);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses the inherited ecWebView, tvTitle and vTitleLayout, so it runs after
        // super.onCreate.
        initData();
        // The title bar's left image closes the page with RESULT_OK, the same outcome as the back
        // key in onKeyDown.
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Reports keyboard changes to the page as a softkeyboard event, with the height converted
        // from pixels to dp. For example, 840 px at density 2.625 is sent as keyboardshow 1 and
        // height 320.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The integer cast truncates, so 841 px at density 2.625 also reports 320.
                int keyheight = (int)(height / metrics.density);
                if(ecWebView != null){
                    String body = "{ \"keyboardshow\": 1, \"height\": " +keyheight+ "}";
                    ecWebView.loadPriceExcEventCallBack("softkeyboard", body);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int keyheight = (int)(height / metrics.density);
                if(ecWebView != null){
                    // Hiding sends keyboardshow 0 with whatever height the listener passes,
                    // converted the same way.
                    String body = "{ \"keyboardshow\": 0, \"height\": " +keyheight+ "}";
                    ecWebView.loadPriceExcEventCallBack("softkeyboard", body);
                }
            }
        });
    }

    @Override
    public void onWriteExternalPermissionSuccess(int requestCode) {
        // Runs initData again once write-storage permission is granted, so the page chosen by
        // openType is loaded again.
        initData();
    }

    /**
     * 初始化界面
     */
    private void initData() {
        // Both extras are reread on each call, since onWriteExternalPermissionSuccess calls
        // initData a second time.
        openType = getIntent().getStringExtra("openType");
        url = getIntent().getStringExtra("ec_url");
        // A null or empty openType falls to the else branch, which treats ec_url as the whole
        // address.
        if (openType != null && openType.length() > 0) {
            switch (openType) {
                case LIVE_RECHARGE:
                    // The bar is hidden and then shown again, so it ends visible with the recharge
                    // title over the ec_url page.
                    vTitleLayout.setVisibility(View.GONE);
                    ecWebView.loadUrl(url);
                    tvTitle.setText(InternationalizationHelper.getString("A01_04_L093"));
                    vTitleLayout.setVisibility(View.VISIBLE);
                    break;
                case USER_CANCEL_ACCOUNT_TYPE:
                    loadCancleAccountLayout();
                    break;
                case USER_PP_TYPE:
                    loadPPLicenseLayout();
                    break;
                case MY_NEWS:
                    loadMyNewsLayout();
                    break;
                case MY_MALL:
                    loadMyMallLayout();
                    break;
                case MY_MONEY:
                    loadMyMoneyLayout();
                    break;
                case USER_LICENSE_TYPE:
                    loadUserLicenseLayout();
                    break;
                case MY_HOME:
                    loadIOTLayout();
                    break;
                case MY_GAMES:
                    loadMyGamesLayout();
                    break;
                default:
                    break;
            }
        }
        else
        {
            // The title bar shows only when web2u=open occurs after the first character of ec_url.
            // indexOf returns 0 for a match at the very start and -1 for no match, and both keep
            // the bar hidden.
            vTitleLayout.setVisibility(View.GONE);
            if(url.indexOf("web2u=open") > 0)
                vTitleLayout.setVisibility(View.VISIBLE);

            // The mixed content mode is set before loadUrl, so it already applies to this first
            // load.
            ecWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            ecWebView.loadUrl(url);
        }
    }

    /** 帐号注销*/
    private void loadCancleAccountLayout() {
        // The title is set first. Every language branch below assigns the same deletion page, so
        // the language only decides which branch runs.
        tvTitle.setText(InternationalizationHelper.getString("A04_03_185"));
        if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
            url = "http://203.0.113.10/Deletion.html";
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
            url = "http://203.0.113.10/Deletion.html";
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
            url = "http://203.0.113.10/Deletion.html";
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ja")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ko")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("fr")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tr")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ar")) {
            url = "http://203.0.113.10/Deletion.html";
        } else {
            url = "http://203.0.113.10/Deletion.html";
        }
        ecWebView.loadUrl(url);
    }

    @Override
    public void getWebViewTitle(String title) {
        // Page titles reach the base header only in plain-URL mode; typed pages keep the title
        // their load method set.
        if (openType == null || openType.length() <= 0)
            super.getWebViewTitle(title);
    }


    @Override
    public void openChooserActivity(String type, ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> uploadFile) {
        // Both callbacks are stored before any launch, because onActivityResult answers whichever
        // of them is non-null.
        this.filePathCallback = uploadFile;
        this.filesPathCallback = filePathCallback;
        if ("camera/*".equals(type)) {
            openCameraActivity(256);
            return;
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // An empty or null type widens the picker to any MIME type.
        if (TextUtils.isEmpty(type)) {
            i.setType("*/*");
        } else {
            i.setType(type);
            if (type.equals("image/*") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                i.addCategory(Intent.CATEGORY_OPENABLE);
            }
        }
        startActivityForResult(Intent.createChooser(i, "Please Chooser"), 512);
    }

    private void openCameraActivity(int requestCode) {
        try {
            // A fresh manager per launch replaces the previous one, so the photo path read for
            // request 256 belongs to this capture.
            captureManager = new ImageCaptureManager(this);
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, requestCode);
        } catch (IOException e) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("A02_04_L230"));
            e.printStackTrace();
            answerFileChooserWithNothing();
        }
    }

    /** Answers a pending file chooser with nothing, so the page can open it again. */
    private void answerFileChooserWithNothing() {
        // The single callback gets Uri.EMPTY and the multi callback gets an empty array. Both are
        // nulled so that a later result is not delivered to them again.
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(Uri.EMPTY);
            filePathCallback = null;
        }
        if (null != filesPathCallback) {
            filesPathCallback.onReceiveValue(new Uri[0]);
            filesPathCallback = null;
        }
    }

    private void loadPPLicenseLayout() {
        tvTitle.setText(InternationalizationHelper.getString("A01_02_L032"));
        // zh and tw share one page, while en and any unlisted language get the English page. ja,
        // ko, fr, tr and ar use a page named after the code, so a persisted ko loads ko.html.
        if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
            url = "http://docs.example/zh3.html";
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
            url = "http://docs.example/zh3.html";
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
            url = "http://docs.example/en.html";
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ja")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ko")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("fr")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tr")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ar")) {
            url = "http://docs.example/" + LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()) + ".html";
        } else {
            url = "http://docs.example/en.html";
        }
        ecWebView.loadUrl(url);
    }

    private void loadMyNewsLayout() {
        vTitleLayout.setVisibility(View.GONE);
        tvTitle.setText(InternationalizationHelper.getString("A01_04_L014"));
        // url keeps the raw extra here, while the page actually loaded is the area-based address
        // built below.
        url = getIntent().getStringExtra("ec_url");
        // The login user's area code picks the server. 61 and 86 each have their own base, and
        // anything else, null included, uses the default. The query then carries the access token,
        // area code and IP code, so area 86 gives the 86 base plus access_token, areacode=86 and
        // ipcode parameters.
        String areacode = MyApplication.getInstance().getLoginUser().getAreaCode();
        String pageUrl;
        if ("61".equals(areacode)) {
            // Only the 61 server gets mixed content allowed, and this is set before the load
            // below.
            ecWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            pageUrl = "https://edge.example/news_html/";
        } else if("86".equals(areacode)) {
            pageUrl = "https://store.example/news_html/";
        } else {
            pageUrl = "https://feed.example/";
        }
        ecWebView.loadUrl(pageUrl + "?access_token=" + getCurrentAccessToken() + "&areacode=" + areacode + "&ipcode="+ MyApplication.getInstance().getCurrIPCode());
    }

    private void loadMyMallLayout() {
        vTitleLayout.setVisibility(View.GONE);
        tvTitle.setText(InternationalizationHelper.getString("A01_04_L016"));
        url = getIntent().getStringExtra("ec_url");
        String areacode = MyApplication.getInstance().getLoginUser().getAreaCode();
        String pageUrl;
        // Same area-code selection as loadMyNewsLayout, with a mall page for each server.
        if ("61".equals(areacode)) {
            ecWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            pageUrl = "https://edge.example/mall_html/";
        } else if("86".equals(areacode)) {
            pageUrl = "https://store.example/";
        } else {
            pageUrl = "https://shop.example/mall_html/";
        }
        ecWebView.loadUrl(pageUrl + "?access_token=" + getCurrentAccessToken() + "&areacode=" + areacode + "&ipcode="+ MyApplication.getInstance().getCurrIPCode());
    }

    private void loadMyMoneyLayout() {
        vTitleLayout.setVisibility(View.GONE);
        tvTitle.setText(InternationalizationHelper.getString("A04_01_L041"));
        url = getIntent().getStringExtra("ec_url");
        // The relative ec_url is joined onto the config link head registered as webmoney, and the
        // joined result is both stored and loaded.
        url = StringUtil.joinLocalUrl(ConfigUtil.newInstance(this).getLinkUrlHeadByType("webmoney"), url);
        ecWebView.loadUrl(url);
    }

    private void loadUserLicenseLayout() {
        tvTitle.setText(InternationalizationHelper.getString("A01_01_B013"));
        // zh and tw choose between two agreement pages using MyApplication's isInChinaWeb flag.
        // The five listed languages use a page named after their code, and everything else, en
        // included, falls back to English.
        if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
            if(MyApplication.getInstance().isInChinaWeb)
                url = "https://site.example/agreement/zh2.html";
            else
                url = "https://site.example/agreement/zh.html";
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ja")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ko")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("fr")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tr")
                || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("ar")) {
            url = "https://site.example/agreement/" + LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()) + ".html";
        } else {
            url = "https://site.example/agreement/en.html";
        }
        ecWebView.loadUrl(url);
    }

    private void loadIOTLayout() {
        vTitleLayout.setVisibility(View.GONE);
        tvTitle.setText(InternationalizationHelper.getString("A04_03_L112"));
        url = getIntent().getStringExtra("ec_url");
        // Same join as loadMyMoneyLayout, but with the weblocal link head.
        url = StringUtil.joinLocalUrl(ConfigUtil.newInstance(this).getLinkUrlHeadByType("weblocal"), url);
        // richInputMode is copied into the inherited inputMode only for this type.
        inputMode = getIntent().getStringExtra("richInputMode");
        ecWebView.loadUrl(url);
        // Called after loadUrl. It also registers mReceiver, which onDestroy unregisters only for
        // this type.
        registIOTPermission();
    }

    private void loadMyGamesLayout() {
        vTitleLayout.setVisibility(View.GONE);
        tvTitle.setText(InternationalizationHelper.getString("games"));
        url = getIntent().getStringExtra("ec_url");
        String areacode = MyApplication.getInstance().getLoginUser().getAreaCode();
        String pageUrl;
        // Same area-code selection as the news and mall pages, with a game page for each server.
        if ("61".equals(areacode)) {
            ecWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            pageUrl = "https://edge.example/game_html/";
        } else if("86".equals(areacode)) {
            pageUrl = "https://staging.example/game_html/";
        } else {
            pageUrl = "https://feed.example/game_html/";
        }
        ecWebView.loadUrl(pageUrl + "?access_token=" + getCurrentAccessToken() + "&areacode=" + areacode + "&ipcode="+ MyApplication.getInstance().getCurrIPCode());
    }

    /**
     * 申请蓝牙权限
     */
    private void registIOTPermission() {
        // When isThanM is true, the Bluetooth permission is requested with code 0 and the adapter
        // check moves to onBluetoothPermissionSuccess. Otherwise the adapter is checked at once,
        // and a toast appears if it is off.
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestBluetoothPermission(0);
        }else{
            if(!isOpenBluetooth()){
                ToastUtil.showToast(this, InternationalizationHelper.getString("A05_01_L149"));
            }
        }
        //注册蓝牙状态改变广播
        this.registerReceiver(mReceiver, makeFilter());
    }

    private boolean isOpenBluetooth(){
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter().isEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 is the request code ScanActivity is started with in onCameraPermissionSuccess. Every
        // outcome is sent to the page as a scancodeRecv event.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            Bundle bundler = data.getExtras();
            String result = bundler.getString("result");
            if (!StringUtil.isEmpty(result)) {
                // A result starting with deviceid is passed through unchanged with returncode 0.
                if (result.startsWith("deviceid")) {
                    if (ecWebView!=null) {
                        JSONObject body = new JSONObject();
                        body.put("returncode", "0");
                        body.put("content", result);
                        ecWebView.loadPriceExcEventCallBack("scancodeRecv", body.toJSONString());
                    }
                }else if(result.length() == 12) {
                    String deviceid = "bl " + result.substring(6);
                    if (ecWebView!=null) {
                        JSONObject body = new JSONObject();
                        body.put("returncode", "0");
                        body.put("content", deviceid);
                        ecWebView.loadPriceExcEventCallBack("scancodeRecv", body.toJSONString());
                    }
                }else {
                    // Any other non-empty code is sent as content with no returncode.
                    if (ecWebView!=null) {
                        JSONObject body = new JSONObject();
                        body.put("content", result);
                        ecWebView.loadPriceExcEventCallBack("scancodeRecv", body.toJSONString());
                    }
                }
            } else {
                // An empty or null result is reported as returncode -1 with no content.
                if (ecWebView != null) {
                    JSONObject body = new JSONObject();
                    body.put("returncode", "-1");
                    ecWebView.loadPriceExcEventCallBack("scancodeRecv", body.toJSONString());
                }
            }
        }else if (requestCode == 666){
            // Request 666 is handed to PaypalUtils with its arguments unchanged.
            PaypalUtils.getInstance(this).onActivityResult(requestCode,resultCode,data);
        }else {
            if (resultCode == RESULT_OK) {
                // Both chooser routes, camera 256 and picker 512, share this handling.
                if (requestCode == 256 || requestCode == 512) {
                    if (null != filePathCallback) {
                        // The single callback takes the Intent's data URI, or Uri.EMPTY when there
                        // is none, as with a camera shot that returns no Intent.
                        Uri result = data == null ? null : data.getData();
                        if (result != null) {
                            filePathCallback.onReceiveValue(result);
                        } else {
                            filePathCallback.onReceiveValue(Uri.EMPTY);
                        }
                        filePathCallback = null;
                    }

                    if (null != filesPathCallback) {
                        Uri[] results = null;
                        if (data != null) {
                            String dataString = data.getDataString();
                            ClipData clipData = data.getClipData();
                            // Multiple picks arrive as ClipData, with one URI per item.
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }

                            // A data string, when present, replaces the ClipData array with that
                            // single URI.
                            if (dataString != null)
                                results = new Uri[]{Uri.parse(dataString)};
                        }
                        // When the Intent holds nothing, a camera result falls back to the file
                        // path ImageCaptureManager reserved for the photo.
                        if (results == null) {
                            if (requestCode == 256) {
                                if (captureManager.getCurrentPhotoPath() != null) {
                                    results = new Uri[]{Uri.fromFile(new File(captureManager.getCurrentPhotoPath()))};
                                }
                            }
                        }
                        // A null result becomes an empty array, so the pending multi callback is
                        // still answered.
                        if (results == null) {
                            filesPathCallback.onReceiveValue(new Uri[0]);
                        } else {
                            filesPathCallback.onReceiveValue(results);
                        }
                        filesPathCallback = null;
                    }
                }

            } else {
                // A cancelled or failed chooser or camera is answered empty, so the page is not
                // left waiting.
                if (requestCode == 256 || requestCode == 512) {
                    answerFileChooserWithNothing();
                }
            }
        }

    }

    @Override
    public void onBluetoothPermissionSuccess(int requestCode) {
        // Being granted the permission only means the adapter can be queried; a disabled adapter
        // still gets the toast.
        if(!isOpenBluetooth()){
            ToastUtil.showToast(this, InternationalizationHelper.getString("A05_01_L149"));
        }
    }

    @Override
    public void onCameraPermissionSuccess(int requestCode) {
        // Camera permission leads straight to the scanner, whose result comes back under request
        // 888.
        ScanActivity.start(this, 888);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 999 is handled here, and only by logging whether the first permission
        // was granted.
        if(requestCode == 999){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Log.e("BLE", "request permission ok");
            }else{
                Log.e("BLE", "request permission no");
            }
        }
    }

    /**
     * 沉浸状态栏
     */
    private void setColor() {
        // setStatusBarColor exists only from Lollipop on, so older versions return with no change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        Window window = getWindow();
        // Translucent status must be cleared and the window must draw system bar backgrounds for
        // the colour below to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(0xFFFF7000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cleanup pairs with registIOTPermission, which only the iot type runs.
        if(MY_HOME.equals(openType)) {
            if(mReceiver != null)
                unregisterReceiver(mReceiver);
            BluetoothUtils.getInstance().startClearPool();
        }
    }

    @Override
    public boolean isShowProgressWithPageLoad(){
        // Progress shows only when url is an http address. For the news, mall and games types this
        // tests the ec_url extra, not the address they load.
        return StringUtil.isHttpUrl(url);
    }
    //蓝牙状态广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only ACTION_STATE_CHANGED is registered, through makeFilter. The nested switch sets
            // BluetoothUtils.isBluetoothConnection to true for STATE_ON and false for the three
            // other states. It leaves the flag unchanged for any other value, including the
            // default 0.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            BluetoothUtils.isBluetoothConnection = false;
                            Log.e("TAG", "TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            BluetoothUtils.isBluetoothConnection = true;
                            Log.e("TAG", "STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            BluetoothUtils.isBluetoothConnection = false;
                            Log.e("TAG", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            BluetoothUtils.isBluetoothConnection = false;
                            Log.e("TAG", "STATE_OFF");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Filter used by registIOTPermission, so that mReceiver hears only adapter state changes.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first leaves full-screen audio, then lets onReturnBack consume it, and only then
        // finishes with RESULT_OK. The key is consumed in all three cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(isFullAudioView()) {
                exitFullAudioView();
                return true;
            }
            if(onReturnBack())
                return true;
            setResult(RESULT_OK);
            finish();
            return true;
        }
        // Other keys and key-up events go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
