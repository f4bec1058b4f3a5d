/*
 * Hosts a web page and relays its requests to native features: the layout comes from an intent
 * extra, the web view is set up with this activity as its chrome, client, progress, error and
 * price-callback listener, and a rich input bar below it takes typed text or held-button audio.
 * Text that is sent, or an audio URL once uploaded, goes back to the page as the "richeditorval"
 * event with a {data:"..."} string. Photo and GPS requests are stored in fields and held until the
 * matching permission-granted callback replays them; other price calls go straight to
 * EcWebDealData. The back key first leaves a full-screen custom view, then steps back through web
 * history, then closes. Subclasses supply isShowProgressWithPageLoad, which runs on every page
 * start and stop.
 */
package com.zenbevel.ichat.price;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.briribex.org.widget.webview.app.TYPlatformApp;
import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.util.HttpUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.common.util.UUIDUtil;
import com.briribex.data.bean.CityBean;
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
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.StringUtils;
import com.tormenia.baselib.utils.TLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.AppUtil;

abstract public class WebBaseActivity extends BaseActivity implements EcWebPriceCallBack,
        EcWebChromeClientListener, EcWebViewProgressListener, EcWebViewClientListener, EcWebViewErrorListener,
            View.OnClickListener,View.OnTouchListener
{
    /**
     * Static, so it is shared by every instance: once something sets it to true, the next instance
     * to resume clears it and sends the page a "resume" event. Later instances then see false.
     */
    public static boolean isFinish;
    protected Button btnTitleBack;
    protected Button btnTitleRight;
    protected TextView titleTextView;
    protected EcWebView ecWebView;
    /**
     * The last price call's mode, id, event name and parameters. They are stored so the permission
     * callbacks can replay the call, and each new onWebPriceCallBack overwrites them.
     * compressImage also adds entries to paramMap.
     */
    private EcPriceMode ecPriceMode;
    private int callId;
    private String eventName;
    private Map<String, Object> paramMap;
    protected View vTitleLayout;

    /**
     * Full-screen custom views from PPXWebChromeClient are added to this container, which is
     * visible only while one is shown.
     */
    private FrameLayout vWebFullAudioLayout;
    private PPXWebChromeClient ppxWebChromeClient;

    public ImageView leftimg;
    public TextView tvTitle;

    private View vEmojiLayout,
            vEmojiAudioLayout,
            vEmojiMsgLayout,
            vEmojiMediaLayout;
    //语音回复
    private View vEmojiSwitchAudioImg;
    private Button vEmojiAudioEdit;
    //文本回复
    private View vEmojiSwitchMsgImg,
            vEmojiMsgFaceImg,
            vEmojiMsgSendBtn,
            vEmojiMsgEditLine;
    private EditText vEmojiMsgEdit;
    private LinearLayout vEmojiViewPagerPoint;
    private ViewPager vEmojiViewPager;

    /**
     * Caps the value read from the COUNT message's arg1. The counter is clamped to 180 and then
     * incremented, so after reaching 180 it stays at 181. Recording is not stopped by this cap.
     */
    private final int MAX_MEDIARECORDER_DURATION = 180;
    /**
     * Message codes for audioRecordHandler. START and RESTART form a polling loop, COUNT is a
     * once-per-second counter, and END cancels both.
     */
    private static final int AUDIO_WHAT_RESTART_RECORD = 0;
    private static final int AUDIO_WHAT_START_RECORD = 1;
    private static final int AUDIO_WHAT_END_RECORD = 2;
    private static final int AUDIO_WHAT_COUNT_RECORD = 3;
    /**
     * Stamped by onStartRecording. On release, a hold of minAudioLong (1000 ms) or less is
     * discarded rather than uploaded.
     */
    private long audioStartTime = 0;
    private final long minAudioLong = 1000;

    /**
     * mRecordAudioFilePath is the file being written and then uploaded, mRecordAudioFileName is
     * its UUID-based name, and mRecordAudioUrl holds the upload result only until it is used.
     */
    private String mRecordAudioFilePath = null,
            mRecordAudioUrl = null,
            mRecordAudioFileName = null;
    private MediaRecorder mRecorder = null;
    /**
     * The value "99" makes onReturnBack close the view without checking web history. The
     * onShowRichEditor parameter of the same name shadows this field and never changes it.
     */
    protected String inputMode = null;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact value "1" selects the adjustPan layout; a missing, empty or other value
        // falls back to activity_web. Both layouts must contain every view id looked up below.
        String data=getIntent().getStringExtra("adjustPan");
        if (!StringUtil.isEmpty(data)&&data.equals("1")) {
            setContentView(R.layout.activity_web_adjustpan);
        } else {
            setContentView(R.layout.activity_web);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        leftimg=(ImageView)findViewById(R.id.iv_title_left);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle= (TextView) findViewById(R.id.tv_title_center);
        vTitleLayout = findViewById(R.id.titleBar);
        // initWebView runs before vWebFullAudioLayout is assigned. This order is safe because the
        // chrome client reads that container only when a custom view is shown. initEmojiView comes
        // last because it calls onShowRichEditor, which needs all the input views.
        initWebView();                                                  //初始化Web页面
        vWebFullAudioLayout = (FrameLayout) findViewById(R.id.web_audiofull_layout);
        initEmojiView();
    }


    /**
     * Turns on JavaScript and plugins, fixes text zoom at 100%, and bypasses the HTTP cache. It
     * also enables DOM storage, file access and an app cache in the app's cache directory. Every
     * listener interface is pointed at this activity, so page events come back to the methods
     * below.
     */
    private void initWebView(){
        ecWebView = (EcWebView) findViewById(R.id.web_ecwebview);
        ecWebView.setJavascript(true);
        ecWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        ecWebView.getSettings().setTextZoom(100);
        ecWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ecWebView.setWebViewClient(new EcWebViewClient(ecWebView));
        // Kept in a field because isFullAudioView and exitFullAudioView need the same instance
        // that the web view calls.
        ppxWebChromeClient = new PPXWebChromeClient(ecWebView);
        ecWebView.setWebChromeClient(ppxWebChromeClient);
        ecWebView.setEcWebChromeClientListener(this);
        ecWebView.setEcWebViewProgressListener(this);
        ecWebView.setEcWebViewClientListener(this);
        ecWebView.setEcWebViewErrorListener(this);
        ecWebView.setEcWebPriceCallBack(this);
        ecWebView.getSettings().setUseWideViewPort(true);
        ecWebView.setScrollToTop(false);
        //启用 DOM 存储
        ecWebView.getSettings().setDomStorageEnabled(true);
        //网页缓存空间 8M
        ecWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        ecWebView.getSettings().setAppCachePath(appCachePath);
        ecWebView.getSettings().setAllowFileAccess(true);
        ecWebView.getSettings().setAppCacheEnabled(true);
    }

    /**
     * Empty or null titles are ignored, so a page without a title keeps the current one.
     * title_text is optional in the layout and is set only when found. The centre title is limited
     * to 300 pixels wide.
     */
    public void setTitle(String strTitle){
        if(!StringUtil.isEmpty(strTitle)) {
            titleTextView = (TextView) findViewById(R.id.title_text);
            if (titleTextView != null)
                titleTextView.setText(strTitle);
            if (tvTitle!=null) {
                tvTitle.setText(strTitle);
                tvTitle.setMaxWidth(300);
            }
        }
    }

    /**
     * Binds the input bar views and routes taps to onClick. The audio bar uses a touch listener
     * instead, because recording lasts from press to release.
     */
    private void initEmojiView() {
        vEmojiLayout = findViewById(R.id.web_emoji_layout);
        vEmojiAudioLayout = findViewById(R.id.webview_emoji_layout_talk_audio_layout);
        vEmojiMsgLayout = findViewById(R.id.webview_emoji_layout_talk_txt_layout);
        vEmojiSwitchAudioImg = findViewById(R.id.webview_emoji_layout_btn_msg_switch_audio);
        vEmojiSwitchMsgImg = findViewById(R.id.webview_emoji_layout_btn_msg_switch_board);
        vEmojiAudioEdit = (Button) findViewById(R.id.webview_emoji_layout_btn_talk_audio_bar);
        vEmojiMsgFaceImg = findViewById(R.id.webview_emoji_layout_btn_msg_face);
        vEmojiMsgEdit = (EditText) findViewById(R.id.webview_emoji_layout_edit_message);
        vEmojiMsgSendBtn = findViewById(R.id.webview_emoji_layout_btn_msg_sendmsg);
        vEmojiMsgEditLine = findViewById(R.id.webview_emoji_layout_msg_line);
        vEmojiMediaLayout = findViewById(R.id.webview_emoji_layout_layout_emoji);
        vEmojiViewPager = (ViewPager) findViewById(R.id.webview_emoji_layout_viewpager_emoji);
        vEmojiViewPagerPoint = (LinearLayout) findViewById(R.id.webview_emoji_layout_layout_emoji_page);


        vEmojiSwitchAudioImg.setOnClickListener(this);
        vEmojiSwitchMsgImg.setOnClickListener(this);
        vEmojiMsgEdit.setOnClickListener(this);
        vEmojiMsgSendBtn.setOnClickListener(this);
        vEmojiMsgFaceImg.setOnClickListener(this);
        vEmojiAudioEdit.setOnTouchListener(audioTouch);

        // Sets the starting state from intent extras. Without "callricheditor" the whole bar is
        // hidden, and the content always starts empty.
        onShowRichEditor(getIntent().getBooleanExtra("callricheditor",false),getIntent().getStringExtra("richInputMode"),"",getIntent().getStringExtra("richeditorhint"));
    }

    /**
     * Uploads the file at mRecordAudioFilePath on a new thread, reading the "data" field of the
     * response as the URL. On the UI thread, a null or empty URL, including one from a failed
     * request, ends silently. If vClk is given, it is invoked with a null view and mRecordAudioUrl
     * stays set for it to read. Otherwise the page receives {data:"<url>"} and the field is
     * cleared.
     */
    public void onSendAudio(final String audioUrl,final View.OnClickListener vClk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<String>();
                list.add(mRecordAudioFilePath);
                // The upload request takes a list of paths, so the single recording is wrapped in
                // a one-element list.
                Request request = KxRequestDataHttp.getRequestByUploadAudio(list, Request.RequestType.Request_HttpFileDEF);
                Response response = HttpUtil.sendData(request);
                String url = null;
                if (response != null) {
                    url = (String) response.get("data");
                }
                final String uploadedUrl = url;
                // The result is applied on the main thread because the web view and
                // mRecordAudioUrl are used from there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordAudioUrl = uploadedUrl;
                        if (StringUtil.isEmpty(mRecordAudioUrl))
                            return;
                        if(vClk!=null)
                            vClk.onClick(null);
                        else {
                            String returnVal = String.format("{data:\"%s\"}", mRecordAudioUrl);
                            getEcWebView().loadPriceExcEventCallBack("richeditorval", returnVal);
                            mRecordAudioUrl = null;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns a new path at the external storage root named <UUID>.mp3 and records the name in
     * mRecordAudioFileName. With no SD card it shows a toast and returns null.
     */
    private String getRecordAudioFileName() {
        if (!StorageUtil.isSDcardExist()) {
            ToastUtil.showToast(this, "请插入sd卡!");
            return null;
        }
        mRecordAudioFileName = UUIDUtil.getUUID() + ".mp3";
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mRecordAudioFileName;
    }

    /**
     * The path is assigned inside the condition, so a null path aborts before any recorder exists.
     * On any exception the recorder is released, leaving mRecorder null, and a toast is shown.
     * audioStartTime is stamped even after a failure, so the length check on release still
     * measures from the press.
     */
    private void onStartRecording() {
        try {
            if (null == (mRecordAudioFilePath = getRecordAudioFileName())) {
                return;
            }
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setOutputFile(mRecordAudioFilePath);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            onReleaseRecorder();
            ToastUtil.showToast(this, "录制失败!");
        }
        audioStartTime = System.currentTimeMillis();
    }

    /**
     * Listeners are detached before stop so no callbacks arrive during teardown.
     * MediaRecorder.stop throws if nothing valid was recorded, so the exception is caught, and the
     * finally block releases the recorder in every case.
     */
    private void onStopRecording() {
        if (null == mRecorder) {
            return;
        }
        try {
            mRecorder.setOnErrorListener(null);
            mRecorder.setOnInfoListener(null);
            mRecorder.setPreviewDisplay(null);
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onReleaseRecorder();
        }
    }

    /**
     * Nulling the field makes repeat calls harmless. It also tells audioRecordHandler that
     * recording has ended.
     */
    private void onReleaseRecorder() {
        if (null != mRecorder) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Returning false on every event lets the Button's own touch handling run. Because the button
     * consumes the down event, the later UP or CANCEL still reaches this listener.
     */
    private View.OnTouchListener audioTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!StorageUtil.isSDcardExist()) {
                        ToastUtil.showToast(view.getContext(), "请插入sd卡");
                        return false;
                    }
                    // The handler messages are queued before recording starts, but they run only
                    // after this touch callback returns, so mRecorder is already set when they are
                    // handled. The counter starts at arg1 = 0.
                    audioRecordHandler.sendEmptyMessage(AUDIO_WHAT_START_RECORD);
                    Message msg = Message.obtain(audioRecordHandler, AUDIO_WHAT_COUNT_RECORD);
                    msg.arg1 = 0;
                    audioRecordHandler.sendMessage(msg);
                    onStartRecording();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // If the SD card vanished during the hold, nothing is stopped here. The
                    // recorder and the handler loops then keep running until mRecorder becomes
                    // null.
                    if (StorageUtil.isSDcardExist()) {
                        onStopRecording();
                        audioRecordHandler.sendMessage(Message.obtain(audioRecordHandler, AUDIO_WHAT_END_RECORD));
                        // Example: press at 0 ms and release at 800 ms gives 800 ≤ 1000, so the
                        // path is cleared and "too short" is shown. Release at 1500 ms uploads the
                        // file.
                        if (System.currentTimeMillis() - audioStartTime <= minAudioLong) {
                            mRecordAudioFilePath = mRecordAudioFileName = null;
                            ToastUtil.showLongToast(view.getContext(), "录音时间太短");
                        } else
                            onSendAudio(mRecordAudioFilePath,null);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main thread's looper. START and RESTART call each other while a recorder exists, and
     * COUNT reschedules itself each second. END removes all three so both loops stop.
     */
    Handler audioRecordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUDIO_WHAT_RESTART_RECORD:
                    // RESTART waits 50 ms and START waits 100 ms, so the recorder is polled about
                    // every 150 ms.
                    sendEmptyMessageDelayed(AUDIO_WHAT_START_RECORD, 50);
                    break;
                case AUDIO_WHAT_START_RECORD:
                    if (null != mRecorder) {
                        try {
                            // The amplitude value is discarded, and a RuntimeException from a
                            // recorder in a bad state is swallowed so the loop survives.
                            mRecorder.getMaxAmplitude();
                        } catch (RuntimeException e) {
                        }
                        sendEmptyMessageDelayed(AUDIO_WHAT_RESTART_RECORD, 100);
                    }
                    break;
                case AUDIO_WHAT_END_RECORD:
                    removeMessages(AUDIO_WHAT_START_RECORD);
                    removeMessages(AUDIO_WHAT_RESTART_RECORD);
                    removeMessages(AUDIO_WHAT_COUNT_RECORD);
                    break;
                case AUDIO_WHAT_COUNT_RECORD:
                    int duration = msg.arg1;
                    // Example: arg1 179 becomes 180, which schedules 180. Then 180 stays 180 and
                    // schedules 181, and 181 is clamped to 180, which schedules 181 again.
                    duration = duration >= MAX_MEDIARECORDER_DURATION ? MAX_MEDIARECORDER_DURATION : duration;
                    Message newMsg = Message.obtain(audioRecordHandler, AUDIO_WHAT_COUNT_RECORD);
                    newMsg.arg1 = (duration + 1);
                    // Once mRecorder is null the next tick is never posted, so the counter ends
                    // even without an END message.
                    if (null == mRecorder)
                        newMsg.arg1 = 0;
                    else
                        sendMessageDelayed(newMsg, 1000);
                    break;
            }
        }
    };


    /**
     * For inputMode, "1" shows the text row with no switch, "2" shows the audio row with no
     * switch, "3" shows the text row with a switch to audio, and null, empty or any other value
     * acts as "1". Null content and hint become empty. When bShowRichEditor is false, the bar is
     * hidden and the text field is left untouched.
     */
    public void onShowRichEditor(boolean bShowRichEditor, String inputMode, String content, String hint) {
        if (hint == null)
            hint = "";

        if (content == null)
            content = "";

        if (bShowRichEditor) {
            if (inputMode != null && inputMode.length() > 0) {
                if (inputMode.equals("1")) {
                    onShowMsgEditor(false);
                } else if (inputMode.equals("2")) {
                    onShowAudioEditor(false);
                } else if (inputMode.equals("3")) {
                    onShowMsgEditor(true);
                } else {
                    onShowMsgEditor(false);
                }
            } else {
                onShowMsgEditor(false);
            }

            // The text field is filled even in audio mode, where it is hidden, so switching back
            // to text shows the content and hint.
            vEmojiMsgEdit.setText(content);
            vEmojiMsgEdit.setHint(hint);
            vEmojiMsgEdit.setSingleLine(false);
        } else {
            vEmojiLayout.setVisibility(View.GONE);
        }
    }



    //显示语音输入界面
    private void onShowAudioEditor(boolean canSwitch) {
        // Shows the bar with only the audio row, hiding the text row, its send button and its
        // underline. canSwitch decides whether the button back to the keyboard appears, and any
        // open emoji panel is closed.
        vEmojiLayout.setVisibility(View.VISIBLE);
        vEmojiAudioLayout.setVisibility(View.VISIBLE);
        vEmojiMsgLayout.setVisibility(View.GONE);
        vEmojiMsgSendBtn.setVisibility(View.GONE);
        vEmojiMsgEditLine.setVisibility(View.GONE);

        vEmojiSwitchMsgImg.setVisibility(canSwitch == true ? View.VISIBLE : View.GONE);
        onHideFaceView();
    }

    /**
     * Hides the emoji panel. onShowFaceView in this class never makes the panel visible.
     */
    protected void onHideFaceView() {
        vEmojiMediaLayout.setVisibility(View.GONE);
    }



    /**
     * The reverse of the audio layout: the text row, send button and underline are shown and the
     * audio row is hidden. canSwitch controls the button to audio, and the emoji panel is left as
     * it is.
     */
    private void onShowMsgEditor(boolean canSwitch) {
        vEmojiLayout.setVisibility(View.VISIBLE);
        vEmojiAudioLayout.setVisibility(View.GONE);
        vEmojiMsgLayout.setVisibility(View.VISIBLE);
        vEmojiMsgSendBtn.setVisibility(View.VISIBLE);
        vEmojiMsgEditLine.setVisibility(View.VISIBLE);

        vEmojiSwitchAudioImg.setVisibility(canSwitch == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the back step was handled inside web history. In "99" mode the view is
     * closed whatever the history holds, and inputMode is reset to "" so later presses use the
     * history path. Otherwise the web view goes back if it can, or the view is closed and the
     * superclass decides.
     */
    @Override
    protected boolean onReturnBack() {
        if("99".equals(inputMode)) {
            EcWebDealData.closeUrlView(this, null, true);
            inputMode = "";
            return super.onReturnBack();
        }else {
            if (canGoBack()) {
                ecWebView.goBack();

                return true;
            } else {
                EcWebDealData.closeUrlView(this, null, true);

                return super.onReturnBack();
            }
        }
    }

    /**
     * Calls from the web layer use the same back logic as the hardware key.
     */
    @Override
    public void goBack() {
        onReturnBack();
    }


    /**
     * Returns false after onDestroy has nulled ecWebView.
     */
    public boolean canGoBack() {
        if (ecWebView != null)
            return ecWebView.canGoBack();

        return false;
    }

    /**
     * Titles beginning with "http", usually a bare URL, are skipped so they do not replace a
     * readable title. title must be non-null.
     */
    @Override
    public void getWebViewTitle(String title) {
        if (!title.startsWith("http"))
            setTitle(title);
    }

    @Override
    public boolean onJsShowDialog(EcWebViewMode ecWebViewMode, WebView view, String url, String message, final JsResult result) {
        return EcWebDealData.onJsShowDialog(this, ecWebViewMode, view, url, message, result);
    }

    @Override
    public Object loadResourse(String url) {
        return EcWebDealData.loadResource(ecWebView, url);
    }

    @Override
    public String getScheme() {
        return TYPlatformApp.THIRD_PARTY_APP;
    }

    @Override
    public boolean isValidPay(WebView web, String url, boolean clientRedir) {
        return false;
    }

    /**
     * The return value of isShowProgressWithPageLoad is not used here; subclasses act on page
     * start and stop inside it.
     */
    @Override
    public void onPageStartProgress() {
        isShowProgressWithPageLoad();
    }

    @Override
    public void onPageStopProgress(String url) {
        ecWebView.getUrl();
        isShowProgressWithPageLoad();
    }

    /**
     * The call is stored first so a permission callback can replay it. For getPhoto in
     * Price_GetPhoto_All, or openGPS in Price_Default, a true isThanM() requests the permission
     * with code 1 and returns null. The page then gets its result when
     * onTakePhotosPermissionSuccess or onLocationPermissionSuccess forwards the stored call. Any
     * other event name in those two modes returns null without being forwarded. All other modes
     * are forwarded at once.
     */
    @Override
    public Object onWebPriceCallBack(EcPriceMode ecPriceMode, int i, String s, Map<String, Object> map) {

        this.ecPriceMode = ecPriceMode;
        this.callId = i;
        this.eventName = s;
        this.paramMap = map;

        switch (ecPriceMode) {
            case Price_GetPhoto_All:
                if ("getPhoto".equals(eventName)) {
                    if (getPermissionManagerUtil().isThanM()) {
                        getPermissionManagerUtil().requestTakephotosPermissions(1);
                    } else {
                        return EcWebDealData.onWebPriceCallBack(this, getEcWebView(), ecPriceMode, i, s, map);
                    }
                }
                break;
            case Price_Default:
                if ("openGPS".equals(eventName)) {
                    if (getPermissionManagerUtil().isThanM()) {
                        getPermissionManagerUtil().requestLocationPermission(1);
                    } else {
                        return EcWebDealData.onWebPriceCallBack(this, getEcWebView(), ecPriceMode, i, s, map);
                    }
                }
                break;
            default:
                return EcWebDealData.onWebPriceCallBack(this, getEcWebView(), ecPriceMode, i, s, map);

        }


        return null;
    }

    /**
     * Only request code 100 is handled here; other codes go only to the superclass. Only the first
     * selected file is checked for a gif suffix, and if it matches, the whole selection is dropped
     * with a toast. A missing or empty "select_result" shows a different toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: ");
        // 处理多选
        if (requestCode == 100) {
            if (data != null && data.getStringArrayListExtra("select_result") != null
                    && data.getStringArrayListExtra("select_result").size() > 0) {
                final ArrayList<String> files = data.getStringArrayListExtra("select_result");
                if (files == null || files.size() == 0) {
                    return;
                }
                final String from_type = data.getStringExtra("from_type");
                final List<String> image_path_list = new ArrayList<>();
                if (StringUtils.getSuffix(files.get(0)).equals("gif")) {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("A02_02_L077"));
                } else {
                    // Each file is compressed separately, but all of them share image_path_list.
                    // compressImage fires the page trigger when the list length reaches
                    // files.size().
                    for (String strFile : files) {
                        // 图片压缩
                        compressImage(files,image_path_list,strFile, from_type);
                    }
                }

            } else {
                com.zenbevel.ichat.util.ToastUtil.showToast(this, InternationalizationHelper.getString("A03_01_L065"));
            }
        }
    }

    /**
     * The ChatMessage exists only to carry the path, used as both file path and name, into
     * BaseChatModel.compressImage. Example: with three files selected, the trigger fires after the
     * third success. If any file fails or errors, the count never reaches the total and no trigger
     * is sent. paramMap must already hold a map from an earlier price call.
     */
    protected void compressImage(List<String> files,List<String> image_path_list,String strFile,final String from_type){
        ChatMessage message = new ChatMessage();
        message.setFilePath(strFile);
        message.setFileName(strFile);
        message.setToUserId("");
        BaseChatModel model;
        model = new BaseChatModel(this);
        model.compressImage(null, message, new IDealCallback() {
            @Override
            public void onSuccess(Object s) {
                File compressFile = (File) s;
                image_path_list.add(compressFile.getAbsolutePath());
                if (image_path_list.size() == files.size()) {
                    // The collected paths and the "from_type" extra are added to the stored
                    // price-call parameters, then sent to the page as "uploadIdCardImage".
                    paramMap.put("image_path_list", image_path_list);
                    paramMap.put("from", from_type);
                    EcWebDealData.Trigger(WebBaseActivity.this, getEcWebView(), EcPriceMode.Price_Trigger, "uploadIdCardImage", paramMap);
                }
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onFailed(Object s) {
                ToastUtil.showToast(WebBaseActivity.this, (String) s);
            }
        });
    }

    public void showImgWithPhoto(List<String> imgPathList, List<Bitmap> imgBitmapList) {
    }

    /**
     * Replays the call stored by onWebPriceCallBack, now that the location permission is granted.
     */
    @Override
    public void onLocationPermissionSuccess(int code) {
        super.onLocationPermissionSuccess(code);
        EcWebDealData.onWebPriceCallBack(this, getEcWebView(), ecPriceMode, callId, eventName, paramMap);
    }

    @Override
    public void onTakePhotosPermissionSuccess(int code) {
        // Replays the stored photo request once the camera or storage permission is granted.
        EcWebDealData.onWebPriceCallBack(this, getEcWebView(), ecPriceMode, callId, eventName, paramMap);
    }

    /**
     * On ERROR_CONNECT the app cache is cleared through AppUtil and the failing URL is loaded
     * again. Every other error shows "<message>(<code>)", for example "timeout(-8)".
     */
    @Override
    public void loadError(int errorCode, String errorMsg, String failingUrl) {
        if (errorCode == WebViewClient.ERROR_CONNECT) {
            AppUtil.clearCache(getCurrentContext());
            ecWebView.loadUrl(failingUrl);
        } else
            ToastUtil.showToast(this, String.format("%s(%d)", errorMsg, errorCode));
    }

    @Override
    public void onShowLoading(int newProgress) {

    }

    @Override
    public void onShowProgress(int newProgress) {

    }

    /**
     * Logs the message text, line number and source for every console message, and always returns
     * true.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        TLogUtils.log().d("onConsoleMessage" + String.format("msg: %s \r\n line: %d \r\n for %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
        return true;
    }


    /**
     * The separate date and time parts are not used; only the result string matters. An empty
     * result sends code -1 with "", and anything else sends code 0 with the string.
     */
    public void onDataFinished(String result, int year, int monthOfYear, int dayOfMonth, int hour, int minute, int second) {


        if (StringUtil.isEmpty(result))
            ecWebView.loadPriceExcCallBackGetDate(-1, "");
        else
            ecWebView.loadPriceExcCallBackGetDate(0, result);

    }

    /**
     * Each null level sends an empty id and name. Example: a province and city with a null
     * district send townId and townName as "".
     */
    public void onAreaChangeFinished(CityBean province, CityBean city, CityBean district) {
        String provinceId = "",
                provinceName = "";
        String cityId = "",
                cityName = "";
        String townId = "",
                townName = "";

        if (province != null) {
            provinceId = province.getAid();
            provinceName = province.getAreaname();
        }

        if (city != null) {
            cityId = city.getAid();
            cityName = city.getAreaname();
        }

        if (district != null) {
            townId = district.getAid();
            townName = district.getAreaname();
        }

        ecWebView.loadPriceExcCallBackGetAddr(provinceId, provinceName, cityId, cityName, townId, townName);
    }

    public void DealData(Response response) {

    }

    @Override
    public void sslError(SslErrorHandler handler, SslError error) {

    }


    @Override
    public void onClick(View v) {
        // Taps on the message field only close an open emoji panel. The send button escapes the
        // text, delivers it to the page, then clears the field.
        switch (v.getId()) {
            case R.id.webview_emoji_layout_btn_msg_switch_audio:
                onShowAudioEditor(true);
                break;
            case R.id.webview_emoji_layout_btn_msg_switch_board:
                onShowMsgEditor(true);
                break;
            case R.id.webview_emoji_layout_edit_message:
                if (vEmojiMediaLayout.getVisibility() == View.VISIBLE)
                    onHideFaceView();
                break;
            case R.id.webview_emoji_layout_btn_msg_sendmsg: {
                hideSoftInput(vEmojiMsgEdit);
                onHideFaceView();
                // Example: typing He said "hi" on one line and ok on the next sends {data:"He said
                // &quothi&quot<br>ok"}.
                String returnVal = String.format("{data:\"%s\"}", replaceString(vEmojiMsgEdit.getText().toString()));
                getEcWebView().loadPriceExcEventCallBack("richeditorval", returnVal);
                vEmojiMsgEdit.setText("");
            }
            break;
            case R.id.webview_emoji_layout_btn_msg_face:
                if (vEmojiMediaLayout.getVisibility() == View.VISIBLE) {
                    onHideFaceView();
                } else
                    onShowFaceView();
                break;
        }
    }

    /**
     * Hides the keyboard and gives focus back to the text field. It does not show
     * vEmojiMediaLayout, so the face button only ever hides that panel.
     */
    protected void onShowFaceView() {
        hideSoftInput(vEmojiMsgEdit);
        vEmojiMsgEdit.requestFocus();
    }

    /**
     * Backslashes are doubled first, so the later replacements add none of their own. "\r\n" is
     * handled before a lone "\n" or "\r", so a CRLF becomes one <br> instead of two. Quotes become
     * &quot without a semicolon, so the text cannot end the data:"..." string. The indexOf checks
     * only skip work when a character is absent.
     */
    private String replaceString(String tempStr) {
        if (tempStr.indexOf("\\") >= 0)
            tempStr = tempStr.replace("\\", "\\\\");
        if (tempStr.indexOf("\r\n") >= 0)
            tempStr = tempStr.replaceAll("\r\n", "<br>");
        if (tempStr.indexOf("\n") >= 0)
            tempStr = tempStr.replaceAll("\n", "<br>");
        if (tempStr.indexOf("\r") >= 0)
            tempStr = tempStr.replaceAll("\r", "<br>");
        if (tempStr.indexOf("\"") >= 0)
            tempStr = tempStr.replaceAll("\"", "&quot");

        return tempStr;
    }

    /**
     * The web view resumes on every resume. The "resume" page event is sent only when the static
     * isFinish flag is set, and the flag is cleared at once so it fires a single time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getEcWebView() != null)
            getEcWebView().onResume();
        if(getEcWebView() != null && isFinish){
            isFinish = false;
            getEcWebView().loadPriceExcEventCallBack("resume", null);
        }
    }

    @Override
    public void hideSoftInput() {
        super.hideSoftInput();
    }



    /**
     * Links that StringUtil.isHttpUrl rejects go to an ACTION_VIEW intent limited to browsable
     * apps. If no app matches, the exception is only logged, and true is always returned so the
     * WebView does not load them. A URL containing "topup/blank" sets RESULT_OK and finishes the
     * activity, but false is still returned.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!StringUtil.isHttpUrl(url))// 非 http 链接交给系统处理
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            try {
                ecWebView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        if (url.contains("topup/blank")){
            this.setResult(RESULT_OK);
            this.finish();
        }
        return false;
    }


    @Override
    protected void onPause() {
        // The web view is paused before the superclass pause, the reverse of the order in
        // onResume.
        ecWebView.onPause();
        super.onPause();
    }


    /**
     * The web view is cleared, has JavaScript turned off, and is detached from its parent before
     * destroy. The field is then nulled, so canGoBack returns false afterwards, while other
     * methods that use ecWebView directly need it to be non-null.
     */
    @Override
    protected void onDestroy() {
        ecWebView.removeAllViews();
        ecWebView.clearHistory();
        ecWebView.clearFormData();
        ecWebView.clearMatches();
        ecWebView.clearSslPreferences();
        ecWebView.clearDisappearingChildren();
        ecWebView.clearAnimation();
        ecWebView.getSettings().setJavaScriptEnabled(false);      //销毁Webview
        if (ecWebView.getParent() != null) {
            ((ViewGroup) ecWebView.getParent()).removeView(ecWebView);
        }
        ecWebView.destroy();
        ecWebView = null;
        super.onDestroy();
    }

    public EcWebView getEcWebView() {
        return ecWebView;
    }

    /**
     * Called on each page start and stop; callers in this class ignore its return value.
     */
    abstract public boolean isShowProgressWithPageLoad();

    /**
     * True while a full-screen custom view is shown in vWebFullAudioLayout.
     */
    protected boolean isFullAudioView(){
        return ppxWebChromeClient.isFullAudioView();
    }

    /**
     * Hides the custom view through the chrome client, then forces portrait even if none was
     * shown.
     */
    public void exitFullAudioView(){
        ppxWebChromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press, the full-screen view is closed first, then onReturnBack runs. Only
        // if neither handles it does the superclass get the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(isFullAudioView()){
                exitFullAudioView();
                return true;
            }

            if(onReturnBack())
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setFitsSystemWindows() {
        // Applies fitsSystemWindows to the first child of the content root, which is the inflated
        // layout root; nothing happens if there is no child.
        View mContentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (mContentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mContentView.setFitsSystemWindows(true);
        }
    }

    /**
     * Returning null for the web view title, the key-event override and the no-argument setTitle
     * leaves those choices to subclasses or the defaults.
     */
    @Override
    public String setWebViewTitle() {
        return null;
    }

    @Override
    public boolean overrideKeyEvent(KeyEvent event) {
        return false;
    }

    public String setTitle() {
        return null;
    }

    /**
     * Always returns false, so touches on any view using this listener go on to the view's own
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    /**
     * Shows the page's full-screen custom views inside vWebFullAudioLayout and hides the web view
     * while one is up. A non-null webFullAudioCustomView marks a view as shown, and the stored
     * callback is what tells the WebView it was dismissed.
     */
    class PPXWebChromeClient extends EcWebChromeClient{
        private EcWebView currEcWebView;

        private View webFullAudioCustomView;
        private WebChromeClient.CustomViewCallback webFullAudioCustomViewCallBack;

        public PPXWebChromeClient(EcWebView ecWebView) {
            super(ecWebView);

            currEcWebView = ecWebView;
        }

        public boolean isFullAudioView(){
            return webFullAudioCustomView != null;
        }

        /**
         * Flips orientation: portrait becomes landscape, and landscape or any other value becomes
         * portrait. It runs on both show and hide.
         */
        private void fullScreen() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        /**
         * Orientation is flipped and the web view hidden before the duplicate check. So a second
         * show while one is already up still flips orientation, then tells the new callback it was
         * hidden and keeps the first view.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            fullScreen();
            if(currEcWebView != null)
                currEcWebView.setVisibility(View.INVISIBLE);

            if (webFullAudioCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            vWebFullAudioLayout.addView(view);
            webFullAudioCustomView = view;

            webFullAudioCustomViewCallBack = callback;
            vWebFullAudioLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Orientation flips even when no view is shown. When one is shown, portrait is then
         * forced, the view removed, the state cleared, the stored callback told, and the web view
         * made visible again. Example: shown in landscape, hiding flips to portrait and then
         * portrait is set once more.
         */
        @Override
        public void onHideCustomView() {
            fullScreen();
            if (webFullAudioCustomView == null)
                return;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            webFullAudioCustomView.setVisibility(View.GONE);
            vWebFullAudioLayout.removeView(webFullAudioCustomView);
            webFullAudioCustomView = null;
            vWebFullAudioLayout.setVisibility(View.GONE);
            webFullAudioCustomViewCallBack.onCustomViewHidden();

            WebBaseActivity.this.ecWebView.setVisibility(View.VISIBLE);
        }
    }

}
