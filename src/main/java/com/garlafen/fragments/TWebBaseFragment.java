/*
 * An abstract fragment base that hosts an EcWebView, lets the loaded page call native features,
 * and offers an optional text or voice input bar below the page. On its first visible creation it
 * configures the web view, registers itself as every web view listener, and builds the input bar
 * in the mode named by its arguments. Page requests for the camera or location are kept in fields,
 * so a later permission grant can replay the same request through EcWebDealData. File chooser
 * requests leave ValueCallbacks that onActivityResult answers and then clears. A held audio button
 * records through MediaRecorder while a Handler loop ticks, uploads the file on release, and sends
 * the URL to the page as the same "richeditorval" event that typed text uses.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.util.HttpUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.common.util.UUIDUtil;
import com.briribex.data.conn.KxRequestDataHttp;
import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.iface.EcWebChromeClientListener;
import com.briribex.org.widget.webview.iface.EcWebPriceCallBack;
import com.briribex.org.widget.webview.iface.EcWebViewClientListener;
import com.briribex.org.widget.webview.iface.EcWebViewErrorListener;
import com.briribex.org.widget.webview.iface.EcWebViewProgressListener;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.utils.EcWebViewMode;
import com.briribex.org.widget.webview.webkit.EcWebChromeClient;
import com.briribex.org.widget.webview.webkit.EcWebViewClient;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.ichat.mvp.model.BaseChatModel;
import com.zenbevel.ichat.price.EcWebDealData;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.selectphoto.ImageCaptureManager;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.utils.TLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.AppUtil;

public abstract class TWebBaseFragment extends EasyFragment implements
        View.OnKeyListener,
        EcWebPriceCallBack, EcWebChromeClientListener, EcWebViewProgressListener, EcWebViewClientListener, EcWebViewErrorListener,
        View.OnClickListener,View.OnTouchListener{

    public static boolean isFinish;

    /**
     * Assigned in initWebView from the inflated layout. It stays null until the first visible
     * onCreateView has run, and getEcWebView returns it as it is.
     */
    protected EcWebView ecWebView;

    private View vEmojiLayout;             /*富文本输入布局*/
    private View vEmojiAudioLayout;        /*富文本-语音输入布局*/
    private View vEmojiMsgLayout;          /*富文本-消息输入布局*/
    private View vEmojiSwitchAudioImg;     /*富文本-语音输入切换图标*/
    private View vEmojiSwitchMsgImg;       /*富文本-消息输入切换图标*/
    private Button vEmojiAudioEdit;        /*富文本-开始语音输入按钮*/
    private View vEmojiMsgFaceImg;         /*富文本-表情图标*/
    private EditText vEmojiMsgEdit;        /*富文本-消息输入*/
    private View vEmojiMsgEditLine;        /*富文本-消息分割线*/
    private View vEmojiMsgSendBtn;         /*富文本-发送消息*/
    /**
     * The onShowRichEditor parameter of the same name shadows this field, so that method never
     * writes it.
     */
    protected String inputMode = null;
    private View vEmojiMediaLayout;        /*富文本-表情选择布局*/
    private ViewPager vEmojiViewPager;     /*富文本-表情翻页控件*/
    private LinearLayout vEmojiViewPagerPoint;   /*富文本-表情翻页指示器*/

    private FrameLayout vWebFullAudioLayout;     /*音频全屏布局*/

    /**
     * Copied from getArguments on the first visible creation. initEmojiView reads the rich editor
     * options from it, so it must be set before initView runs.
     */
    private Bundle bundle;
    /**
     * Kept as the inner subclass so the full screen custom view state stays with this fragment's
     * container views.
     */
    private TYWebChromeClient tyWebChromeClient;

    protected View vTitleLayout;    //标题布局
    public TextView tvTitle;  //title文字

    /**
     * Only the exact string "1" under the key "adjustPan" picks the adjust-pan layout. Missing
     * arguments, null, empty, "0" or "true" all give t_fragment_web.
     */
    @Override
    protected int inflateLayoutId() {
        String adjustPan = null;
        Bundle bundle = getArguments();
        if(bundle != null) {
            adjustPan = bundle.getString("adjustPan");
        }
        if(StringUtil.isEmpty(adjustPan) || !adjustPan.equals("1")) {
            return R.layout.t_fragment_web;
        }else {
            return R.layout.activity_web_adjustpan;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstVisible) {
        // Setup runs only on the first visible creation, so later visits do not look up views or
        // register listeners again. The hardware acceleration flag is set on the host activity's
        // window, so it covers the whole activity and not just this fragment.
        if(isFirstVisible){
            getCurrentActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            bundle = getArguments();
            initView();
        }
    }

    private void initView() {
        // The web view is set up before the full screen container is looked up. The chrome client
        // needs vWebFullAudioLayout only later, when the page asks for a custom view.
        initWebView();
        vWebFullAudioLayout = (FrameLayout)findViewById(R.id.web_audiofull_layout);
        initEmojiView();
    }

    public void addAndroidActionbar() {
        // An empty title makes the overload below show the localized default text.
        addAndroidActionbar("");
    }

    public void addAndroidActionbar(String title) {
        // The title margin is changed only when the host is GarlaFenMainActivity. With any other
        // host the title bar is loaded without that adjustment.
        if (getCurrentActivity() instanceof GarlaFenMainActivity) {
            ((GarlaFenMainActivity)getCurrentActivity()).marginTitle(false);
        }
        loadActionBarThreeView();
        vTitleLayout = getTitleContentView();
        tvTitle = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        // TextUtils.isEmpty treats null and "" alike, so both show the localized default string.
        if (TextUtils.isEmpty(title)){
            tvTitle.setText(InternationalizationHelper.getString("A03_01_L021"));
        }else {
            tvTitle.setText(title);
        }


        //后退键
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // The id is looked up in whichever layout inflateLayoutId chose, and the view is cast to
        // EcWebView.
        ecWebView = (EcWebView) findViewById(R.id.web_ecwebview);
        ecWebView.setJavascript(true);
        ecWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        ecWebView.getSettings().setTextZoom(100);//目前采用100%缩放

        ecWebView.setWebViewClient(new EcWebViewClient(ecWebView));
        // Kept in a field as well as installed on the web view, because this subclass handles full
        // screen custom views using this fragment's containers.
        tyWebChromeClient = new TYWebChromeClient(ecWebView);
        ecWebView.setWebChromeClient(tyWebChromeClient);

        // The fragment registers itself for all five listener interfaces, so the overriding
        // methods further down are the page's callbacks.
        ecWebView.setEcWebChromeClientListener(this);       // 用于WebChromeClient监听进度条、title等
        ecWebView.setEcWebViewProgressListener(this);       // 用于显示、取消进度条
        ecWebView.setEcWebViewClientListener(this);         // 用于webView加载时的回调；其中可以显示、取消加载框
        ecWebView.setEcWebViewErrorListener(this);          //用于展示webview加载页面出错的情况；
        ecWebView.setEcWebPriceCallBack(this);              //用于接收前端主动触发的值

        /**
         * 其他设置
         */
        ecWebView.getSettings().setUseWideViewPort(true); //适应手机
       ecWebView.setScrollToTop(false);
        ecWebView.setOnKeyListener(this);

        ecWebView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, that is 8 MiB of application cache, kept under the
        // app's own cache directory set just below.
        ecWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getCurrentActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        ecWebView.getSettings().setAppCachePath(appCachePath);
        ecWebView.getSettings().setAllowFileAccess(true);
        // The cache path is set before the application cache is enabled, because the WebView needs
        // a path for that cache to work.
        ecWebView.getSettings().setAppCacheEnabled(true);
    }

    /**
     * 初始化表情布局
     */
    private void initEmojiView(){
        // Every id below must exist in the inflated layout. The listener calls that follow
        // dereference each view without a null check.
        vEmojiLayout = findViewById(R.id.web_emoji_layout);
        vEmojiAudioLayout = findViewById(R.id.webview_emoji_layout_talk_audio_layout);
        vEmojiMsgLayout = findViewById(R.id.webview_emoji_layout_talk_txt_layout);
        vEmojiSwitchAudioImg = findViewById(R.id.webview_emoji_layout_btn_msg_switch_audio);
        vEmojiSwitchMsgImg = findViewById(R.id.webview_emoji_layout_btn_msg_switch_board);
        vEmojiAudioEdit = (Button) findViewById(R.id.webview_emoji_layout_btn_talk_audio_bar);
        vEmojiMsgFaceImg = findViewById(R.id.webview_emoji_layout_btn_msg_face);
        vEmojiMsgEdit = (EditText) findViewById(R.id.webview_emoji_layout_edit_message);
        vEmojiMsgSendBtn =  findViewById(R.id.webview_emoji_layout_btn_msg_sendmsg);
        vEmojiMsgEditLine =   findViewById(R.id.webview_emoji_layout_msg_line);
        vEmojiMediaLayout =  findViewById(R.id.webview_emoji_layout_layout_emoji);
        vEmojiViewPager = (ViewPager) findViewById(R.id.webview_emoji_layout_viewpager_emoji);
        vEmojiViewPagerPoint = (LinearLayout) findViewById(R.id.webview_emoji_layout_layout_emoji_page);
        vEmojiSwitchAudioImg.setOnClickListener(this);
        vEmojiSwitchMsgImg.setOnClickListener(this);
        vEmojiMsgEdit.setOnClickListener(this);
        vEmojiMsgSendBtn.setOnClickListener(this);
        vEmojiMsgFaceImg.setOnClickListener(this);
        // The audio bar reacts to press and release through audioTouch rather than click events.
        // The fragment's own onTouch is a separate listener.
        vEmojiAudioEdit.setOnTouchListener(audioTouch);

        /*按参数显示富文本输入框*/
        onShowRichEditor(
                bundle.getBoolean("callricheditor", false),
                bundle.getString("richInputMode"),
                "",
                bundle.getString("richeditorhint")
                );
    }

    /**
     * 显示富文本输入框
     */
    public void onShowRichEditor(boolean bShowRichEditor,String inputMode,String hintContent, String hint){
        // Null values become empty strings, so setText and setHint always receive a String.
        if (hint == null) hint = "";
        if (hintContent == null) hintContent = "";
        if(bShowRichEditor) {
            // Modes map as follows: "1" shows text input without a switch icon, "2" shows audio
            // input without the switch-back icon, "3" shows text input plus the switch-to-audio
            // icon, and null, empty or anything else shows plain text input. For example, "2"
            // hides the message field, the send button and the divider.
            if(inputMode != null && inputMode.length() > 0) {
                if (inputMode.equals("1")) {    /*1文本输入方式*/
                    onShowMsgEditor(false);
                }else if(inputMode.equals("2")){
                    onShowAudioEditor(false);
                }else if(inputMode.equals("3")){
                    onShowMsgEditor(true);
                }else {
                    onShowMsgEditor(false);
                }
            }else {
                onShowMsgEditor(false);
            }
            // hintContent becomes real editable text and hint becomes the grey placeholder.
            // Multi-line input lets line breaks reach replaceString when the text is sent.
            vEmojiMsgEdit.setText(hintContent);
            vEmojiMsgEdit.setHint(hint);
            vEmojiMsgEdit.setSingleLine(false);
        }else {
            // Only the outer bar is hidden. The inner audio, text and face panel states are left
            // as they were.
            vEmojiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 语音
     * @param show
     */
    private void onShowAudioEditor(boolean show) {
        // Switching to audio also closes the face panel. onShowMsgEditor leaves that panel as it
        // is.
        vEmojiLayout.setVisibility(View.VISIBLE);
        vEmojiAudioLayout.setVisibility(View.VISIBLE);
        vEmojiMsgLayout.setVisibility(View.GONE);
        vEmojiMsgSendBtn.setVisibility(View.GONE);
        vEmojiMsgEditLine.setVisibility(View.GONE);
        // show decides whether the user can switch back to text. Mode "2" passes false, and the
        // switch icon passes true.
        vEmojiSwitchMsgImg.setVisibility(show ? View.VISIBLE : View.GONE);
        onHideFaceView();
    }

    /**
     * 隐藏面板
     */
    protected void onHideFaceView(){
        vEmojiMediaLayout.setVisibility(View.GONE);
    }

    /**
     * 文字输入
     * @param show
     */
    private void onShowMsgEditor(boolean show) {
        vEmojiLayout.setVisibility(View.VISIBLE);
        vEmojiAudioLayout.setVisibility(View.GONE);
        vEmojiMsgLayout.setVisibility(View.VISIBLE);
        vEmojiMsgSendBtn.setVisibility(View.VISIBLE);
        vEmojiMsgEditLine.setVisibility(View.VISIBLE);
        // The icon that switches to audio appears only when show is true, as with mode "3" or the
        // switch-back tap.
        vEmojiSwitchAudioImg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own pause runs.
        ecWebView.onPause();
        super.onPause();
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed, and ACTION_UP returns false. Web
        // history is walked first, and the page closes only when there is no history left.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (getEcWebView().canGoBack()) {
                getEcWebView().goBack();
            } else {
                goBack();
            }
            // processBackSelect runs on every consumed back press when the host is
            // GarlaFenMainActivity, whether the web view went back a page or the page was closed.
            if (getCurrentActivity() instanceof GarlaFenMainActivity) {
                ((GarlaFenMainActivity) getCurrentActivity()).processBackSelect();
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike onKey, this ignores web history and always closes the page on a back key down.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
    }

    @Override
    public void getWebViewTitle(String title) {
    }

    @Override
    public String setWebViewTitle() {
        // Returns null, so this class supplies no title of its own to the web view.
        return null;
    }

    /**
     * Each concrete subclass states whether page loads should show progress.
     */
    public abstract boolean isShowProgressWithPageLoad();

    @Override
    public boolean onJsShowDialog(EcWebViewMode webViewMode, WebView view, String url,String message, final JsResult result) {
        //各个界面自定义样式的对话框处理
        return EcWebDealData.onJsShowDialog((BaseActivity) getCurrentActivity(), webViewMode, view, url, message,result);

    }

    @Override
    public void goBack() {
        // Closing is delegated to EcWebDealData with a null second argument and true. The same
        // path serves the title tap, the back key with no history and the blank top-up page.
        EcWebDealData.closeUrlView((BaseActivity) getCurrentActivity(), null, true);
    }

    @Override
    public boolean overrideKeyEvent(KeyEvent event) {
        // Returning false leaves every key event to the web view.
        return false;
    }

    @Override
    public void onShowLoading(int progress) {
    }


    /**
     * 页面加载事件处理
     */
    @Override
    public void onPageStartProgress() {
    }

    @Override
    public void onPageStopProgress(String url) {
    }

    @Override
    public void onShowProgress(int progress) {
    }

    @Override
    public void sslError(SslErrorHandler handler, SslError error) {
    }
    /* ---------------------------价格触发 开始-------------------------------------*/

    private EcPriceMode ecPriceMode; //记录前端调到当前页面的触发器
    private int callId;
    private String eventName;
    private Map<String,Object> paramMap;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.webview_emoji_layout_btn_msg_switch_audio:   /*富文本-语音输入切换图标*/
                onShowAudioEditor(true);
                break;
            case R.id.webview_emoji_layout_btn_msg_switch_board:   /*富文本-消息输入切换图标*/
                onShowMsgEditor(true);
                break;
            // The face icon toggles the emoji panel open or closed.
            case R.id.webview_emoji_layout_btn_msg_face:           /*富文本-表情图标*/
                if(vEmojiMediaLayout.getVisibility() == View.VISIBLE) {
                    onHideFaceView();
                } else {
                    onShowFaceView();
                }
                break;
            // Tapping the message field closes the emoji panel so typing goes back to the keyboard
            // alone.
            case R.id.webview_emoji_layout_edit_message:           /*富文本-消息输入*/
                if(vEmojiMediaLayout.getVisibility() == View.VISIBLE) {
                    onHideFaceView();
                }
                break;
            case R.id.webview_emoji_layout_btn_msg_sendmsg:        /*富文本-发送消息*/
                ((BaseActivity)getCurrentActivity()).hideSoftInput(vEmojiMsgEdit);
                onHideFaceView();
                // The text goes inside a double-quoted value, so line breaks and double quotes are
                // rewritten first: typing a"b, a new line, then c sends {data:"a&quotb<br>c"}.
                String params = String.format("{data:\"%s\"}",replaceString(vEmojiMsgEdit.getText().toString()));
                // The text reaches the page as a "richeditorval" event. An empty field still sends
                // {data:""}, and the field is cleared afterwards.
                getEcWebView().loadPriceExcEventCallBack("richeditorval", params);
                vEmojiMsgEdit.setText("");
                break;
        }
    }

    /**
     * 显示面板
     */
    protected void onShowFaceView(){
        ((BaseActivity)getCurrentActivity()).hideSoftInput(vEmojiMsgEdit);
        // Focus stays on the message field even though the keyboard has just been hidden.
        vEmojiMsgEdit.requestFocus();
        vEmojiMediaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 将换行符换成<br>，双引号换成&quot
     *
     * @param tempStr
     * @return
     */
    private String replaceString(String tempStr) {
        // "\r\n" is replaced first so that a Windows line break becomes one <br>. For "a\r\nb" the
        // result is "a<br>b". If "\n" ran first, the leftover "\r" would become a second <br>.
        if (tempStr.indexOf("\r\n") >= 0) {
            tempStr = tempStr.replaceAll("\r\n", "<br>");
        }
        if (tempStr.indexOf("\n") >= 0) {
            tempStr = tempStr.replaceAll("\n", "<br>");
        }
        if (tempStr.indexOf("\r") >= 0) {
            tempStr = tempStr.replaceAll("\r","<br>");
        }
        // The double quote has no special meaning in a regex, so replaceAll works here as a plain
        // replacement.
        if (tempStr.indexOf("\"") >= 0) {
            tempStr = tempStr.replaceAll("\"","&quot");
        }
        // Backslashes are doubled last with literal replace. For input x\ the result is x\\, so a
        // trailing backslash cannot escape the closing quote of {data:"..."}.
        if (tempStr.indexOf("\\") >= 0) {
            tempStr = tempStr.replace("\\", "\\\\");
        }
        return tempStr;
    }

    @Override
    public Object onWebPriceCallBack(EcPriceMode mode, int callid, String method, Map<String, Object> map) {


        // With no host activity nothing is recorded and null is returned.
        if (getCurrentActivity() == null) {
            return null;
        }
        // The request is stored before anything else, so the permission callbacks can replay
        // exactly this call later.
        ecPriceMode = mode;
        callId = callid;
        eventName = method;
        paramMap = map;

        LogUtils.log().i("onWebPriceCallBack2" + ecPriceMode);

        switch (ecPriceMode) {
            case Price_GetPhoto_All:

                // For "getPhoto" the request is delegated at once when isThanM() is false.
                // Otherwise a permission request with operator code 1 goes out, null is returned
                // now, and onTakePhotosPermissionSuccess replays the request once the permission
                // is granted.
                if ("getPhoto".equals(eventName)) {
                    if (getPermissionManagerUtil().isThanM()) {
                        getPermissionManagerUtil().requestTakephotosPermissions(1);
                    } else {
                        return EcWebDealData.onWebPriceCallBack((BaseActivity) getCurrentActivity(), getEcWebView(), ecPriceMode, callId, eventName, paramMap);
                    }
                    return null;
                }

                // Any other event name under Price_GetPhoto_All reaches this break and returns
                // null without being delegated.
                break;
            case Price_Default:
                // "openGPS" follows the same pattern with the location permission, and
                // onLocationPermissionSuccess replays the request. Other Price_Default events
                // return null here without being delegated.
                if ("openGPS".equals(eventName)) {    //弹框提醒，并知晓，没有要求必须打开
                    if (getPermissionManagerUtil().isThanM()) {
                        getPermissionManagerUtil().requestLocationPermission(1);
                    } else {
                        return EcWebDealData.onWebPriceCallBack((BaseActivity) getCurrentActivity(), getEcWebView(), ecPriceMode, callId, eventName, paramMap);
                    }
                    return null;
                }
                break;
            default:
                // Every other mode goes straight to EcWebDealData, and its return value goes back
                // to the page bridge.
                return EcWebDealData.onWebPriceCallBack((BaseActivity) getCurrentActivity(), getEcWebView(), ecPriceMode, callId, eventName, paramMap);
        }

        return null;

    }

    /**
     * 位置权限回调
     *
     * @param operatorCode
     */
    @Override
    public void onLocationPermissionSuccess(int operatorCode) {
        super.onLocationPermissionSuccess(operatorCode);
        // Replays the last stored request after the base class has handled the grant.
        EcWebDealData.onWebPriceCallBack((BaseActivity) getCurrentActivity(), getEcWebView(), ecPriceMode, callId, eventName, paramMap);
    }

    /**
     * 相机相册权限回调
     *
     * @param operatorCode
     */
    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        // Replays the last stored request. This callback does not call the superclass first.
        EcWebDealData.onWebPriceCallBack((BaseActivity) getCurrentActivity(), getEcWebView(), ecPriceMode, callId, eventName, paramMap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs that StringUtil.isHttpUrl rejects, for example a "tel:" link, are given to other
        // apps through ACTION_VIEW. Clearing the component and the selector means the target is
        // picked only by intent filters. The selector call exists only from API 15.
        if (!StringUtil.isHttpUrl(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            try {
                ecWebView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // true is returned even when no app handles the URL, so the web view never tries to
            // load that scheme itself.
            return true;
        }

        /*页面跳转到 /pages/topup/blank 时关闭当前页面*/
        if(url.contains("/pages/topup/blank")) {
            goBack();
            return true;
        }
        // false lets the web view load the http URL itself.
        return false;

    }

    @Override
    public Object loadResourse(String url) {
        // Resource loading is delegated to EcWebDealData, and whatever it returns goes back to the
        // web view.
        return EcWebDealData.loadResource(ecWebView, url);
    }

    @Override
    public void loadError(int errorCode, String description, String failingUrl) {
        // -6 matches WebViewClient.ERROR_CONNECT. In that case the cache is cleared and the same
        // failing URL is loaded again.
        if(errorCode == -6) {
            //连接错误时清理缓存后重新加载
            AppUtil.clearCache(getCurrentContext());
            ecWebView.loadUrl(failingUrl);

        } else {
            // Any other error shows as description(code). For example, "Host lookup failed" with
            // -2 shows "Host lookup failed(-2)".
            ToastUtil.showToast(getCurrentActivity(), String.format("%s(%d)", description, errorCode));
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage msg) {
        TLogUtils.log().d( "onConsoleMessage"+String.format("msg: %s \r\n line: %d \r\n for %s", msg.message(), msg.lineNumber(), msg.sourceId()));
        // Returning true marks the message as handled, so the web view does not also print it.
        return true;
    }

    /* ---------------------------价格触发 结束-------------------------------------*/

    /**
     * 活动回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then this method checks its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
             /* 打开相册，二级回调，压缩图片*/
        if (requestCode == IMAGE_MULTI_PICK_REQUEST) {
            if (data != null && data.getStringArrayListExtra("select_result").size() > 0) {
                List<String> beforeCompressList = data.getStringArrayListExtra("select_result");
                if (null == beforeCompressList || 0 == beforeCompressList.size()) {
                    return;
                }

                final String fromType = data.getStringExtra("from_type");
                 /*最终压缩后的地址数组*/
               final List<String> afterCompressList = new ArrayList<>();
               /*禁止选择gif图片*/
                if (StringUtils.getSuffix(beforeCompressList.get(0)).equals("gif")) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_02_L077"));
                } else {
                    // Each selected file is compressed separately. The callback in compressImage
                    // fires the page event once every file has come back.
                    for (String filePath : beforeCompressList) {
                        compressImage(beforeCompressList, afterCompressList, filePath, fromType);
                    }
                }
            }else {
                com.zenbevel.ichat.util.ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
            }
        }
        /*处理H5文件选择结果*/
        if (resultCode == Activity.RESULT_OK) {
            // A single-Uri callback receives the returned data URI, or Uri.EMPTY when there is
            // none. It is then cleared so each chooser request is answered exactly once.
            if (requestCode == FILE_PICK_REQUEST || requestCode == FILE_PICK_REQUEST_ALL) {
                if (filePathCallback != null) {
                    Uri result = data == null ? null : data.getData();
                    if (result != null) {
                        filePathCallback.onReceiveValue(result);
                    } else {
                        filePathCallback.onReceiveValue(Uri.EMPTY);
                    }
                    filePathCallback = null;
                }
                if (filesPathCallback != null) {
                    Uri[] uris = null;
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        // Multiple selections arrive as ClipData, one Uri per item.
                        if (clipData != null) {
                            uris = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                uris[i] = item.getUri();
                            }
                        }
                        // When both are present, dataString replaces the ClipData array. For
                        // example, three clip items plus a data string give a single Uri.
                        if (dataString != null) {
                            uris = new Uri[]{Uri.parse(dataString)};
                        }
                    } else {
                        // A null data under FILE_PICK_REQUEST is treated as a camera capture. The
                        // file path comes from the captureManager created in openCameraActivity.
                        if (requestCode == FILE_PICK_REQUEST) {
                            if (captureManager.getCurrentPhotoPath() != null) {
                                uris = new Uri[]{Uri.fromFile(new File(captureManager.getCurrentPhotoPath()))};
                            }
                        }
                    }
                    // An empty array, never null, is passed back, so the page's file input always
                    // gets an answer.
                    if (uris == null) {
                        filesPathCallback.onReceiveValue(new Uri[0]);
                    } else {
                        filesPathCallback.onReceiveValue(uris);
                    }
                    filesPathCallback = null;
                }
            }
        } else {
            // When the result is cancelled or fails, both callbacks get empty values and are
            // cleared. The web view expects an answer before it opens another chooser.
            if (requestCode == FILE_PICK_REQUEST || requestCode == FILE_PICK_REQUEST_ALL) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(Uri.EMPTY);
                    filePathCallback = null;
                }
                if (filesPathCallback != null) {
                    filesPathCallback.onReceiveValue(new Uri[0]);
                    filesPathCallback = null;
                }
            }
        }
    }


    /*图片压缩*/
    protected void compressImage(List<String> beforeCompressList, final List<String> afterCompressList, String filePath, final String fromType) {
        // Builds a ChatMessage that carries only the path, with the name set to the same path and
        // an empty recipient, so BaseChatModel can compress it.
        ChatMessage message = new ChatMessage();
        message.setFilePath(filePath);
        message.setFileName(filePath);
        message.setToUserId("");
        new BaseChatModel(getContext()).compressImage(null, message, new IDealCallback() {
            @Override
            public void onSuccess(Object o) {
                File file = (File) o;
                // Compressed paths are appended in the order the callbacks arrive.
                // afterCompressList is shared by every file in the batch.
                afterCompressList.add(file.getAbsolutePath());
                /*当压缩完所有选中图片时，执行callBack*/
                if (afterCompressList.size() == beforeCompressList.size()) {
                    paramMap.put("image_path_list", afterCompressList);
                    paramMap.put("from", fromType);

                    /*根据数据上报接收指定界面倡导前端的事件类型*/
                    EcWebDealData.Trigger(
                            (BaseActivity) getCurrentActivity(),
                            getEcWebView(),
                            EcPriceMode.Price_Trigger,
                            "uploadIdCardImage",
                            paramMap);
                }
            }

            @Override
            public void onFailed(Object o) {
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L068"));
            }

            @Override
            public void onError(String errorMgs) {
            }
        });
    }


    //相机拍照
    private ImageCaptureManager captureManager;
    /**
     * The request codes 100, 256 and 512 are all different, which is how onActivityResult tells
     * the image pick, the camera and the generic chooser apart.
     */
    private static final int IMAGE_MULTI_PICK_REQUEST = 100;

    //获取webview回调的listener对象
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filesPathCallback;
    private static final int FILE_PICK_REQUEST_ALL = 512;
    private static final int FILE_PICK_REQUEST = 256;

    //H5启动文件选择回调
    @Override
    public void openChooserActivity(String mimeType, ValueCallback<Uri[]> filesPathCallback, ValueCallback<Uri> filePathCallback) {
        // Both callbacks are stored as given. onActivityResult answers whichever of them is
        // non-null.
        this.filePathCallback = filePathCallback;
        this.filesPathCallback = filesPathCallback;
        if ("camera/*".equals(mimeType)) {
            openCameraActivity(FILE_PICK_REQUEST);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (TextUtils.isEmpty(mimeType)) {
            intent.setType("*/*");
        } else {
            intent.setType(mimeType);
            if (mimeType.equals("image/*") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
        }
        // The result arrives under FILE_PICK_REQUEST_ALL. The camera fallback does not apply to
        // this code, so a null data gives an empty result.
        startActivityForResult(Intent.createChooser(intent, "Please Chooser"), FILE_PICK_REQUEST_ALL);
    }

    private void openCameraActivity(int type) {
        try {
            // A new manager is made for each capture, so getCurrentPhotoPath refers to this
            // capture's file when the result comes back.
            captureManager = new ImageCaptureManager(getCurrentActivity());
            Intent dispatchTakePictureIntent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(dispatchTakePictureIntent, type);
        } catch (IOException e) {
            // An IOException from building the capture intent shows the localized toast instead of
            // opening the camera.
            com.zenbevel.ichat.util.ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L230"));
            e.printStackTrace();
        }
    }

    /*音频全屏*/
    class TYWebChromeClient extends EcWebChromeClient {
        private View webFullAudioCustomView;
        private WebChromeClient.CustomViewCallback webFullAudioCustomViewCallBack;
        private EcWebView currEcWebView;

        public TYWebChromeClient(EcWebView webView) {
            super(webView);
            currEcWebView = webView;
        }

        public boolean isFullAudioView() {
            // A view is shown full screen exactly while webFullAudioCustomView is non-null.
            return webFullAudioCustomView != null;
        }

        /**
         * Flips the orientation: portrait becomes landscape, and anything else becomes portrait.
         * Both onShowCustomView and onHideCustomView call it.
         */
        private void fullScreen() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // The orientation flips and the web view is hidden before the duplicate check, so
            // these happen even when the request is about to be refused.
            fullScreen();

            //先隐藏ecwebview
            if(currEcWebView != null) {
                currEcWebView.setVisibility(View.INVISIBLE);
            }

            // 正在展示自定义view则返回
            if (webFullAudioCustomView != null) {
                // A second request while one view is already shown is dismissed through its own
                // callback.
                callback.onCustomViewHidden();
                return;
            }

            // The view and its callback are stored so that onHideCustomView can remove the view
            // and notify the web view later.
            vWebFullAudioLayout.addView(view);
            webFullAudioCustomView = view;
            webFullAudioCustomViewCallBack = callback;

            vWebFullAudioLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            //隐藏全屏的音频layout，恢复竖屏
            fullScreen();
            if (webFullAudioCustomView == null) {
                return;
            }
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            webFullAudioCustomView.setVisibility(View.GONE);
            vWebFullAudioLayout.removeView(webFullAudioCustomView);
            webFullAudioCustomView = null;

            vWebFullAudioLayout.setVisibility(View.GONE);

            // The web view is told the custom view is gone and is made visible again. The outer
            // ecWebView is the same instance as currEcWebView here.
            webFullAudioCustomViewCallBack.onCustomViewHidden();

            ecWebView.setVisibility(View.VISIBLE);
        }
    }
    /* ---------------------------语音下部分 开始-------------------------------------*/
    private final int MAX_MEDIARECORDER_DURATION = 180; // 最长录音180秒
    /**
     * Set once the recorder has started. The release handler compares against it to reject presses
     * of one second or less.
     */
    private long audioStartTime = 0;
    private final long minAudioLong = 1000;
    private String mRecordAudioFilePath = null;
    private String mRecordAudioUrl = null;

    private String mRecordAudioFileName = null;
    /**
     * Non-null only between a successful start and a stop or release. The Handler loops reschedule
     * themselves only while it is non-null.
     */
    private MediaRecorder mRecorder = null;

    private View.OnTouchListener audioTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isEvent = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    System.out.println("----" + event.getAction());
                    // Without external storage, the press only shows a toast and recording never
                    // begins.
                    if (!StorageUtil.isSDcardExist()) {
                        ToastUtil.showToast(v.getContext(), "请插入sd卡");
                        return false;
                    }
                    // The polling and count messages are queued before the recorder starts. The
                    // Handler runs them only after this touch call returns on the same thread, so
                    // mRecorder is already set when they first run.
                    audioRecordHandler.sendEmptyMessage(AUDIO_WHAT_START_RECORD);
                    Message msg = Message.obtain(audioRecordHandler,
                            AUDIO_WHAT_COUNT_RECORD);
                    msg.arg1 = 0;
                    audioRecordHandler.sendMessage(msg);
                    onStartRecording();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    System.out.println("----" + event.getAction());
                    // Release and cancel check storage again before stopping.
                    if (!StorageUtil.isSDcardExist()) {
                        return false;
                    }
                    onStopRecording();
                    audioRecordHandler.sendMessage(Message.obtain(
                            audioRecordHandler, AUDIO_WHAT_END_RECORD));
                    // A press of 800 ms counts as too short: the paths are cleared and a toast
                    // appears. A press of 1500 ms is uploaded.
                    if (System.currentTimeMillis() - audioStartTime <= 1000) {
                        mRecordAudioFileName = null;
                        mRecordAudioFilePath = null;
                        ToastUtil.showLongToast(v.getContext(), "录音时间太短");
                    } else {
                        // The upload thread reads mRecordAudioFilePath when it runs. It does not
                        // use the audioUrl argument passed here.
                        onSendAudio(mRecordAudioFilePath, null);
                    }

                    break;
            }
            return isEvent;
        }
    };


    private static final int AUDIO_WHAT_RESTART_RECORD = 0;
    private static final int AUDIO_WHAT_START_RECORD = 1;
    private static final int AUDIO_WHAT_END_RECORD = 2;
    private static final int AUDIO_WHAT_COUNT_RECORD = 3;

    /**
     * Created without a Looper, so it runs on the looper of the thread that builds the fragment.
     */
    Handler audioRecordHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case AUDIO_WHAT_COUNT_RECORD:
                    int count = msg.arg1;
                    // The clamp keeps arg1 at most 181 (180 + 1). The tick reschedules every
                    // second for as long as mRecorder is non-null, and reaching the limit stops
                    // recording.
                    if (count >= MAX_MEDIARECORDER_DURATION) {
                        count = MAX_MEDIARECORDER_DURATION;
                        onStopRecording();
                    }
                    msg = Message.obtain(audioRecordHandler,
                            AUDIO_WHAT_COUNT_RECORD);
                    msg.arg1 = count + 1;
                    if (mRecorder != null) {
                        // A tick is queued again only while mRecorder is non-null. Once the
                        // 180-tick limit or a release clears the recorder, the count stops.
                        audioRecordHandler.sendMessageDelayed(msg, 1000);
                    } else {
                        msg.arg1 = 0;
                    }
                    break;
                case AUDIO_WHAT_END_RECORD:
                    // Removing all three pending message kinds stops both the count loop and the
                    // amplitude polling at once.
                    removeMessages(AUDIO_WHAT_START_RECORD);
                    removeMessages(AUDIO_WHAT_RESTART_RECORD);
                    removeMessages(AUDIO_WHAT_COUNT_RECORD);
                    break;
                case AUDIO_WHAT_START_RECORD:
                    // START and RESTART take turns. START reads the amplitude and queues RESTART
                    // after 100 ms, and RESTART queues START after 50 ms. While recording, the
                    // amplitude is read about every 150 ms, and the value is thrown away.
                    if (mRecorder != null) {
                        try {
                            mRecorder.getMaxAmplitude();
                        } catch (RuntimeException e) {
                        }
                        sendEmptyMessageDelayed(
                                AUDIO_WHAT_RESTART_RECORD, 100);
                    }
                    break;
                case AUDIO_WHAT_RESTART_RECORD:
                    sendEmptyMessageDelayed(AUDIO_WHAT_START_RECORD, 50);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 发送语音
     */
    public void onSendAudio(final String audioUrl, final View.OnClickListener vClk) {
        // The upload runs on a new thread, and the result is posted back to the UI thread. A null
        // response leaves the URL null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<String>();
                list.add(mRecordAudioFilePath);
                Response rs = HttpUtil.sendData(KxRequestDataHttp
                        .getRequestByUploadAudio(list, Request.RequestType.Request_HttpFileDEF));
                String url = null;
                if (rs != null) {
                    // The "data" entry of the response is cast to String.
                    url = (String) rs.get("data");
                }
                final String uploadedUrl = url;

                final Activity activity = getCurrentActivity();
                // When the fragment has no host activity any more, the uploaded URL is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordAudioUrl = uploadedUrl;
                        // An empty or null URL sends nothing to the page.
                        if (StringUtil.isEmpty(mRecordAudioUrl)) {
                            return;
                        }
                        // When vClk is given, its onClick(null) runs and the URL is left in
                        // mRecordAudioUrl for it to read. Otherwise the URL is sent as {data:"u"}
                        // for URL u and then cleared.
                        if(vClk != null) {
                            vClk.onClick(null);
                        } else {
                            String params = String.format("{data:\"%s\"}", mRecordAudioUrl);
                            getEcWebView().loadPriceExcEventCallBack("richeditorval", params);
                            mRecordAudioUrl = null;
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 获取录音文件名称
     *
     * @return
     */
    private String getRecordAudioFileName() {
        // Returns null when there is no external storage. onStartRecording then returns without
        // creating a recorder.
        if (!StorageUtil.isSDcardExist()) {
            ToastUtil.showToast(getCurrentActivity(), "请插入sd卡!");
            return null;
        }
        // A UUID-based name is stored in mRecordAudioFileName, and the file goes in the root of
        // external storage.
        mRecordAudioFileName = (UUIDUtil.getUUID() + ".mp3");
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mRecordAudioFileName;
    }

    private void onStartRecording() {
        try {
            mRecordAudioFilePath = getRecordAudioFileName();
            if(mRecordAudioFilePath == null) {
                return;
            }
            // The calls follow MediaRecorder's required order: source, output format, output file,
            // encoder, then prepare and start.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setOutputFile(mRecordAudioFilePath);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            mRecorder.prepare();

            mRecorder.start();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getCurrentActivity(), "录制失败!");
            // Any failure releases the recorder and sets mRecorder to null, which also stops the
            // Handler loops from rescheduling.
            onReleaseRecorder();
        }
        audioStartTime = System.currentTimeMillis();
    }

    private void onStopRecording() {
        // The null check makes a repeat call do nothing. This happens, for example, when the
        // 180-second limit has already stopped recording before the finger is lifted.
        if(mRecorder ==null) {
            return;
        }
        try {
            mRecorder.setOnErrorListener(null);
            mRecorder.setOnInfoListener(null);
            mRecorder.setPreviewDisplay(null);

            // stop can throw a RuntimeException, for example when it is called too soon after
            // start. Both branches release the recorder, so mRecorder always ends up null.
            mRecorder.stop();
            onReleaseRecorder();

        } catch (Exception e) {
            e.printStackTrace();
            onReleaseRecorder();
        }
    }

    private void onReleaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            // Setting the field to null after release is what every mRecorder check elsewhere
            // relies on.
            mRecorder = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The fragment's own touch listener consumes nothing. The audio bar uses audioTouch
        // instead.
        return false;
    }

    public EcWebView getEcWebView() {
        // Returns the field as it is, so it is null before the first visible onCreateView.
        return ecWebView;
    }


    /* ---------------------------语音下部分 结束-------------------------------------*/

}
