/*
 * Runs a one-screen translator: the user picks a left and a right language, then either types text
 * or holds a button to record speech, and the translation is shown, stored and played aloud. Typed
 * text reaches inputContent through a text watcher and a debounced handler message, and
 * btnSendView sends it to the speech-text endpoint, whose hex audio is written to a local file.
 * Recorded speech comes from RecordManager through onRecordFinish, is uploaded on a pool thread,
 * and its JSON reply goes back through the handler to waitServerResult, which downloads the
 * returned audio. Both paths end in sendmessage, which saves a ChatMessage under TRANSLATOR_ID,
 * makes it currentChatMessage and plays it. The shared fields oriention, leftBean and rightBean
 * decide which language is the source, and playState with mediaPlayer track playback.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.base.utils.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio.RecordStateListener;
import com.zenbevel.ichat.baiduai.MessageStatusRecogListener;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.TranslateBean;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bluetooth.vise.baseble.utils.HexUtil;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.downloader.DownloadListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.tool.SelectFlagActivity;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.zenbevel.ichat.view.CommonPopWindow;
import com.zenbevel.ichat.view.LoadingDialog;
import com.zenbevel.im.audio.RecordManager;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.share.TInviteMainDialog;
import com.garlafen.fragments.translate.TTakePhotoTranslateFragment;
import com.garlafen.utils.FileUtil;
import com.tormenia.baselib.utils.TLogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import utils.AppUtil;
import utils.GlideHelper;
import utils.filecol.FileSdUtil;

public class TTranslatorFragment extends EasyFragment implements PopupWindow.OnDismissListener, TextToSpeech.OnInitListener, RecordStateListener {
    /**
     * Request codes for SelectFlagActivity; onActivityResult uses them to decide whether the
     * chosen language replaces the left or the right side.
     */
    private static final int RIGHT_REQUEST_CODE = 1002;
    private static final int LEFT_REQUEST_CODE = 1001;
    /**
     * Singleton recorder; initView registers this fragment as its listener, so the onRecord
     * callbacks below are driven by it.
     */
    private RecordManager recordManager;
    /**
     * Raw upload response passed from the pool thread to waitServerResult; waitServerResult always
     * resets it to "" after reading, so a stale reply is never read twice.
     */
    private String leftResult = "";
    /**
     * Sent unchanged as the "messageid" parameter of every translateLang request.
     */
    private static final String uuid = "3381eb11f45e4f459e20e0689cbeb84a";
    /**
     * Handler message code posted by uploadAmrToServer; handleMsg routes it to waitServerResult.
     */
    private final int GET_SERVER_RESULTS = 10000;
    /**
     * At most one player exists at a time: every start path calls mediaPlayerRelease first, and
     * release sets this back to null.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * True while the screen is in voice mode. changeAudio flips it, and clearRecords and
     * showCurMessage read it to decide whether the input box is re-enabled.
     */
    private boolean isAudio = false;
    /**
     * Rebuilt on every showMenu call; the item listener dismisses it after handling a choice.
     */
    CommonPopWindow commonPopWindow;
    /**
     * 当前显示的消息
     */
    private ChatMessage currentChatMessage;
    private InputMethodManager imm;

    LinearLayout bottomLayout;
    ImageView tChangeKeyBoardView;
    ImageView tChangeAudioView;
    ImageView imageViewHistory;
    ImageView leftKebordView;
    ImageView leftAudioView;
    ImageView changeView;
    ImageView imageViewCurAudioPlay;
    ImageView imageViewCollection;
    ImageView imageViewCopy;
    ImageView imageViewClear;
    EditText inputEditView;
    TextView sendView;
    TextView rightLangView;
    TextView leftLangView;
    CircleImageView rightFlagView;
    CircleImageView leftFlagView;
    TextView tvYiwen;
    LinearLayout linItem;

    private LangBean leftBean;
    private LangBean rightBean;
    private String inputContent;
    private long mExitTime;
    private boolean isFirstLoad;
    private String mLoginUserId;
    /**
     * 0：左边语言翻译到右边语言
     */
    private int oriention;
    /**
     * Conversation id under which every translator message is saved and deleted in ChatMessageDao,
     * always paired with mLoginUserId.
     */
    private static final String TRANSLATOR_ID = "_translator";
    public LinearLayoutManager layoutManager;

    private AudioManager mAudioManager;
    private PopupWindow recordPopup;
    private ImageView recordImage;
    /**
     * Loading dialog created in onStart and set to null in onDestroy; juHuaShow and juHuaDismiss
     * check for null, so they do nothing outside that window.
     */
    LoadingDialog juHuaDialog;
    /**
     * Recognition parameters: built once in initRecogParams, with the "pid" entry overwritten by
     * setCurLang on each press.
     */
    private Map<String, Object> params;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment; every message it receives goes to handleMsg.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_translator_layout;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if (createView) {
            initView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        juHuaInit();
    }

    /**
     * Builds the action bar; notifyRefreshActionBar calls it again to redraw the texts. The right
     * icon is set twice, so only the second resource remains visible.
     */
    private void initTitle() {
        loadActionBarThreeView();
        onAddSubMenu(GarlaFenTrancode.t_code_translator, "A01_04_L029", R.mipmap.t_second_menu_explore_up, R.mipmap.t_second_menu_explore_down);
        TextView leftView = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        leftView.setText(InternationalizationHelper.getString("A03_04_L080"));
        ImageView rightImageView = (ImageView) getTitleContentView().findViewById(R.id.t_title_right_image_view);
        rightImageView.setImageResource(R.drawable.share_icon);
        rightImageView.setImageResource(R.mipmap.menu_three_dot_vertical);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showMenu(v);
            }
        });
    }

    /**
     * Finds the language bar views. The fragment itself is the click listener, so onClick
     * dispatches on view id, and the flag image, label and container of one side all open the same
     * picker.
     */
    private void initTopLang() {
        LinearLayout left_flag_lin = (LinearLayout) findViewById(R.id.left_flag_lin);
        leftFlagView = (CircleImageView) findViewById(R.id.left_flag_view);
        leftLangView = (TextView) findViewById(R.id.left_lang_view);
        changeView = (ImageView) findViewById(R.id.change_view);
        LinearLayout right_flag_lin = (LinearLayout) findViewById(R.id.right_flag_lin);
        rightLangView = (TextView) findViewById(R.id.right_lang_view);
        rightFlagView = (CircleImageView) findViewById(R.id.right_flag_view);

        TextView left_text_view = (TextView) findViewById(R.id.t_title_left_text_view);
        TextView right_text_view = (TextView) findViewById(R.id.t_title_right_text_view);
        left_text_view.setText(InternationalizationHelper.getString("A03_04_L89"));
        right_text_view.setText(InternationalizationHelper.getString("A03_04_L90"));
        TextView single_direction_translator = (TextView) findViewById(R.id.single_direction_translator);
        single_direction_translator.setText(InternationalizationHelper.getString("A03_04_L91"));
        changeView.setOnClickListener(this);
        leftFlagView.setOnClickListener(this);
        leftLangView.setOnClickListener(this);
        rightFlagView.setOnClickListener(this);
        rightLangView.setOnClickListener(this);
        left_flag_lin.setOnClickListener(this);
        right_flag_lin.setOnClickListener(this);
    }

    /**
     * The order matters: initTopLang must run before showDefaultFlag, which writes into the views
     * it finds. initRecogParams must create params before the touch listener can reach setCurLang.
     * The final performClick needs every view already bound.
     */
    private void initView() {
        initTitle();
        initTopLang();
        leftAudioView = (ImageView) findViewById(R.id.left_audio_view);
        leftKebordView = (ImageView) findViewById(R.id.left_keybord_view);
        inputEditView = (EditText) findViewById(R.id.translate_input_shape_view);
        sendView = (TextView) findViewById(R.id.tranlate_send_view);
        bottomLayout = (LinearLayout) findViewById(R.id.translate_bottom_layout);
        tChangeKeyBoardView = (ImageView) findViewById(R.id.t_image_change_keyboard);
        tChangeAudioView = (ImageView) findViewById(R.id.t_image_change_audio);

        imageViewHistory = (ImageView) findViewById(R.id.t_history);
        imageViewCurAudioPlay = (ImageView) findViewById(R.id.btn_cur_translator_audio_play);

        linItem = (LinearLayout) findViewById(R.id.lin_cur);
        tvYiwen = (TextView) findViewById(R.id.yiwen);
        imageViewClear = (ImageView) findViewById(R.id.clear);
        imageViewCopy = (ImageView) findViewById(R.id.btn_cur_translator_copy);
        imageViewCollection = (ImageView) findViewById(R.id.btn_cur_translator_collection);
        // The result actions stay hidden until showCurMessage has a translated message to show.
        imageViewCurAudioPlay.setVisibility(View.GONE);
        imageViewCopy.setVisibility(View.GONE);
        imageViewClear.setVisibility(View.GONE);
        imageViewCollection.setVisibility(View.GONE);


        sendView.setOnClickListener(this);
        tChangeKeyBoardView.setOnClickListener(this);
        tChangeAudioView.setOnClickListener(this);
        imageViewHistory.setOnClickListener(this);

        imageViewCurAudioPlay.setOnClickListener(this);
        imageViewCopy.setOnClickListener(this);
        imageViewCollection.setOnClickListener(this);
        imageViewCollection.setVisibility(View.GONE);
        imageViewClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearRecords();
            }
        });

        // Vertical layout manager built here and exposed as a public field.
        layoutManager = new LinearLayoutManager(getCurrentContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        isFirstLoad = true;
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        mAudioManager = (AudioManager) getCurrentActivity().getSystemService(Context.AUDIO_SERVICE);
        //存储用户语音文件的子级目录
        Downloader.getInstance().init(FileUtil.getmVoicesDirInside() + File.separator + mLoginUserId);
        // 开始读取语音初始化
        recordManager = RecordManager.getInstance();
        // Registers this fragment as the RecordStateListener, so recording end and volume changes
        // arrive in onRecordFinish and onRecordVolumeChange.
        recordManager.setVoiceVolumeListener(this);
        // Asks for external write permission with operator code 0 before any audio file is
        // written.
        getPermissionManagerUtil().requestWriteExternalPermission(0);
        imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        sendView.setText(InternationalizationHelper.getString("A03_01_B001"));
        // The hint is wrapped in a 15dp AbsoluteSizeSpan so its size does not follow the EditText
        // text size; changeAudio rebuilds the same span when it returns to keyboard mode.
        SpannableString spannableInputEdit = new SpannableString(InternationalizationHelper.getString("A03_04_L081"));
        // 字体大小（dp）
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        spannableInputEdit.setSpan(ass, 0, spannableInputEdit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEditView.setHint(spannableInputEdit);
        inputEditView.addTextChangedListener(textWatcher);
        inputEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Enter on key-up sends the text. Enter on key-down is consumed too, so no newline reaches
        // the box; all other keys return false and pass through.
        inputEditView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        btnSendView();
                        return true;
                    }
                }
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Both beans start empty and are filled by showDefaultFlag; for a persisted language with
        // no matching branch they keep whatever LangBean's constructor sets.
        leftBean = new LangBean();
        rightBean = new LangBean();
        showDefaultFlag();
        initRecogParams();
        leftAudioView.setImageResource(R.drawable.t_icon_other_audio_gray);
        // Always returns true so the view keeps receiving the whole gesture up to ACTION_UP. Each
        // press records from the left language with orientation 0.
        leftAudioView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                pressRecord(motionEvent, view, 0, leftBean.getType());
                return true;
            }
        });
        initPopup();
        // isAudio starts false, so this click runs changeAudio(true) and the screen opens in voice
        // mode.
        tChangeAudioView.performClick();

        // A short centred toast shown each time the view is built.
        Toast toast1 = Toast.makeText(getCurrentContext(), InternationalizationHelper.getString("A03_04_L94"), Toast.LENGTH_SHORT);
        toast1.setGravity(Gravity.CENTER, 0, 0);
        toast1.show();
    }


    /**
     * 手指是否已抬起
     */
    private boolean isUp;

    /**
     * On ACTION_DOWN it stores the orientation, sets "pid" from the language and starts recording.
     * On Android M and above recording waits for onAudioPermissionSuccess; below M it starts at
     * once. ACTION_UP or ACTION_CANCEL hides the popup and stops the recorder, which then reports
     * the file through onRecordFinish.
     */
    private void pressRecord(MotionEvent motionEvent, View view, int currendOriention, String leftlang) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            isUp = false;
            // The same event object is changed to ACTION_MOVE and dispatched back to the view
            // before the recording setup continues.
            motionEvent.setAction(MotionEvent.ACTION_MOVE);
            view.dispatchTouchEvent(motionEvent);
            oriention = currendOriention;
            setCurLang(leftlang);
            if (getPermissionManagerUtil().isThanM()) {
                getPermissionManagerUtil().requestAudioPermission(0);
            } else {
                leftAudioView.setImageResource(R.drawable.t_icon_other_audio);
                showPopup();
                audioStartRecord();
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            isUp = true;
            leftAudioView.setImageResource(R.drawable.t_icon_other_audio_gray);
            dismissPopup();
            audioStopRecord();
        }
    }


    /**
     * Keyboard mode gets a fresh, focused input box first, even when there is nothing to delete. A
     * failed delete only shows a toast; the current message is still dropped and the screen is
     * cleared.
     */
    private void clearRecords() {
        if (!isAudio) {
            showInputLayout();
        }
        if (currentChatMessage == null) {
            return;
        }
        try {
            ChatMessageDao.getInstance().deleteSingleChatMessage(mLoginUserId, TRANSLATOR_ID, currentChatMessage);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L155"));
        }
        currentChatMessage = null;
        showCurMessage(false);
    }


    /**
     * Builds the recording popup once. Its microphone image starts at level 0 and invisible, and
     * the volume callbacks later change its level.
     */
    private void initPopup() {
        View content = getLayoutInflater().inflate(R.layout.popup_showtranslate, null);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(content);
        recordPopup = new PopupWindow(content);
        recordPopup.setFocusable(true);
        recordPopup.setOutsideTouchable(false);
        recordPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        recordPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        recordPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        recordPopup.setOnDismissListener(this);
        TextView voice_view = (TextView) content.findViewById(R.id.voice_tip);
        recordImage = (ImageView) content.findViewById(R.id.microphone_image_view);
        voice_view.setText(InternationalizationHelper.getString("A03_04_L95") + "...");
        recordImage.setImageLevel(0);
        recordImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Anchored to the activity's decor view, centred and raised by 70dp. It is skipped when the
     * finger is already up and never shown twice.
     */
    private void showPopup() {
        if (isUp) return;
        if (!recordPopup.isShowing()) {
            recordPopup.showAtLocation(getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0 - ScreenUtil.dp2px(getCurrentActivity(), 70));
        }
    }

    private void dismissPopup() {
        if (recordPopup.isShowing()) {
            recordPopup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onInit(int status) {
        System.out.print("tts 回调");
        if (status == TextToSpeech.SUCCESS) {
            System.out.println("成功");
        }
    }


    /**
     * A null obj just closes the popup; otherwise obj must be a String, because it is cast before
     * the switch. Unknown codes close the popup and show the text as a toast.
     */
    protected void handleMsg(Message msg) {
        if (msg.obj == null) {
            dismissPopup();
            return;
        }
        String text = (String) msg.obj;
        System.out.println("当前内容： " + text);
        switch (msg.what) {
            case 1280:
                break;
            case 1792:
                // 录音音量
                System.out.println("  =================  " + text);
                // The text must be a decimal integer, or parseInt throws. For example "30" gives
                // 30 % 14 = 2, so the microphone image is set to level 2.
                int volume = 0;
                if (!TextUtils.isEmpty(text)) {
                    volume = Integer.parseInt(text);
                    volume = volume % 14;
                    if (volume <= 14)
                        volume = volume;
                    else volume = 14;
                    recordImage.setImageLevel(volume);
                }
                break;
            // A recognized sentence: the popup closes and sendMessage builds and translates a
            // message from it.
            case 512:
                dismissPopup();
                sendMessage(text);
                break;
            case 1024:
                dismissPopup();
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_04_L086"));
                Log.e("recognize", text);
                break;
            case 768:
                dismissPopup();
                break;
            // The debounced copy posted by textWatcher; afterTextChanged has already stored the
            // same text.
            case 256:
                // 输入框文字变化
                inputContent = text;
                break;
            case GET_SERVER_RESULTS:
                // The obj is "langa,langb" and is split at the first comma, so "zh,en" calls
                // waitServerResult("zh", "en"). An empty text only closes the loading dialog.
                if (!TextUtils.isEmpty(text))
                    waitServerResult(text.substring(0, text.indexOf(",")), text.substring(text.indexOf(",") + 1));
                else juHuaDismiss();

                break;
            default:
                dismissPopup();
                ToastUtil.showToast(getCurrentActivity(), text);
                break;
        }
    }

    //语音识别参数
    private void initRecogParams() {
        params = new LinkedHashMap<String, Object>();
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            params.put("accept-audio-volume", true);

            MessageStatusRecogListener listener = new MessageStatusRecogListener(handler);
        }
    }

    /**
     * Reads the persisted app language, falling back to the device language, and makes it the left
     * side with English on the right; an English locale gets Chinese on the right instead. Some
     * keys differ from the stored types: "tw" becomes "cht", "jp" "ja", "kr" "ko", and "ms" and
     * "my" share one branch.
     */
    private void showDefaultFlag() {
        String defaultlanguage = LocaleHelper.getPersistedData(getCurrentActivity(), Locale.getDefault().getLanguage());
        if (defaultlanguage.equals("zh")) {
            leftBean.setFlag("flag_1");
            leftBean.setLang("中文");
            leftBean.setType("zh");
            rightBean.setFlag("flag_2");
            rightBean.setLang("英语");
            rightBean.setType("en");

        } else if (defaultlanguage.equals("en")) {
            leftBean.setFlag("flag_2");
            leftBean.setLang("English");
            leftBean.setType("en");
            rightBean.setFlag("flag_1");
            rightBean.setLang("Chinese");
            rightBean.setType("zh");

        } else if (defaultlanguage.equals("tw")) {
            leftBean.setFlag("flag_27");
            leftBean.setLang("繁體中文");
            leftBean.setType("cht");
            rightBean.setFlag("flag_2");
            rightBean.setLang("英语");
            rightBean.setType("en");

        } else if (defaultlanguage.equals("ar")) {
            leftBean.setFlag("flag_10");
            leftBean.setLang("Arabic");
            leftBean.setType("ar");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");

        } else if (defaultlanguage.equals("jp")) {
            leftBean.setFlag("flag_5");
            leftBean.setLang("Japanese");
            leftBean.setType("ja");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");

        } else if (defaultlanguage.equals("kr")) {
            leftBean.setFlag("flag_6");
            leftBean.setLang("Korean");
            leftBean.setType("ko");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("fr")) {
            leftBean.setFlag("flag_7");
            leftBean.setLang("French");
            leftBean.setType("fr");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");

        } else if (defaultlanguage.equals("tr")) {
            leftBean.setFlag("flag_29");
            leftBean.setLang("Turkey");
            leftBean.setType("tr");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("el")) {
            leftBean.setFlag("flag_15");
            leftBean.setLang("Ελληνικά");
            leftBean.setType("el");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("th")) {
            leftBean.setFlag("flag_th_66");
            leftBean.setLang("ภาษาไทย");
            leftBean.setType("th");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("ms") || defaultlanguage.equals("my")) {
            leftBean.setFlag("flag_my_60");
            leftBean.setLang("Malaysia");
            leftBean.setType("ms");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");

        } else if (defaultlanguage.equals("hi")) {
            leftBean.setFlag("flag_in_91");
            leftBean.setLang("हिंदी");
            leftBean.setType("hi");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("bd")) {//孟加拉语
            leftBean.setFlag("flag_bd_347");
            leftBean.setLang("গণপ্রজাতন্ত্রী বাংল");
            leftBean.setType("bd");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("pt")) {//葡萄牙
            leftBean.setFlag("flag_pt_351");
            leftBean.setLang("Português");
            leftBean.setType("pt");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("ru")) {//俄语　ru
            leftBean.setFlag("flag_ru_7");
            leftBean.setLang("Русский язык");
            leftBean.setType("ru");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("pa")) {//旁遮普语
            leftBean.setFlag("flag_in_91");
            leftBean.setLang("ਪੰਜਾਬੀ");
            leftBean.setType("pa");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        } else if (defaultlanguage.equals("ur")) {
            leftBean.setFlag("flag_in_91");
            leftBean.setLang("اردو");
            leftBean.setType("ur");
            rightBean.setFlag("flag_2");
            rightBean.setLang("English");
            rightBean.setType("en");
        }


        // Flag strings are drawable names; showFlagAndLang resolves them to resource ids when it
        // draws them.
        showFlagAndLang(leftBean, leftLangView, leftFlagView);
        showFlagAndLang(rightBean, rightLangView, rightFlagView);
    }

    // 其他语言不改变pid
    private void setCurLang(String lang) {
        // "zh", "wyw" and "cht" share one value. It is called on every press with the left
        // language type.
        if ("zh".equals(lang))
            params.put("pid", "1537");
        else if ("en".equals(lang))
            params.put("pid", "1737");
        else if ("yue".equals(lang))
            params.put("pid", "1637");
        else if ("wyw".equals(lang))
            params.put("pid", "1537");
        else if ("cht".equals(lang))
            params.put("pid", "1537");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_view:
                //切换flag view的图片以及文字
                exchangeFlagAndLang();
                break;
            case R.id.right_flag_view:
            case R.id.right_flag_lin:
            case R.id.right_lang_view:
                Intent rIntent = new Intent(getCurrentActivity(), SelectFlagActivity.class);
                startActivityForResult(rIntent, RIGHT_REQUEST_CODE);
                break;
            case R.id.left_flag_view:
            case R.id.left_flag_lin:
            case R.id.left_lang_view:
                Intent LIntent = new Intent(getCurrentActivity(), SelectFlagActivity.class);
                startActivityForResult(LIntent, LEFT_REQUEST_CODE);
                break;
            case R.id.t_image_change_keyboard:
                changeAudio(false);
                break;
            case R.id.t_image_change_audio:
                changeAudio(true);
                break;
            case R.id.tranlate_send_view:
                btnSendView();
                break;
            case R.id.t_history:
                toTranslatorHistoryFragmetn();
                break;
            case R.id.btn_cur_translator_audio_play:
                changePlay();
                break;
            case R.id.btn_cur_translator_collection:
                break;
            case R.id.btn_cur_translator_copy:
                toCopy();
                break;
        }
    }

    /**
     * Does nothing while inputContent is null or empty. Bean types are mapped through yuZhong to
     * service codes; with oriention 0, left "zh" and right "en" send from yuZhong("zh") to
     * yuZhong("en").
     */
    private void btnSendView() {
        if (TextUtils.isEmpty(inputContent)) {
            return;
        }
        String leftCode = InternationalizationHelper.yuZhong(leftBean.getType());
        String rightCode = InternationalizationHelper.yuZhong(rightBean.getType());
        if (oriention == 0) {
            newSendInputMessage(inputContent, leftCode, rightCode);
        } else {
            newSendInputMessage(inputContent, rightCode, leftCode);
        }
    }

    /**
     * Does nothing when the requested mode is already active. Keyboard mode resets oriention to 0,
     * clears and focuses the box and restores the hint; voice mode hides the keyboard, clears and
     * disables the box and empties the hint.
     */
    private void changeAudio(boolean isAudioView) {
        if (isAudioView == isAudio) {
            return;
        }
        if (isAudio) {//当前是语音，切换键盘
            isAudio = false;
            oriention = 0;
            showInputLayout();
            leftKebordView.setVisibility(View.GONE);
            leftAudioView.setVisibility(View.GONE);
            tChangeKeyBoardView.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_keyboard));
            tChangeAudioView.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_audio_no));
            SpannableString spannableInputEdit = new SpannableString(InternationalizationHelper.getString("A03_04_L081"));
            // 字体大小（dp）
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
            spannableInputEdit.setSpan(ass, 0, spannableInputEdit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEditView.setHint(spannableInputEdit);
        } else {//当前是键盘输入，切换语音
            isAudio = true;
            imm.hideSoftInputFromWindow(inputEditView.getApplicationWindowToken(), 0);
            inputEditView.setText("");
            inputEditView.setEnabled(false);
            leftAudioView.setImageResource(R.drawable.t_icon_other_audio_gray);
            leftAudioView.setVisibility(View.VISIBLE);//显示语音
            leftKebordView.setVisibility(View.GONE);//隐藏键盘
            tChangeKeyBoardView.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_unpress_keyboard));
            tChangeAudioView.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_audio));
            inputEditView.setHint("");
        }
    }

    /**
     * inputContent changes at once on every edit. A pending 256 message is removed so that only
     * the last edit's copy arrives, 500 ms later, and an empty box posts nothing because
     * inputContent is already "".
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            inputContent = editable.toString();
            if (handler.hasMessages(256)) {
                handler.removeMessages(256);
            }
            if (editable.length() != 0) {
                Message msg = Message.obtain();
                msg.obj = editable.toString();
                msg.what = 256;
                handler.sendMessageDelayed(msg, 500);
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Empty text is ignored. readPersons stores oriention, which translateLang reads back as the
     * direction. The untranslated text is shown at once, and the translation is added when the
     * request answers.
     */
    private void sendMessage(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(s);
        chatMessage.setClang(leftBean.getType());
        chatMessage.setReadPersons(oriention);
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        String packetID = UUID.randomUUID().toString().replaceAll("-", "");
        chatMessage.setPacketId(packetID);
        chatMessage.setType(1916);
        translateLang(chatMessage);
        inputEditView.setEnabled(false);
        currentChatMessage = chatMessage;
        showCurMessage(false);
    }


    /**
     * Swaps the two bean references and redraws both sides; oriention is left unchanged.
     */
    private void exchangeFlagAndLang() {
        LangBean tempBean = new LangBean();
        tempBean = rightBean;
        rightBean = leftBean;
        leftBean = tempBean;
        showFlagAndLang(leftBean, leftLangView, leftFlagView);
        showFlagAndLang(rightBean, rightLangView, rightFlagView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        Bundle bundle = data.getExtras();
        LangBean lang = (LangBean) bundle.getSerializable("flag");
        if (requestCode == LEFT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            leftBean = lang;
            showFlagAndLang(leftBean, leftLangView, leftFlagView);
        } else if (requestCode == RIGHT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            rightBean = lang;
            showFlagAndLang(rightBean, rightLangView, rightFlagView);
        }
    }


    /**
     * The flag name is turned into a drawable id at runtime, and the image is loaded with a
     * placeholder.
     */
    private void showFlagAndLang(LangBean bean, TextView langView, CircleImageView flagView) {
        langView.setText(bean.getLang());
        int drawableId = ResourcesUtil.getDrawableId(getCurrentActivity(), bean.getFlag());
        new GlideHelper().loadImgHavePlace(getCurrentActivity(), drawableId, flagView);
    }


    /**
     * The box is made focusable and given focus before showSoftInput, which needs a focused view
     * to attach the keyboard to.
     */
    private void showInputLayout() {
        inputEditView.setEnabled(true);
        inputEditView.setFocusable(true);
        inputEditView.setFocusableInTouchMode(true);
        inputEditView.requestFocus();
        inputEditView.setText("");
        imm.showSoftInput(inputEditView, 0);
    }


    /**
     * 调用翻译接口翻译消息内容
     */
    public void translateLang(final ChatMessage chatMessage) {
        Map<String, String> params = new HashMap<String, String>();
        String token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance
                ().mAccessToken);
        params.put("access_token", token);
        String to = "";
        String from = "";
        if (chatMessage.getReadPersons() == 0) {
            to = rightBean.getType();
            from = leftBean.getType();
        } else if (chatMessage.getReadPersons() == 1) {
            to = leftBean.getType();
            from = rightBean.getType();
        }
        params.put("to", to);
        params.put("from", from);
        params.put("query", chatMessage.getContent());
        params.put("messageid", uuid);
        HttpUtils
                .post()
                .url(MyApplication.getInstance().getConfig().USER_TRANSLATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<TranslateBean>(TranslateBean.class) {

                    @Override
                    public void onResponse(ObjectResult<TranslateBean> result) {
                        if (result.getResultCode() == 1) {
                            final TranslateBean translateBean = result.getData();
                            if (translateBean == null) {
                                return;
                            }
                            if (translateBean.getTrans_result() == null) {
                                return;
                            }
                            chatMessage.setTargetText(translateBean.getTrans_result().get(0).getDst());
                            chatMessage.setClang(translateBean.getTo());
                            final ChatMessageDao chatMessageDao = ChatMessageDao.getInstance();
                            chatMessageDao.saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, chatMessage);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCurMessage(true);
                                }
                            });
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());

                        }
                    }


                    // A failed request still saves the message, with placeholder target text and
                    // clang "en", and the error toast is posted through the handler.
                    @Override
                    public void onError(Call call, Exception e) {
                        chatMessage.setTargetText(InternationalizationHelper.getString("A05_01_L067"));
                        chatMessage.setClang("en");
                        final ChatMessageDao chatMessageDao = ChatMessageDao.getInstance();
                        chatMessageDao.saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, chatMessage);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_04_L087"));
                            }
                        });

                    }

                });
    }

    // 开始录音
    private void audioStartRecord() {
        recordManager.startRecord();
    }

    // 停止录音
    private void audioStopRecord() {
        recordManager.stop();
    }

    /**
     * The upload blocks, so it runs on a pool thread. Its raw response travels to the main thread
     * through leftResult, not through the message. leftResult is assigned on the main thread just
     * before the message is handled, so handleMsg always finds its own result. The message carries
     * only "langa,langb", in that order, even when oriention 1 swaps them for the server.
     */
    public void uploadAmrToServer(final String amrPath, final String langa, final String langb) {
        // For example, with oriention 1, langa "zh" and langb "en", the server is sent origin "en"
        // and destination "zh", while the message still carries "zh,en".
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                final String result;
                if (oriention == 0)
                    result = amrToServer(amrPath, langa, langb);
                else
                    result = amrToServer(amrPath, langb, langa);

                final Message msg = Message.obtain();
                msg.what = GET_SERVER_RESULTS;
                msg.obj = langa + "," + langb;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        leftResult = result;
                        handleMsg(msg);
                    }
                });
            }
        });
    }

    /**
     * resultCode is compared as text, so a numeric 1 and a string "1" both match. The data field
     * is parsed again as JSON for origText, audioUrl and destText. On success the loading dialog
     * stays up until newSendMessage's download ends; any other code closes it and toasts
     * resultMsg.
     */
    public void waitServerResult(String curlang, String otherlang) {
        if (!TextUtils.isEmpty(leftResult)) {
            JSONObject jsonObject = JSON.parseObject(leftResult);
            if ("1".equals("" + jsonObject.get("resultCode"))) {
                String data = "" + jsonObject.get("data");
                if (!TextUtils.isEmpty(data)) {
                    jsonObject = JSON.parseObject(data);
                    newSendMessage("" + jsonObject.get("origText"), "" + jsonObject.get("audioUrl"), "" + jsonObject.get("destText"), curlang, otherlang);
                }


            } else {
                final String errorStr = "" + jsonObject.get("resultMsg");
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        juHuaDismiss();
                        ToastUtil.showToast(getCurrentActivity(), errorStr);
                    }
                });
            }
        } else juHuaDismiss();
        leftResult = "";
    }

    /**
     * 录音结束并将文件返回
     *
     * @param recordPath
     */
    @Override
    public void onRecordFinish(final String recordPath) {
        dismissPopup();
        juHuaShow();
        uploadAmrToServer(recordPath, InternationalizationHelper.yuZhong(leftBean.getType()), InternationalizationHelper.yuZhong(rightBean.getType()));
    }


    @Override
    public void onRecordVolumeChange(int volume) {
        // For example, 9800 / 1400 = 7 gives level 7, and 30000 gives 21, which is capped at 14.
        int cVolume = volume / 1400;
        if (cVolume > 14) {
            cVolume = 14;
        }
        recordImage.setImageLevel(cVolume);
    }


    @Override
    public void onRecordTimeChange(int second) {

    }


    /**
     * A blocking upload of one file with its language pair, returning the raw response string; it
     * is only called from the pool thread in uploadAmrToServer.
     */
    public String amrToServer(String path, String origLanguageCode, String destLanguageCode) {
        Map<String, String> params = new HashMap<String, String>();
        String token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance
                ().mAccessToken);
        params.put("access_token", token);
        params.put("origLanguageCode", origLanguageCode);
        params.put("destLanguageCode", destLanguageCode);
        List<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        TLogUtils.xxlLog().d("上传录音文件地址：：" + path);
        UploadService uploadService = new UploadService();
        return uploadService.uploadFile(mConfig.UPLOAD_RECORDER_URL, params, filePaths);
    }


    /**
     * Posts the typed text and its languages; the loading dialog closes as soon as any response
     * arrives. On resultCode 1 the data field holds JSON whose hex "audioData" becomes a random
     * local amr file and whose "destText" is the translation.
     */
    private void newSendInputMessage(final String content, final String from, final String to) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L085"));
        }
        Map<String, String> params = new HashMap<String, String>();
        String token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance
                ().mAccessToken);
        params.put("access_token", token);
        params.put("origLanguageCode", from);
        params.put("destLanguageCode", to);
        params.put("text", content);
        params.put("gender", "female");
        juHuaShow();
        HttpUtils
                .post()
                .url(mConfig.SPEECH_TEXT_TRANSLATION_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        juHuaDismiss();
                        // resultCode is read by parsing the result's toString output as JSON
                        // again.
                        JSONObject paramJson = JSON.parseObject(result.toString());
                        String sCode = paramJson.getString("resultCode");
                        if ("1".equals(sCode)) {
                            String strAudio = result.getData();
                            if (TextUtils.isEmpty(strAudio))
                                return;
                            paramJson = JSON.parseObject(strAudio);

                            String audioFilePath = FileSdUtil.getRandomAudioAmrFilePath();

                            byte[] bytesData = HexUtil.hexToByteArray("" + paramJson.getString("audioData"));
                            //将16进制的语音数据写入文件
                            writeFile(bytesData, audioFilePath);
                            // The local file is passed as both path arguments; sendmessage stores
                            // only resultPath.
                            sendmessage(content, audioFilePath, paramJson.getString("destText"), from, to, audioFilePath);

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        juHuaDismiss();
                        ToastUtil.showErrorData(getCurrentActivity());
                    }
                });
    }

    /**
     * The inner finally closes the stream even when the write fails. Any IOException from opening,
     * writing or closing makes it return false.
     */
    public boolean writeFile(byte[] content, String filePath) {
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(filePath);
                fos.write(content);
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /****
     * 下载翻译后的语音文件，完成后保存并显示消息
     * @param oriText  //原始文本内容
     * @param soundURL //声音URL
     * @param destText //翻译后的文本
     * @param fromLanguage
     * @param toLanguage
     */
    private void newSendMessage(final String oriText, final String soundURL, final String destText, final String fromLanguage, final String toLanguage) {
        if (TextUtils.isEmpty(oriText)) {
            juHuaDismiss();
            return;
        }
        Downloader.getInstance().addDownload(soundURL, new DownloadListener() {

            @Override
            public void onStarted(String imageUri, View view) {
            }

            @Override
            public void onFailed(String imageUri, FailReason failReason, View view) {
                juHuaDismiss();
            }

            @Override
            public void onComplete(String imageUri, String resultPath, boolean isFromDisk, View view) {
                juHuaDismiss();
                sendmessage(oriText, soundURL, destText, fromLanguage, toLanguage, resultPath);
            }

            @Override
            public void onCancelled(String imageUri, View view) {
                juHuaDismiss();
            }
        });
    }


    /**
     * The original text goes to content with the source language as clang, and the translation to
     * targetText with the target as languageType. The local audio path is stored as both file path
     * and file name, and readPersons records the current oriention.
     */
    public void sendmessage(String oritext, String filepath, String desttext, String fromLanguage, String toLanguage, String resultPath) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(oritext);
        chatMessage.setFilePath(resultPath);
        chatMessage.setFileName(resultPath);
        chatMessage.setClang(fromLanguage);
        chatMessage.setReadPersons(oriention);
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        String packetID = UUID.randomUUID().toString().replaceAll("-", "");
        chatMessage.setPacketId(packetID);
        chatMessage.setType(1916);


        chatMessage.setTargetText(desttext);
        chatMessage.setLanguageType(toLanguage);
        chatMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
        chatMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, chatMessage);
        // The refresh is posted, and currentChatMessage is set a few lines later; when this runs
        // on the handler's thread the posted showCurMessage runs afterwards and sees the new
        // message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showCurMessage(true);
            }
        });
        // Playback starts right away, before the user taps the play icon.
        playNetAudio(resultPath);
        inputEditView.setEnabled(false);
        currentChatMessage = chatMessage;
    }


    /**
     * Does nothing when no player exists. Otherwise it rewinds, stops and releases the player and
     * clears the field so a new one can be made.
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
     * Skipped while the activity is finishing or before juHuaInit has made the dialog.
     */
    public void juHuaShow() {
        if (!getCurrentActivity().isFinishing() && juHuaDialog != null) {
            juHuaDialog.show();
        }
    }

    public void juHuaInit() {
        if (juHuaDialog == null) {
            juHuaDialog = new LoadingDialog(getCurrentActivity());
        }
    }

    /**
     * The dismiss is posted with runOnUiThread, so network and download callbacks on other threads
     * can call it.
     */
    public void juHuaDismiss() {
        if (!getCurrentActivity().isFinishing() && juHuaDialog != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    juHuaDialog.dismiss();
                }
            });
        }
    }

    /**
     * Dropping the dialog makes later show and dismiss calls do nothing.
     */
    public void juHuaRelease() {
        juHuaDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayerRelease();
        juHuaRelease();
    }

    @Override
    public void onAudioPermissionSuccess(int operatorCode) {
        if (isUp) return;
        leftAudioView.setImageResource(R.drawable.t_icon_other_audio);
        showPopup();
        audioStartRecord();
    }

    @Override
    public void onRecordStarting() {

    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordTooShoot() {

    }

    @Override
    public void onRecordError() {

    }

    @Override
    protected void notifyRefreshActionBar() {
        initTitle();
    }


    private void toTranslatorHistoryFragmetn() {
        // Opens the history screen through the shared navigation code.
        newIntent(GarlaFenTrancode.t_code_translator_history);
    }


    /**
     * The translation comes from getTextlang, falling back to targetText. A non-empty original
     * disables the box, and the result actions appear when isTranslator is true or a translation
     * exists. With no current message the box is cleared, enabled only in keyboard mode, and the
     * translation text is blanked.
     */
    private void showCurMessage(boolean isTranslator) {
        if (currentChatMessage != null) {
            final String content = currentChatMessage.getContent();
            String textlang = currentChatMessage.getTextlang();

            if (TextUtils.isEmpty(textlang)) {
                textlang = currentChatMessage.getTargetText();
            }
            inputEditView.setText(content);
            if (!TextUtils.isEmpty(content))
                inputEditView.setEnabled(false);

            if (isTranslator || !TextUtils.isEmpty(textlang)) {
                tvYiwen.setVisibility(View.VISIBLE);
                imageViewCurAudioPlay.setVisibility(View.VISIBLE);
                imageViewCopy.setVisibility(View.VISIBLE);
                imageViewClear.setVisibility(View.VISIBLE);
                tvYiwen.setText(textlang);
            } else {
                tvYiwen.setVisibility(View.GONE);
                imageViewCurAudioPlay.setVisibility(View.GONE);
                imageViewCopy.setVisibility(View.GONE);
                imageViewClear.setVisibility(View.GONE);
            }

        } else {
            inputEditView.setText("");
            if (isAudio) {
                inputEditView.setEnabled(false);
            } else inputEditView.setEnabled(true);

            tvYiwen.setText("");
            imageViewCurAudioPlay.setVisibility(View.GONE);
            imageViewCopy.setVisibility(View.GONE);
            imageViewClear.setVisibility(View.GONE);
        }
    }


    /**
     * Original and translation are joined with no separator, so "hello" and "你好" copy as
     * "hello你好".
     */
    private void toCopy() {
        if (currentChatMessage == null)
            return;
        final String content = currentChatMessage.getContent();
        String textlang = currentChatMessage.getTextlang();
        if (TextUtils.isEmpty(textlang)) {
            textlang = currentChatMessage.getTargetText();
        }
        String strCopy = content;
        strCopy += textlang;
        if (copy(strCopy)) {
            ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A05_01_L169"));
        }
    }

    /**
     * Any exception makes it return false, and toCopy then shows no toast.
     */
    private boolean copy(String strings) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getCurrentActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建一个新的文本clip对象
            ClipData clip = ClipData.newPlainText("Label",
                    strings);
            // 把数据集设置（复制）到剪贴板
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 播放录音文件
     */
    public void playNetAudio(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            //播放操作
            try {
                mediaPlayerRelease();
                playState = 1;
                imageViewCurAudioPlay.setImageResource(R.drawable.cur_translator_audio_playing);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filepath);
                //让MediaPlayer对象准备
                mediaPlayer.prepare();
                //播放
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageViewCurAudioPlay.setImageResource(R.drawable.cur_translator_audio_play);
                        mediaPlayerRelease();
                        playState = 0;
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                imageViewCurAudioPlay.setImageResource(R.drawable.cur_translator_audio_play);
                playState = 0;
            }
        }
    }

    /**
     * 0 未播放 1 播放中 2暂停
     */
    private int playState = 0;

    /**
     * States 0 and 2 both call play. State 1 releases the player, so the next play starts the file
     * from the beginning.
     */
    private void changePlay() {
        if (playState == 0) {
            play();

        } else if (playState == 1) {
            imageViewCurAudioPlay.setImageResource(R.drawable.cur_translator_audio_play);

            stop();

        } else if (playState == 2) {
            play();

        }
    }

    /**
     * Releases the player rather than pausing it; state 2 only tells changePlay that playback was
     * stopped by the user.
     */
    private void stop() {

        mediaPlayerRelease();

        playState = 2;

    }

    /**
     * Time of the last start in play; play ignores taps within 1000 ms of it. For example, a tap
     * 800 ms after a start does nothing.
     */
    private long startTime = 0L;

    /**
     * Needs a current message with a file path. Preparing happens on the calling thread, and an
     * IOException restores the idle icon and state 0.
     */
    private void play() {
        if (currentChatMessage == null)
            return;
        if (!TextUtils.isEmpty(currentChatMessage.getFilePath()) && System.currentTimeMillis() - startTime > 1000) {

            //播放操作
            try {
                mediaPlayerRelease();
                playState = 1;
                imageViewCurAudioPlay.setImageResource(R.drawable.cur_translator_audio_playing);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(currentChatMessage.getFilePath());
                //让MediaPlayer对象准备
                mediaPlayer.prepare();
                //播放
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageViewCurAudioPlay.setImageResource(R.drawable.cur_translator_audio_play);
                        mediaPlayerRelease();
                        playState = 0;
                    }
                });

                startTime = System.currentTimeMillis();

            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                imageViewCurAudioPlay.setImageResource(R.drawable.cur_translator_audio_play);
                playState = 0;
            }
        }
    }


    /**
     * Each item carries an operator code that the listener switches on; the menu order is 1, 2, 4,
     * 3.
     */
    public void showMenu(View anchor) {
        commonPopWindow = new CommonPopWindow(getContext());
        commonPopWindow.addTextView(R.drawable.openlivevideo, InternationalizationHelper.getString("A03_04_L91"), 1);
        commonPopWindow.addTextView(R.drawable.menu_translator_double, InternationalizationHelper.getString("A03_04_L96"), 2);
        commonPopWindow.addTextView(R.mipmap.button_take_photo1, InternationalizationHelper.getString("A02_04_L130") + InternationalizationHelper.getString("A03_02_L065"), 4);
        commonPopWindow.addTextView(R.drawable.menu_share_white, InternationalizationHelper.getString("A02_04_L110"), 3);

        commonPopWindow.addItemWindowClickListener(new CommonPopWindowItemWindowClickListener());
        commonPopWindow.show(anchor);
    }

    /**
     * Code 1 keeps the current screen. Code 2 opens the two-person screen, 3 shows the invite
     * dialog only when isBindPhone is true, and 4 asks for camera permissions with operator 1. The
     * popup is closed after any item.
     */
    class CommonPopWindowItemWindowClickListener implements CommonPopWindow.ItemWindowClickListener {
        @Override
        public void clickItem(int operatorCode) {
            switch (operatorCode) {
                case 1://独立翻译
                    break;
                case 2://双人对话
                    newIntent(GarlaFenTrancode.t_code_translator_double);
                    break;

                case 3:
                    if (AppUtil.isBindPhone(getChildFragmentManager())) {
                        new TInviteMainDialog(getActivity()).show();
                    }
                    break;
                case 4:
                    getPermissionManagerUtil().requestTakephotosPermissions(1);
                    break;
            }
            if (commonPopWindow != null) {
                commonPopWindow.dismiss();
            }
        }
    }

    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        if (operatorCode == 1) {
            TTakePhotoTranslateFragment.start(TTranslatorFragment.this, leftBean, rightBean);
        }
        super.onTakePhotosPermissionSuccess(operatorCode);
    }

    @Override
    public void isGotoPermissionManager(boolean isSetting) {
        super.isGotoPermissionManager(isSetting);
    }
}
