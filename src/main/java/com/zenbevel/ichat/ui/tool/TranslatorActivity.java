/*
 * Runs a two-sided translator conversation screen where each side holds a language (leftBean,
 * rightBean) and the user holds that side's microphone or types text to translate toward the other
 * side. Speech flows from RecordManager to onRecordFinish, then to uploadAmrToServer on a pool
 * thread, whose raw reply is parked in leftResult and parsed on the main thread by
 * waitServerResult, which downloads the returned audio and passes it to sendmessage. Typed text
 * goes through newSendInputMessage, which gets the audio inline as hex and writes it to a file.
 * The field oriention, set before recording or typing, fixes the direction and is read again when
 * the result arrives; stored messages are paged back by loadDatas.
 */
package com.zenbevel.ichat.ui.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AmrInputStream;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.TtsMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.TranslateListAdapter;
import com.zenbevel.ichat.audio.RecordStateListener;
import com.zenbevel.ichat.baiduai.MessageStatusRecogListener;
import com.zenbevel.ichat.baiduai.MyRecognizer;
import com.zenbevel.ichat.baiduai.StatusRecogListener;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.TranslateBean;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.redpacket.TransResultBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.downloader.DownloadListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.zenbevel.ichat.view.LoadingDialog;
import com.zenbevel.ichat.view.MyRecyclerView;
import com.zenbevel.im.audio.RecordManager;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.utils.FileUtil;
import com.tormenia.baselib.utils.TLogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;

import utils.filecol.FileSdUtil;

/**
 * Acts as its own listener in three roles: popup dismissal (recordPopup), text-to-speech init, and
 * RecordManager record events, the last registered in initView.
 */
public class TranslatorActivity extends TranslateBasicActivity implements PopupWindow.OnDismissListener, TextToSpeech.OnInitListener, RecordStateListener {
    @BindView(R.id.translate_back_image)
    ImageView backView;
    @BindView(R.id.tranlate_list_layout)
    MyRecyclerView recyclerView;
    @BindView(R.id.left_flag_view)
    CircleImageView leftFlagView;
    @BindView(R.id.left_lang_view)
    TextView leftLangView;
    @BindView(R.id.left_keybord_view)
    ImageView leftKebordView;
    @BindView(R.id.left_audio_view)
    ImageView leftAudioView;
    @BindView(R.id.right_flag_view)
    CircleImageView rightFlagView;
    @BindView(R.id.right_lang_view)
    TextView rightLangView;
    @BindView(R.id.right_keybord_view)
    ImageView rightKebordView;
    @BindView(R.id.right_audio_view)
    ImageView rightAudioView;
    @BindView(R.id.translate_input_shape_view)
    EditText inputEditView;
    @BindView(R.id.tranlate_send_view)
    TextView sendView;
    @BindView(R.id.translate_input_layout)
    LinearLayout inputLayout;
    @BindView(R.id.translate_bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.change_view)
    ImageView changeView;

    /**
     * Looked up by id in initView rather than bound; its pull gesture calls loadDatas to prepend
     * an older page of history.
     */
    SwipeRefreshLayout refreshLayout;
    private TranslateListAdapter adapter;

    /**
     * Ordered oldest at index 0 to newest at the end, and shared by reference with the adapter and
     * recyclerView, so every change must be followed by notifyDataSetChanged on the adapter.
     */
    private List<ChatMessage> messageList;
    /**
     * Main-thread dispatcher created in initView; it is null before that, and each message is
     * routed to handleMsg by its what code.
     */
    protected Handler handler;
    private StatusRecogListener listener;
    /**
     * Latest typed text; afterTextChanged sets it on every edit and the send button reads it, so
     * clearing the field also empties it.
     */
    private String inputContent;
    protected String appId = "YOUR_APP_ID";
    protected String appKey = "YOUR_APP_KEY";
    protected String secretKey = "YOUR_SECRET_KEY";
    private TtsMode ttsMode = TtsMode.ONLINE;
    protected MyRecognizer myRecognizer;
    /**
     * Created in initRecogParams and written by setCurLang, so initRecogParams has to run before
     * any microphone press or setCurLang would hit a null map.
     */
    private Map<String, Object> params;
    /**
     * Locale tag picked by setCurLang from the side's short language type, for example "en"
     * becomes "en-US".
     */
    private String curLangType;
    LoadingDialog juHuaDialog;
    private RecordManager recordManager;
    private AudioManager mAudioManager;
    private String mLoginUserId;
    /**
     * True until the first non-empty page is shown, so only that load jumps the list to the
     * bottom.
     */
    private boolean isFirstLoad;
    private LangBean leftBean, rightBean; //左右的flag和语言
    private static final int LEFT_REQUEST_CODE = 1001; //返回左选叶码
    private static final int RIGHT_REQUEST_CODE = 1002; //返回右选叶码
    /**
     * Holds a send time, not a row id: loadDatas fills it from the oldest shown message or the
     * newest stored one and passes it to the DAO as the paging cursor.
     */
    private long mMinId = 0;  //数据库中聊天记录的最小id
    private int mPageSize = 20; //每页聊天记录数
    /**
     * Turned off once a page request comes back empty.
     */
    private boolean mHasMoreData = true;

    private PopupWindow recordPopup;
    private ImageView recordImage;
    private InputMethodManager imm;
    /**
     * Time of the first back press; 0 means no back press has happened yet.
     */
    private long mExitTime;

    private AudioRecord mAudioRecord = null;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    //设置音频的录制的采样率,可以为8000,16000或者44100
    private int sampleRateInHz = 8000;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    private int bufferSizeInBytes = 0;
    /**
     * Loop flag for writeDateTOFile; that loop keeps reading audio only while it stays true.
     */
    private boolean isRecord = false;// 设置正在录制的状态
    /**
     * Directory under external storage where writeDateTOFile writes leftAudioName; it is created
     * with a single mkdir call if missing.
     */
    private String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "A_2U";
    private String AudioName1 = "test111.pcm";
    private String NewAudioName = "test.wav";
    private String leftAudioName = "left.pcm";
    private String leftAmrName = "left.amr";
    /**
     * Suffix that, joined to the login user id, keys this screen's history in ChatMessageDao;
     * clearRecords builds the table name as "msg_" + user id + this suffix.
     */
    private static final String TRANSLATOR_ID = "_translator";
    private MediaPlayer mediaPlayer;
    private String leftResult = "";
    /**
     * Message code 10000 for "upload finished"; it cannot collide with the hex codes handleMsg
     * also uses, the largest of which, 0x700, is 1792.
     */
    private final int GET_SERVER_RESULTS = 1000 * 10;
    /**
     * Kept apart from handler so a touch release can close the popup through a posted message,
     * after the current touch dispatch has returned.
     */
    private Handler mhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissPopup();
        }
    };
    /**
     * Speaking side, 0 for left and 1 for right; touches and clicks set it before recording or
     * typing, and uploadAmrToServer, sendMessage and sendmessage read it later, so its value when
     * the result arrives decides the direction.
     */
    private int oriention;

    /**
     * The layout is set first because ButterKnife.bind needs the content view, and initView runs
     * after bind because it touches the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_translator_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creates the loading dialog only once; until this has run, juHuaShow does nothing because
        // the dialog is still null.
        juHuaInit();
    }

    /**
     * Order matters here: messageList and adapter are built before loadDatas fills them, and
     * handler is created before initRecogParams hands it to the recognition listener.
     */
    private void initView() {
        rightTv.setText(InternationalizationHelper.getString("A03_01_B010"));
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecords();
            }
        });
        // Speaker logging is enabled only when the location helper reports the device in China.
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            initSpeaker();
        }
        isFirstLoad = true;
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // The spinner stays until loadDatas finishes, and both of loadDatas' return paths switch
        // it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeResources(R.color.text_select,
                R.color.dialog_normal,
                R.color.color_violet);
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获取下载器实例
        Downloader.getInstance().init(FileUtil.getmVoicesDir() + File.separator + mLoginUserId);
        recordManager = RecordManager.getInstance();
        // Registers this activity so that onRecordStart, onRecordFinish and onRecordVolumeChange
        // are delivered here.
        recordManager.setVoiceVolumeListener(this);
        getPermissionManagerUtil().requestWriteExternalPermission(0);
        tvTitle.setText(InternationalizationHelper.getString("A01_04_L029"));
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        sendView.setText(InternationalizationHelper.getString("A03_01_B001"));
        SpannableString ss = new SpannableString(InternationalizationHelper.getString("A03_04_L081"));//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEditView.setHint(ss);
        inputEditView.addTextChangedListener(textWatcher);
        leftBean = new LangBean();
        rightBean = new LangBean();
        showDefaultFlag();
        // Created before the adapter because the adapter and recyclerView keep this same list
        // instance.
        messageList = new ArrayList();
        adapter = new TranslateListAdapter(messageList, getCurrentContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setMessageList(messageList);
        loadDatas();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDatas();
            }
        });
        // Must exist before initRecogParams below, which passes it to MessageStatusRecogListener;
        // swapping the two lines would pass null.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        initRecogParams();
        // Press-and-hold recording for the left side: DOWN starts recording and UP or CANCEL stops
        // it, after which RecordManager reports the file through onRecordFinish.
        leftAudioView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event object is changed to MOVE and sent again to this same view, where the
                // empty MOVE branch consumes it; the rest of this DOWN branch still runs because
                // the branch was already chosen.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    event.setAction(MotionEvent.ACTION_MOVE);
                    v.dispatchTouchEvent(event);
                    // Side and recognizer language are fixed before recording starts, so the
                    // result is attributed to the left speaker.
                    oriention = 0;
                    if (leftBean != null) {
                        setCurLang(leftBean.getType());
                    }
                    // Recording is started before the permission flow below; in China the
                    // permission helper is used, and its success callback onAudioPermissionSuccess
                    // shows the popup.
                    audioStartRecord();
                    if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                        getPermissionManagerUtil().requestAudioPermission(0);
                    } else {
                        if (ActivityCompat.checkSelfPermission(TranslatorActivity.this, Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(TranslatorActivity.this,
                                    Manifest.permission.RECORD_AUDIO)) {
                                showPermissionMessageDialog();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(TranslatorActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        REQUEST_RECORD_AUDIO_PERMISSION);
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Closing the popup goes through mhand so it runs after this touch dispatch,
                    // and stopping RecordManager leads to onRecordFinish with the recorded file.
                    mhand.sendEmptyMessage(0);
                    audioStopRecord();
                }
                // Consuming every event means the view's click listener never fires from a touch
                // here, so the left_audio_view case in onViewClicked is not reached this way.
                return true;
            }
        });
        // Mirror of the left listener with oriention 1 and the right side's language.
        rightAudioView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    event.setAction(MotionEvent.ACTION_MOVE);
                    v.dispatchTouchEvent(event);
                    oriention = 1;
                    if (rightBean != null) {
                        setCurLang(rightBean.getType());
                    }
                    audioStartRecord();
                    if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                        getPermissionManagerUtil().requestAudioPermission(0);
                    } else {
                        if (ActivityCompat.checkSelfPermission(TranslatorActivity.this, Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(TranslatorActivity.this,
                                    Manifest.permission.RECORD_AUDIO)) {
                                showPermissionMessageDialog();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(TranslatorActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        REQUEST_RECORD_AUDIO_PERMISSION);
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mhand.sendEmptyMessage(0);
                    audioStopRecord();
                }
                return true;
            }
        });
        initPopup();  //初始化录音弹出框
    }

    private static final String TEMP_DIR = "/sdcard/baiduTTS";
    private static final String TEXT_FILENAME = TEMP_DIR + "/" + "bd_etts_text.dat";
    private static final String MODEL_FILENAME = TEMP_DIR + "/"
            + "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";


    /**
     * Deletes the stored history, then empties the list and reloads; because the table is now
     * empty, the reload marks mHasMoreData false and refreshes the view.
     */
    private void clearRecords() {
        try {
            // A failed delete only shows a toast; the list below is cleared anyway.
            ChatMessageDao.getInstance().deleteAllRecordsInTable("msg_" + mLoginUserId + TRANSLATOR_ID);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, InternationalizationHelper.getString("A05_01_L155"));
        }
        messageList.clear();
        loadDatas();
    }

    /**
     * Loads one page of up to mPageSize messages older than a cursor and puts it before the rows
     * already shown.
     */
    private void loadDatas() {
        // With rows showing, the cursor is the send time of the oldest row at index 0, so each
        // pull goes further back.
        if (messageList.size() > 0) {
            mMinId = messageList.get(0).getTimeSend();
        } else {
            ChatMessage lastChatMessage = ChatMessageDao.getInstance().getLastChatMessage(
                    mLoginUserId, TRANSLATOR_ID);
            // On an empty list the cursor is taken two above the newest stored send time, for
            // example 5000 gives 5002; with no stored message the current time is used instead.
            if (lastChatMessage != null && lastChatMessage.getTimeSend() != 0) {
                mMinId = lastChatMessage.getTimeSendO() + 2;
            } else {
                mMinId = TimeUtils.sk_time_current_time();
            }
        }
        List<ChatMessage> newMsgList = ChatMessageDao.getInstance().getSingleChatMessages(
                mLoginUserId, TRANSLATOR_ID, mMinId, mPageSize);
        // An empty or null page ends paging, but the spinner still has to be turned off.
        if (newMsgList == null || newMsgList.size() == 0) {
            mHasMoreData = false;
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            return;
        }
        // Each row is inserted at index 0, which reverses the page and places it ahead of existing
        // rows: page [m3, m2, m1] with existing [m4] becomes [m1, m2, m3, m4].
        for (int i = 0; i < newMsgList.size(); i++) {
            ChatMessage newMsg = newMsgList.get(i);
            messageList.add(0, newMsg);
        }

        if (isFirstLoad) {
            recyclerView.scrollToBottom();
            isFirstLoad = false;
        }
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * 初始化录音图标弹出框
     */
    private void initPopup() {
        // Builds the popup shown while recording; the image level of recordImage later shows the
        // current volume.
        View contentView = getLayoutInflater().inflate(R.layout.popup_showtranslate, null);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(contentView);
        recordPopup = new PopupWindow(contentView);
        // Focusable and not closable by an outside touch, so it stays up until dismissPopup runs.
        recordPopup.setFocusable(true);
        recordPopup.setOutsideTouchable(false);
        recordPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        recordPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        recordPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dismissal calls onDismiss, which stops the volume timer outside China.
        recordPopup.setOnDismissListener(this);
        TextView tipView = (TextView) contentView.findViewById(R.id.voice_tip);
        recordImage = (ImageView) contentView.findViewById(R.id.microphone_image_view);
        tipView.setText(InternationalizationHelper.getString("A05_01_L025"));
        recordImage.setImageLevel(0);
    }

    /**
     * Timer created by timer1; onDismiss cancels it and sets it back to null.
     */
    private Timer timer;

    /**
     * Sends a random volume level every 500 ms, starting after 500 ms.
     */
    public void timer1() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Math.random() is in [0, 1), so rawLevel is in [1, 8) and the cast yields a level
                // from 1 to 7.
                double rawLevel = Math.random() * 7 + 1;
                int level = (int) rawLevel;
                Message msg = new Message();
                msg.what = 0x700;
                msg.obj = String.valueOf(level);
                handler.sendMessage(msg);
            }
        }, 500, 500);
    }

    /**
     * 显示peopup
     */
    private void showPopup() {
        // Only shown when not already visible, centered over the window's decor view of mContext
        // cast to Activity.
        if (!recordPopup.isShowing())
            recordPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 取消popup
     */
    private void dismissPopup() {
        if (recordPopup.isShowing())
            recordPopup.dismiss();
    }

    /**
     * Only logs the text-to-speech init result.
     */
    @Override
    public void onInit(int status) {
        System.out.print("tts 回调");
        if (status == TextToSpeech.SUCCESS) {
            System.out.println("成功");
        }
    }

    /**
     * Dispatches handler messages by what code; every code expects a String in obj.
     */
    protected void handleMsg(Message msg) {
        // A message with no obj, such as an empty message, just closes the popup and skips the
        // switch.
        if (msg.obj == null) {
            dismissPopup();
            return;
        }
        String str = (String) msg.obj;
        System.out.println("当前内容： " + str);
        switch (msg.what) {
            // Recognized speech text: the popup is closed and the text goes through the
            // text-translation path in sendMessage.
            case 0x200:
                dismissPopup();
                sendMessage(str);
                break;
            // Sent by uploadAmrToServer once the upload returns; an empty language pair only
            // closes the loading dialog.
            case GET_SERVER_RESULTS:
                if (!TextUtils.isEmpty(str)) {
                    // The payload must be "origin,target" and contain a comma. It is split at the
                    // first comma, so "zh,en" gives "zh" and "en"; without a comma substring(0,
                    // -1) throws.
                    waitServerResult(str.substring(0, str.indexOf(",")), str.substring(str.indexOf(",") + 1));
                } else juHuaDismiss();
                break;
            case 0x500:
                break;
            // Recognition error: the popup closes, a localized toast is shown, and the raw text is
            // logged.
            case 0x400:
                dismissPopup();
                ToastUtil.showToast(TranslatorActivity.this, InternationalizationHelper.getString("A03_04_L086"));
                Log.e("recognize", str);
                break;
            case 0x300:
                dismissPopup();
                break;
            // Debounced copy of the typed text, posted 500 ms after the last edit by textWatcher.
            case 0x100:
                inputContent = str;
                break;
            // Volume level for recordImage; obj must be a decimal string, since parseInt throws on
            // anything else.
            case 0x700:
                System.out.println("  =================  " + str);
                if (!TextUtils.isEmpty(str)) {
                    int volum = Integer.parseInt(str);
                    // Wraps the level into 0 to 13, for example 20 becomes 6.
                    volum = volum % 14;
                    if (volum > 14)
                        volum = 14;
                    recordImage.setImageLevel(volum);
                }
                break;
            // Any other code treats obj as a message to show directly in a toast.
            default:
                dismissPopup();
                ToastUtil.showToast(TranslatorActivity.this, str);
                break;
        }
    }

    /**
     * Outside China the map stays empty and listener stays null; inside, volume callbacks are
     * requested and the listener reports into handler.
     */
    private void initRecogParams() {
        params = new LinkedHashMap<>();
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            params.put("accept-audio-volume", true);
            listener = new MessageStatusRecogListener(handler);
        }
    }

    private void showPermissionMessageDialog() {
    }

    /**
     * The timer is cancelled only outside China; resetting it to null lets a later timer1 call
     * make a new one.
     */
    @Override
    public void onDismiss() {
        if (!MyApplication.getInstance().getLocationHelper().isInChina() && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Picks the default pair from the persisted app language, falling back to the device language;
     * for a value other than "zh", "en" or "tw", both beans keep their freshly made state.
     */
    private void showDefaultFlag() {
        if (LocaleHelper.getPersistedData(TranslatorActivity.this, Locale.getDefault().getLanguage()).equals("zh")) {
            leftBean.setFlag("flag_1");
            leftBean.setLang("中文");
            leftBean.setType("zh");
            rightBean.setFlag("flag_2");
            rightBean.setLang("英语");
            rightBean.setType("en");
        } else if (LocaleHelper.getPersistedData(TranslatorActivity.this, Locale.getDefault().getLanguage()).equals("en")) {
            leftBean.setFlag("flag_2");
            leftBean.setLang("English");
            leftBean.setType("en");
            rightBean.setFlag("flag_1");
            rightBean.setLang("Chinese");
            rightBean.setType("zh");
        } else if (LocaleHelper.getPersistedData(TranslatorActivity.this, Locale.getDefault().getLanguage()).equals("tw")) {
            leftBean.setFlag("flag_27");
            leftBean.setLang("繁體中文");
            leftBean.setType("cht");
            rightBean.setFlag("flag_2");
            rightBean.setLang("英语");
            rightBean.setType("en");
        }
        showFlagAndLang(leftBean, leftLangView, leftFlagView);
        showFlagAndLang(rightBean, rightLangView, rightFlagView);

    }


    /**
     * Only switches on the speech SDK's log output.
     */
    private void initSpeaker() {
        LoggerProxy.printable(true);
    }

    /**
     * Maps a short language type to a locale tag; only zh, yue, wyw, en and cht also write "pid",
     * so other types keep whatever pid an earlier call left, and unknown types leave curLangType
     * unchanged.
     */
    private void setCurLang(String type) {
        if ("zh".equals(type)) {
            curLangType = "cmn-Hans-CN";
            // Example: "en" gives curLangType "en-US" and pid "1737".
            params.put("pid", "1537");
        } else if ("en".equals(type)) {
            curLangType = "en-US";
            params.put("pid", "1737");
        } else if ("yue".equals(type)) {
            curLangType = "yue-Hant-HK";
            params.put("pid", "1637");
        } else if ("wyw".equals(type)) { //文言文
            curLangType = "cmn-Hans-CN";
            params.put("pid", "1537");
        } else if ("jp".equals(type)) {  //日语
            curLangType = "ja-JP";
        } else if ("kor".equals(type)) {
            curLangType = "ko-KR";
        } else if ("fra".equals(type)) {  //法语
            curLangType = "fr-FR";
        } else if ("spa".equals(type)) {
            curLangType = "es-ES";
        } else if ("th".equals(type)) {
            curLangType = "th-TH";
        } else if ("ara".equals(type)) {
            curLangType = "ar-EG";
        } else if ("ru".equals(type)) {
            curLangType = "ru-RU";
        } else if ("pt".equals(type)) {
            curLangType = "pt-PT";
        } else if ("de".equals(type)) {
            curLangType = "de-DE";
        } else if ("it".equals(type)) {
            curLangType = "it-IT";
        } else if ("el".equals(type)) {
            curLangType = "el-GR";
        } else if ("nl".equals(type)) {
            curLangType = "nl-NL";
        } else if ("pl".equals(type)) {
            curLangType = "pl-PL";
        } else if ("bul".equals(type)) {  //保加利亚
            curLangType = "bg-BG";
        } else if ("est".equals(type)) { //爱沙尼亚语
            curLangType = "et-EE";
        } else if ("dan".equals(type)) {
            curLangType = "da-DK";
        } else if ("fin".equals(type)) {
            curLangType = "fi-FI";
        } else if ("cs".equals(type)) {
            curLangType = "cs-CZ";
        } else if ("rom".equals(type)) { //罗马尼亚语
            curLangType = "ro-RO";
        } else if ("slo".equals(type)) { //斯洛文尼亚语
            curLangType = "sl-SL";
        } else if ("swe".equals(type)) {
            curLangType = "sv-SE";
        } else if ("hu".equals(type)) { //匈牙利
            curLangType = "hu-HU";
        } else if ("cht".equals(type)) { //繁体中文
            curLangType = "cmn-Hant-TW";
            params.put("pid", "1537");
        } else if ("vie".equals(type)) { //越南
            curLangType = "vi-VN";
        }
    }

    /**
     * Handles the button bar; the keyboard buttons set the side first so a later send knows the
     * direction.
     */
    @OnClick({R.id.translate_back_image, R.id.change_view, R.id.left_audio_view,
            R.id.left_keybord_view, R.id.left_lang_view, R.id.right_lang_view, R.id
            .tranlate_send_view,
            R.id.right_keybord_view, R.id.right_audio_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_keybord_view:
                oriention = 1;
                showInputLayout();
                break;
            case R.id.tranlate_send_view:
                // The bean types are turned into the codes the speech-text endpoint expects; the
                // direction follows oriention.
                String LeftLanguageType = InternationalizationHelper.yuZhong(leftBean.getType());
                String RightLanguageType = InternationalizationHelper.yuZhong(rightBean.getType());
                // Side 0 translates left to right; side 1 swaps the arguments, so the right
                // language is the source.
                if (oriention == 0) {
                    newSendInputMessage(inputContent, LeftLanguageType, RightLanguageType);
                } else {
                    newSendInputMessage(inputContent, RightLanguageType, LeftLanguageType);
                }
                // Clearing the field fires afterTextChanged with empty text, which empties
                // inputContent and drops any pending 0x100 message.
                inputEditView.setText("");
                recyclerView.scrollToBottom();
                break;
            case R.id.change_view:
                exchangeFlagAndLang();
                break;
            // Closes the text panel and returns to the microphone bar.
            case R.id.translate_back_image:
                inputLayout.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(inputEditView.getApplicationWindowToken(), 0); //强制隐藏键盘
                bottomLayout.setVisibility(View.VISIBLE);
                inputEditView.setText("");
                break;
            case R.id.left_lang_view:
            case R.id.left_flag_view:
                // The chosen language comes back in onActivityResult, where the request code tells
                // which side to update.
                startActivityForResult(new Intent(TranslatorActivity.this, SelectFlagActivity.class), LEFT_REQUEST_CODE);
                break;
            case R.id.right_lang_view:
            case R.id.right_flag_view:
                startActivityForResult(new Intent(TranslatorActivity.this, SelectFlagActivity.class), RIGHT_REQUEST_CODE);
                break;
            case R.id.left_audio_view:
                oriention = 0;
                if (leftBean != null) {
                    setCurLang(leftBean.getType());
                }
                // Unlike the touch listener, this click path checks the permission before
                // recording and starts recording only when it is already granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    audioStartRecord();
                } else {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.RECORD_AUDIO)) {
                        showPermissionMessageDialog();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                REQUEST_RECORD_AUDIO_PERMISSION);
                    }
                }
                break;
            case R.id.right_audio_view:
                oriention = 1;
                if (rightBean != null) {
                    setCurLang(rightBean.getType());
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    audioStartRecord();
                } else {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.RECORD_AUDIO)) {
                        showPermissionMessageDialog();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                REQUEST_RECORD_AUDIO_PERMISSION);
                    }
                }
                break;
            case R.id.left_keybord_view:
                oriention = 0;
                showInputLayout();
                break;
        }

    }

    private static final String STATE_RESULTS = "results";

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Used both when asking for the microphone permission and when matching the answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;

    /**
     * Other request codes go to the base class; for the microphone code anything but exactly one
     * granted result goes to showPermissionMessageDialog, and a grant starts nothing by itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != REQUEST_RECORD_AUDIO_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (permissions.length != 1 || grantResults.length != 1 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionMessageDialog();
        }
    }

    /**
     * Text-translation path for recognized speech: the message is shown at once with a progress
     * bar, and translateLang fills in the target text and saves it later.
     */
    private void sendMessage(String content) {
        if (TextUtils.isEmpty(content)) return;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(content);
        // The source language stored here is always the left bean's type, whichever side spoke.
        chatMessage.setClang(leftBean.getType());
        chatMessage.setReadPersons(oriention);  //0 是 左边---> 即从左边音频说话 , 1 相反
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        // A random UUID without its dashes, 32 hex characters, serves as the packet id.
        String jobId = UUID.randomUUID().toString().replaceAll("-", "");
        chatMessage.setPacketId(jobId);
        chatMessage.setType(1916); // 翻译消息类型
        messageList.add(chatMessage);
        recyclerView.setMessageList(messageList);
        moveToPosition(layoutManager, recyclerView, messageList.size() - 1);
        // false switches the adapter to its progress state until translateLang's callback sets it
        // back to true.
        adapter.setResutsShow(false);  //显示进度条
        adapter.notifyDataSetChanged();
        translateLang(chatMessage);
        inputEditView.setText("");
        recyclerView.scrollToBottom();
    }



    /**
     * Swaps the two sides by reference and redraws both, so each flag stays paired with its
     * language.
     */
    private void exchangeFlagAndLang() {
        LangBean tempBean = new LangBean();
        tempBean = this.rightBean;
        this.rightBean = this.leftBean;
        this.leftBean = tempBean;
        showFlagAndLang(leftBean, leftLangView, leftFlagView);
        showFlagAndLang(rightBean, rightLangView, rightFlagView);
    }

    /**
     * Language picker result; the "flag" extra holds the chosen LangBean, which is applied only on
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker usually returns no Intent, and this early return covers that.
        if (data == null) return;
        LangBean langBean = (LangBean) data.getExtras().getSerializable("flag");
        switch (requestCode) {
            case LEFT_REQUEST_CODE:  //left option select flag
                if (resultCode == Activity.RESULT_OK) {
                    leftBean = langBean;
                    showFlagAndLang(leftBean, leftLangView, leftFlagView);
                }
                break;
            case RIGHT_REQUEST_CODE: //right option select flag
                if (resultCode == Activity.RESULT_OK) {
                    rightBean = langBean;
                    showFlagAndLang(rightBean, rightLangView, rightFlagView);
                }
                break;
        }
    }

    /**
     * The bean's flag is a drawable resource name resolved to an id, which Glide then loads into
     * the round view.
     */
    private void showFlagAndLang(LangBean langBean, TextView langView, CircleImageView flagView) {
        langView.setText(langBean.getLang());
        int resID = ResourcesUtil.getDrawableId(this, langBean.getFlag());
        Glide.with(this).load(resID).apply(new RequestOptions()).into(flagView);
    }

    /**
     * Swaps the microphone bar for the text panel, focuses the field and opens the soft keyboard;
     * clearing the text also resets inputContent.
     */
    private void showInputLayout() {
        bottomLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        inputEditView.setFocusable(true);
        inputEditView.setFocusableInTouchMode(true);
        inputEditView.requestFocus();
        inputEditView.setText("");
        imm.showSoftInput(inputEditView, 0);
    }

    /**
     * Fixed value sent as "messageid" on every translateLang request, so all requests carry the
     * same id.
     */
    private static final String uuid = "3381eb11f45e4f459e20e0689cbeb84a";

    /**
     * Sends the message text to the translate endpoint using the beans' short types, not the
     * yuZhong codes used by the speech endpoints.
     */
    public void translateLang(final ChatMessage message) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        String from = "", to = "";
        // readPersons holds the side: 0 translates left to right, 1 right to left, and any other
        // value sends empty from and to.
        if (message.getReadPersons() == 0) {  //0 是 左边 , 1 相反
            to = rightBean.getType();
            from = leftBean.getType();
        } else if (message.getReadPersons() == 1) {
            to = leftBean.getType();
            from = rightBean.getType();
        }
        params.put("to", to);
        params.put("from", from);
        params.put("query", message.getContent());
        params.put("messageid", uuid);
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_TRANSLATE)
                .params(params).build().execute(new IChatCallBack<TranslateBean>(TranslateBean.class) {
            @Override
            public void onResponse(ObjectResult<TranslateBean> response) {
                // The progress state ends on any response; on a result code other than 1 the
                // message is only toasted, not saved, so it is gone after a reload.
                adapter.setResutsShow(true);
                if (response.getResultCode() == 1) {
                    TranslateBean translateBean = response.getData();
                    if (translateBean == null) return;
                    if (translateBean.getTrans_result() == null) return;
                    // Only the first translation entry is used, and the message's language is
                    // replaced by the reply's target language.
                    message.setTargetText(((TransResultBean) translateBean.getTrans_result().get(0)).getDst());
                    message.setClang(translateBean.getTo());
                    // Saved only now, after the translation, then the list is refreshed through
                    // mShowHandler.
                    ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, message);
                    mShowHandler.sendEmptyMessage(0);
                } else {
                    ToastUtil.showToast(TranslatorActivity.this, response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network error the message still gets saved, with a localized failure text
                // and "en" as its language.
                message.setTargetText(InternationalizationHelper.getString("A05_01_L067"));
                message.setClang("en"); //默认设置英文
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, message);
                mShowHandler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * Created on the main thread with the activity, so callbacks can post here to update the list;
     * 0 refreshes, and 1 also ends the progress state and shows a failure toast.
     */
    private Handler mShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    adapter.setResutsShow(true);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast(TranslatorActivity.this, InternationalizationHelper.getString("A03_04_L087"));
                    break;
            }
        }
    };

    /**
     * Brings item n into view: above or beyond the visible range it uses scrollToPosition, and
     * inside the range it scrolls so the item's top meets the list top.
     */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Child indexes count from the first visible item: with first 3 and n 5 the child is
            // index 2, and scrolling by its top lifts it to the top.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }


    /**
     * Starts recording through RecordManager, which then calls back into onRecordStart and
     * onRecordFinish.
     */
    private void audioStartRecord() {
        recordManager.startRecord();
    }

    private void audioStopRecord() {
        recordManager.stop();
    }

    /**
     * amr文件上传到服务器
     *
     * @param fileDir
     * @param leftType
     * @param rightType
     */
    public void uploadAmrToServer(final String fileDir, final String leftType, final String rightType) {
        // Runs the blocking upload on a pool thread, keeps the raw reply in leftResult and posts
        // the language pair to handler, so waitServerResult parses it on the main thread.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                String langPair;
                if (oriention == 0) {
                    leftResult = amrToServer(fileDir, leftType, rightType);
                    langPair = leftType + "," + rightType;
                } else {
                    leftResult = amrToServer(fileDir, rightType, leftType);
                    langPair = rightType + "," + leftType;
                }
                Message msg = Message.obtain();
                msg.what = GET_SERVER_RESULTS;
                // The message carries the spoken side's type first, then the target type. The server
                // reply itself travels through the leftResult field, not through the message.
                msg.obj = langPair;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取服务器返回的结果
     *
     * @param leftType
     * @param rightType
     */
    public void waitServerResult(String leftType, String rightType) {
        // Expects JSON with resultCode; on "1" its data object holds origText, audioUrl and
        // destText, and a missing field becomes the text "null" through the string concatenation.
        if (!TextUtils.isEmpty(leftResult)) {
            JSONObject jsonObject = JSON.parseObject(leftResult);
            String status = "" + jsonObject.get("resultCode");
            if ("1".equals(status)) {
                String acc = "" + jsonObject.get("data");
                if (!TextUtils.isEmpty(acc)) {
                    JSONObject json = JSON.parseObject(acc);
                    String msg = "" + json.get("origText");
                    // leftType and rightType arrive already ordered source then target, so
                    // sendmessage stores the source as the message language.
                    newSendMessage(msg, "" + json.get("audioUrl"), "" + json.get("destText"), leftType, rightType);
                }
            } else {
                // Errors come back as resultMsg and are toasted on the UI thread after closing the
                // loading dialog.
                final String errorStr = "" + jsonObject.get("resultMsg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        juHuaDismiss();
                        ToastUtil.showToast(TranslatorActivity.this, errorStr);
                    }
                });
            }
        } else juHuaDismiss();
        // Cleared on every path so a later GET_SERVER_RESULTS cannot reuse an old reply.
        leftResult = "";
    }

    @Override
    public void onRecordStarting() {

    }

    /**
     * Recording has begun, so the volume popup is shown.
     */
    @Override
    public void onRecordStart() {
        showPopup();
    }

    /**
     * Closes the popup, shows the loading dialog until the download in newSendMessage ends, and
     * uploads the file with the yuZhong codes of both sides.
     */
    @Override
    public void onRecordFinish(String amrFile) {
        dismissPopup();
        juHuaShow();
        uploadAmrToServer(amrFile, InternationalizationHelper.yuZhong(leftBean.getType()), InternationalizationHelper.yuZhong(rightBean.getType()));
    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordError() {

    }

    @Override
    public void onRecordTimeChange(int duration) {

    }

    /**
     * Scales the raw volume to the popup's image levels and caps it at 14: 9800 gives 7, while
     * 30000 gives 21, which is capped at 14.
     */
    @Override
    public void onRecordVolumeChange(int volume) {
        volume = volume / 1400;
        if (volume > 14)
            volume = 14;
        recordImage.setImageLevel(volume);
    }

    @Override
    public void onRecordTooShoot() {
    }

    private void startRecognize() {
    }

    /**
     * Loops while isRecord is true, appending each raw PCM buffer to leftAudioName and posting a
     * rough volume as a 0x700 message; any old file is deleted first.
     */
    private void writeDateTOFile() {
        byte[] buffer = new byte[bufferSizeInBytes];
        FileOutputStream fos = null;
        try {
            File dir = new File(fileDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File audioFile = new File(fileDir, leftAudioName);
            if (audioFile.exists()) {
                audioFile.delete();
            }
            fos = new FileOutputStream(audioFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (isRecord) {
            //r是实际读取的数据长度，一般而言r会小于buffersize
            int r = mAudioRecord.read(buffer, 0, bufferSizeInBytes);
            // Buffers whose read returned ERROR_INVALID_OPERATION are neither measured nor
            // written.
            if (AudioRecord.ERROR_INVALID_OPERATION != r) {

                long v = 0;
                // 将 buffer 内容取出，进行平方和运算
                for (int i = 0; i < buffer.length; i++) {
                    // The squares of the signed byte values are summed over the whole buffer, not
                    // just the r bytes that were read.
                    v += buffer[i] * buffer[i];
                }
                // 平方和除以数据总长度，得到音量大小。
                int db = (int) (v / (float) r);
                // Example: a sum of 640000 over r = 1600 gives 400, then 4 after the division, 4
                // after abs, and 2 after the shift.
                db = db / 100;
                db = Math.abs(db);
                db = db >> 1;
                Message msg = new Message();
                msg.what = 0x700;
                msg.obj = String.valueOf(db);
                handler.sendMessage(msg);

                try {
                    fos.write(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            fos.close();// 关闭写入流
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*将pcm文件转化为amr格式*/
    private void copyToAmrFile(String from, String to) {
        // Encodes the PCM file at from into AMR frames with AmrInputStream and writes them to to
        // in 4096-byte chunks, after a fixed six-byte prefix.
        try {
            FileInputStream fis = new FileInputStream(from);
            final AmrInputStream ais = new AmrInputStream(fis);
            final FileOutputStream fos = new FileOutputStream(to);
            final byte[] buff = new byte[4096];
            fos.write(0x23);
            fos.write(0x21);
            fos.write(0x41);
            fos.write(0x4D);
            fos.write(0x52);
            fos.write(0x0A);
            int read;
            while ((read = ais.read(buff)) > 0) {
                fos.write(buff, 0, read);
            }
            fos.close();
            ais.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /*加入 wav 文件头*/
    private void WriteWaveFileHeader(FileOutputStream fos, long totalAudioLen, long totalDataLen, long longSampleRate, int channels,
                                     long byteRate) throws IOException {
        // Builds the standard 44-byte RIFF/WAVE header: the RIFF size, a 16-byte fmt chunk with
        // format 1, then channels, sample rate, byte rate, block align 4, 16 bits per sample, and
        // the data size, all little-endian.
        byte[] head = new byte[] { // RIFF/WAVE header
                'R', 'I', 'F', 'F', (byte) (totalDataLen & 0xff),
                (byte) ((totalDataLen >> 8) & 0xff),
                (byte) ((totalDataLen >> 16) & 0xff),
                (byte) ((totalDataLen >> 24) & 0xff), 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, (byte) channels, 0, (byte) (longSampleRate & 0xff), (byte) ((longSampleRate >> 8) &
                0xff), (byte) ((longSampleRate >> 16) & 0xff), (byte) ((longSampleRate >> 24) & 0xff), (byte) (byteRate & 0xff), (byte) ((byteRate >> 8) & 0xff), (byte) ((byteRate >> 16) & 0xff), (byte) ((byteRate >> 24) & 0xff), (byte) (4), 0, 16, 0, 'd', 'a', 't', 'a', (byte) (totalAudioLen & 0xff),
                (byte) ((totalAudioLen >> 8) & 0xff),
                (byte) ((totalAudioLen >> 16) & 0xff),
                (byte) ((totalAudioLen >> 24) & 0xff),};
        fos.write(head, 0, 44);
    }


    /**
     * Parses base 16 and keeps the low 8 bits, so "ff" is 255 and becomes -1 as a byte.
     */
    public static byte hexToByte(String _b) {
        return (byte) Integer.parseInt(_b, 16);
    }

    /**
     * Turns a hex string into bytes two digits at a time; an odd length gets a leading 0, so "abc"
     * becomes "0abc" and yields 0x0a, 0xbc, and non-hex digits throw NumberFormatException.
     */
    public static byte[] hexToByteArray(String _s) {
        byte[] b;
        if (_s.length() % 2 == 1) {
            b = new byte[((_s.length() + 1) / 2)];
            _s = "0" + _s;
        } else
            b = new byte[(_s.length() / 2)];
        int j = 0;
        for (int i = 0; i < _s.length(); i += 2) {
            b[j] = hexToByte(_s.substring(i, i + 2));
            j++;
        }
        return b;
    }

    /**
     * Returns false when opening, writing or closing fails, and true otherwise; a failed close
     * still returns false even after a good write.
     */
    public static boolean writeFile(byte[] AData, String AFileName) {
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(AFileName);
            try {
                fs.write(AData);
                fs.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Uploads the AMR file with the access token and both language codes and returns the server's
     * raw reply text; uploadAmrToServer calls it from a pool thread.
     */
    public String amrToServer(String amrPath, String origLanguageCode, String destLanguageCode) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("origLanguageCode", origLanguageCode);
        params.put("destLanguageCode", destLanguageCode);
        List<String> files = new ArrayList<>();
        files.add(amrPath);
        TLogUtils.xxlLog().d("上传录音文件地址：：" + amrPath);
        UploadService up = new UploadService();
        String resultUrl = up.uploadFile(mConfig.UPLOAD_RECORDER_URL, params, files);
        return resultUrl;
    }


    /**
     * 输入文本翻译后发送消息
     *
     * @param text
     */
    private void newSendInputMessage(final String text, final String origLanguageCode, final String destLanguageCode) {
        // Empty text only shows a toast; otherwise the text is sent with a fixed "female" voice
        // and the loading dialog stays up until a reply.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("A02_01_L085"));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        param.put("origLanguageCode", origLanguageCode);
        param.put("destLanguageCode", destLanguageCode);
        param.put("text", text);
        param.put("gender", "female");
        juHuaShow();
        HttpUtils.post().url(mConfig.SPEECH_TEXT_TRANSLATION_URL).params(param).build().execute(new
                                                                                                        IChatCallBack<String>(String.class) {

            @Override
            public void onResponse(ObjectResult<String> response) {
                juHuaDismiss();
                // The result code is read by parsing response.toString() as JSON, while the
                // payload is taken from getData().
                JSONObject obuject = JSON.parseObject(response.toString());
                String resultCode = obuject.getString("resultCode");
                if ("1".equals(resultCode)) {
                    String data = response.getData();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = JSON.parseObject(data);
                        String amrPath = FileSdUtil.getRandomAudioAmrFilePath();
                        // The reply carries the audio inline as a hex string; it is decoded and
                        // written to a new random AMR path, which sendmessage stores and plays.
                        byte[] byteArray = hexToByteArray("" + json.getString("audioData"));
                        writeFile(byteArray, amrPath);
                        sendmessage(text, amrPath, json.getString("destText"), origLanguageCode, destLanguageCode, amrPath);
                    }

                }

            }

            @Override
            public void onError(Call call, Exception e) {
                juHuaDismiss();
                ToastUtil.showErrorData(TranslatorActivity.this);
            }
        });
    }

    /**
     * Downloads the audio at filePath and, once complete, sends the message with the downloaded
     * local path; failure or cancel only closes the loading dialog.
     */
    private void newSendMessage(final String msg, final String filePath, final String str, final String origLanguageCode, final
    String destLanguageCode) {
        if (TextUtils.isEmpty(msg)) return;
        Downloader.getInstance().addDownload(filePath, new DownloadListener() {
            @Override
            public void onStarted(String imageUri, View view) {
            }

            @Override
            public void onFailed(String imageUri, FailReason failReason, View view) {
                juHuaDismiss();
            }

            @Override
            public void onComplete(String imageUri, String filePath1, boolean isFromDisk, View view) {
                juHuaDismiss();
                sendmessage(msg, filePath, str, origLanguageCode, destLanguageCode, filePath1);
            }

            @Override
            public void onCancelled(String imageUri, View view) {
                juHuaDismiss();
            }
        });
    }

    /**
     * Builds a finished translation message from the source text, target text, language codes and
     * local audio path, saves it, refreshes the list and plays the audio.
     */
    public void sendmessage(String msg, String filePath, String str, String origLanguageCode, String destLanguageCode,
                            String filePath1) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(msg);
        chatMessage.setFilePath(filePath1);
        chatMessage.setFileName(filePath1);
        chatMessage.setClang(origLanguageCode);
        // The side is read now, so it reflects oriention when the result arrives, not when
        // recording began.
        chatMessage.setReadPersons(oriention);  //0 是 左边说的话 , 1 相反
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        String jobId = UUID.randomUUID().toString().replaceAll("-", "");
        chatMessage.setPacketId(jobId);
        chatMessage.setType(1916); // 翻译消息类型
        messageList.add(chatMessage);
        recyclerView.setMessageList(messageList);
        moveToPosition(layoutManager, recyclerView, messageList.size() - 1);
        adapter.setResutsShow(true);
        chatMessage.setTargetText(str);
        chatMessage.setLanguageType(destLanguageCode);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, chatMessage);
        mShowHandler.sendEmptyMessage(0);
        // 播放网络音频
        playNetAudio(filePath1);
        inputEditView.setText("");
        recyclerView.scrollToBottom();
    }

    /**
     * Any earlier player is released first; prepare runs synchronously on the calling thread, and
     * playback releases the player when it completes.
     */
    public void playNetAudio(final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                mediaPlayerRelease();
                mediaPlayer = new MediaPlayer();
                // 设置数据源
                mediaPlayer.setDataSource("" + filePath);
                mediaPlayer.prepare();// 准备播放
                mediaPlayer.start();// 开始播放
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayerRelease();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // On an I/O error the new player is released and cleared so the next call starts
                // fresh.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Stops and releases the current player and clears the field, so later calls see null.
     */
    public void mediaPlayerRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 显示聚花
     */
    public void juHuaShow() {
        // Does nothing while finishing or before onStart has created the dialog.
        if (!isFinishing() && juHuaDialog != null) {
            juHuaDialog.show();
        }
    }

    /**
     * 初始化聚话框
     */
    public void juHuaInit() {
        if (juHuaDialog == null) {
            juHuaDialog = new LoadingDialog(this);
        }
    }

    /**
     * 聚话去除
     */
    public void juHuaDismiss() {
        // Posts the dismissal to the UI thread so callbacks running on worker threads can call
        // this.
        if (isFinishing()) return;
        if (juHuaDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    juHuaDialog.dismiss();
                }
            });
        }
    }

    /**
     * 聚花释放
     */
    public void juHuaRelease() {
        // Dropped in onDestroy, after which show and dismiss skip the dialog.
        juHuaDialog = null;
    }

    /**
     * Back is consumed: the first press (mExitTime still 0) closes the text panel and records the
     * time, and since mExitTime is never reset, every later press finishes the activity; volume
     * keys adjust the music stream and are consumed too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long exitTime = System.currentTimeMillis();
            if ((exitTime - mExitTime > 3000) && mExitTime == 0) {
                inputLayout.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(inputEditView.getApplicationWindowToken(), 0); //强制隐藏键盘
                bottomLayout.setVisibility(View.VISIBLE);
                inputEditView.setText("");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tracks typed text: inputContent updates at once, while a 0x100 copy is debounced so only the
     * last edit within 500 ms gets posted.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            inputContent = s.toString();
            // A pending message is removed on each edit, so typing "abc" quickly posts only "abc",
            // and empty text posts nothing.
            if (handler.hasMessages(0x100))
                handler.removeMessages(0x100);
            if (s.length() != 0) {
                Message message = Message.obtain();
                message.obj = s.toString();
                message.what = 0x100;
                handler.sendMessageDelayed(message, 500);
            }
        }
    };

    /**
     * Releases the media player and drops the loading dialog when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().getLocationHelper().isInChina();
        mediaPlayerRelease();
        juHuaRelease();
    }

    /**
     * Called by the permission helper on a grant; it shows the recording popup.
     */
    @Override
    public void onAudioPermissionSuccess(int type) {
        showPopup();
        startRecognize();
    }
}
