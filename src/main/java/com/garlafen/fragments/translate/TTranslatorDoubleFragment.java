/*
 * Runs a two-sided translation screen in which either of two chosen languages can be the source,
 * depending on whether the left or the right control started the input. Typed text goes to a
 * text-and-speech translation endpoint, and the hex audio in its reply is written to a local file.
 * A held-to-record clip is uploaded on a worker thread, and the reply comes back through the
 * Handler as a GET_SERVER_RESULTS message before the returned audio is downloaded. Both paths end
 * in sendmessage, which appends a ChatMessage to messageList, stores it in the translator table
 * and plays the audio. The oriention field, set before each input, decides which bean is the
 * source and which is the target. The leftResult field carries the upload reply from the worker
 * thread to the Handler.
 */
package com.garlafen.fragments.translate;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briribex.common.util.ResourcesUtil;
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
import com.zenbevel.ichat.view.MyRecyclerView;
import com.zenbevel.im.audio.RecordManager;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.share.TInviteMainDialog;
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

/**
 * 翻译官Fragment
 *
 */
public class TTranslatorDoubleFragment extends EasyFragment implements PopupWindow.OnDismissListener, TextToSpeech.OnInitListener, RecordStateListener {
    /**
     * Reply string from amrToServer. It is written on the pool thread in uploadAmrToServer, then
     * read and reset to "" by waitServerResult after the Handler delivers GET_SERVER_RESULTS.
     */
    private String leftResult = "";
    /**
     * Fixed value sent as the messageid parameter of every translateLang request.
     */
    private final static String uuid = "3381eb11f45e4f459e20e0689cbeb84a";
    /**
     * Suffix joined with the login user id to name the table ("msg_" + id + suffix), and passed as
     * the conversation key to each ChatMessageDao call here.
     */
    private final static String TRANSLATOR_ID = "_translator";

    CircleImageView leftFlagView;
    TextView rightLangView;
    CircleImageView rightFlagView;
    ImageView leftAudioView;
    EditText inputEditView;
    MyRecyclerView recyclerView;
    LinearLayout bottomLayout;
    LinearLayout inputLayout;
    ImageView backView;
    TextView leftLangView;
    ImageView changeView;
    TextView sendView;
    ImageView leftKebordView;
    ImageView rightKebordView;
    ImageView rightAudioView;
    ImageView tChangeKeyBoardView;
    ImageView tChangeAudioView;
    ImageView tChangeKeyBoardView2;
    ImageView tChangeAudioView2;
    SwipeRefreshLayout refreshLayout;
    LoadingDialog juHuaDialog;

    private LangBean leftBean;
    private LangBean rightBean;
    private AudioManager mAudioManager;
    /**
     * Oldest message first. loadDatas prepends older pages at index 0 and the send paths append
     * new messages at the end. The same list object is shared with the adapter and with
     * recyclerView.
     */
    private List<ChatMessage> messageList;
    private TranslateListDoubleAdapter adapter;
    public LinearLayoutManager layoutManager;
    private String mLoginUserId;
    /**
     * True until the first non-empty page has loaded, so only that load scrolls the list to the
     * bottom.
     */
    private boolean isFirstLoad;
    /**
     * Request codes that onActivityResult uses to decide whether the picked language replaces
     * leftBean or rightBean.
     */
    private static final int LEFT_REQUEST_CODE = 1001;
    private static final int RIGHT_REQUEST_CODE = 1002;
    private InputMethodManager imm;
    /**
     * Latest typed text. It is set on every edit by textWatcher, set again by the delayed 256
     * message, and read by the send button.
     */
    private String inputContent;
    private long mExitTime;
    private ImageView recordImage;
    private RecordManager recordManager;
    /**
     * Microphone popup built once by initPopup. showPopup and dismissPopup check isShowing first,
     * so repeated calls do nothing.
     */
    private PopupWindow recordPopup;
    /**
     * True while the audio buttons are visible instead of the keyboard buttons. The toggle cases
     * in onClick act only when this state actually changes.
     */
    private boolean isAudio;
    /**
     * Side of the current input. 0 makes leftBean the source language and rightBean the target; 1
     * reverses them. Each message stores it as readPersons.
     */
    private int oriention;
    /**
     * Handler what-code for the upload reply posted by uploadAmrToServer, kept apart from the
     * small codes that handleMsg also handles.
     */
    private final int GET_SERVER_RESULTS = 10000;
    /**
     * All view lookup and wiring happens in initView, which runs here only when the base class
     * passes isRestore as true.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isRestore) {
        if (isRestore)
            initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        juHuaInit();
    }

    /**
     * Builds the action bar with a submenu entry, a left back action and a right button that opens
     * the menu from showMenu. notifyRefreshActionBar calls this again to rebuild the bar.
     */
    private void initTitle() {
        loadActionBarThreeView();
        onAddSubMenu(GarlaFenTrancode.t_code_translator_double,
                "A01_04_L029", R.mipmap.t_second_menu_explore_up, R.mipmap.t_second_menu_explore_down);

        TextView leftView = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        leftView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goBack();
            }
        });
        leftView.setText(InternationalizationHelper.getString("A03_04_L080"));
        ImageView titleRightImageView = (ImageView) getTitleContentView().findViewById(R.id.t_title_right_image_view);
        titleRightImageView.setImageResource(R.drawable.share_icon);
        titleRightImageView.setImageResource(R.mipmap.menu_three_dot_vertical);
        titleRightImageView.setVisibility(View.VISIBLE);
        titleRightImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showMenu(view);
            }
        });
    }

    /**
     * Looks up the language header views and sets their localized labels. The flags, the names,
     * their two layouts and the swap button all send clicks to onClick, where the view id decides
     * the action.
     */
    private void initTopLang() {
        LinearLayout leftFlagLayout = (LinearLayout) findViewById(R.id.left_flag_lin);
        leftFlagView = (CircleImageView) findViewById(R.id.left_flag_view);
        leftLangView = (TextView) findViewById(R.id.left_lang_view);
        changeView = (ImageView) findViewById(R.id.change_view);
        LinearLayout rightFlagLayout = (LinearLayout) findViewById(R.id.right_flag_lin);
        rightLangView = (TextView) findViewById(R.id.right_lang_view);
        rightFlagView = (CircleImageView) findViewById(R.id.right_flag_view);

        TextView  mLeftText = (TextView) findViewById(R.id.t_title_left_text_view);
        TextView mRightText = (TextView) findViewById(R.id.t_title_right_text_view);

        mLeftText.setText(InternationalizationHelper.getString("A03_04_L89"));
        mRightText.setText(InternationalizationHelper.getString("A03_04_L90"));

        TextView mText = (TextView) findViewById(R.id.single_direction_translator);
        mText.setText(InternationalizationHelper.getString("A03_04_L91"));
        mText.setVisibility(View.VISIBLE);
        changeView.setOnClickListener(this);
        leftFlagView.setOnClickListener(this);
        leftLangView.setOnClickListener(this);
        rightFlagView.setOnClickListener(this);
        rightLangView.setOnClickListener(this);
        leftFlagLayout.setOnClickListener(this);
        rightFlagLayout.setOnClickListener(this);
    }

    /**
     * Wires the whole screen, and the order of steps matters. messageList and adapter exist before
     * loadDatas reads them, and leftBean and rightBean exist before showDefaultFlag fills them.
     * initRecogParams creates params before any touch on an audio button can reach setCurLang.
     */
    private void initView() {
        initTitle();
        initTopLang();
        recyclerView = (MyRecyclerView) findViewById(R.id.tranlate_list_layout);
        leftAudioView = (ImageView) findViewById(R.id.left_audio_view);
        leftKebordView = (ImageView) findViewById(R.id.left_keybord_view);
        rightKebordView = (ImageView) findViewById(R.id.right_keybord_view);
        rightAudioView = (ImageView) findViewById(R.id.right_audio_view);
        backView = (ImageView) findViewById(R.id.translate_back_image);
        inputEditView = (EditText) findViewById(R.id.translate_input_shape_view);
        sendView = (TextView) findViewById(R.id.tranlate_send_view);
        bottomLayout = (LinearLayout) findViewById(R.id.translate_bottom_layout);
        inputLayout = (LinearLayout) findViewById(R.id.translate_input_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        tChangeKeyBoardView = (ImageView) findViewById(R.id.t_image_change_keyboard);
        tChangeAudioView = (ImageView) findViewById(R.id.t_image_change_audio);
        tChangeKeyBoardView2 = (ImageView) findViewById(R.id.t_image_change_keyboard_2);
        tChangeAudioView2 = (ImageView) findViewById(R.id.t_image_change_audio_2);

        leftAudioView.setOnClickListener(this);
        rightAudioView.setOnClickListener(this);
        leftKebordView.setOnClickListener(this);
        rightKebordView.setOnClickListener(this);
        backView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        tChangeKeyBoardView.setOnClickListener(this);
        tChangeAudioView.setOnClickListener(this);
        tChangeKeyBoardView2.setOnClickListener(this);
        tChangeAudioView2.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getCurrentContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        isFirstLoad = true;
        // The spinner shows from the start and is turned off by loadDatas whether or not it finds
        // messages.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeResources(R.color.text_select, R.color.dialog_normal, R.color.color_violet);
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        mAudioManager  = (AudioManager) getCurrentActivity().getSystemService(Context.AUDIO_SERVICE);
        // Downloaded audio goes into a per-user folder under the inside voices directory, so
        // different users on one device keep separate files.
        Downloader.getInstance().init(FileUtil.getmVoicesDirInside() + File.separator + mLoginUserId);

        recordManager = RecordManager.getInstance();
        // This fragment receives the record callbacks below (start, finish, volume) as the
        // RecordStateListener.
        recordManager.setVoiceVolumeListener(this);

        getPermissionManagerUtil().requestWriteExternalPermission(0);
        imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        sendView.setText(InternationalizationHelper.getString("A03_01_B001"));

        // The hint gets an absolute 15dp size span over its whole length, so it renders at that
        // size instead of the field's text size.
        SpannableString s = new SpannableString(InternationalizationHelper.getString("A03_04_L081"));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);
        s.setSpan(ass,0,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEditView.setHint(s);
        inputEditView.addTextChangedListener(textWatcher);
        leftBean = new LangBean();
        rightBean = new LangBean();

        showDefaultFlag();
        messageList = new ArrayList<>();
        // The adapter gets the same list object as messageList, so later changes to the list
        // appear after notifyDataSetChanged without handing the list over again.
        adapter = new TranslateListDoubleAdapter((ArrayList)messageList, getCurrentContext());
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setMessageList(messageList);

        // 加载聊天消息列表数据
        loadDatas();

        // Pulling down loads the next older page, because loadDatas takes its bound from the first
        // message in the list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDatas();
            }
        });
        initRecogParams();

        // Both audio buttons consume every touch event by returning true, so both press and
        // release reach pressRecord. Index 0 or 1 becomes oriention, and that side's language type
        // picks the pid.
        leftAudioView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                pressRecord(motionEvent,view,0,leftBean.getType());
                return true;
            }
        });
        rightAudioView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                pressRecord(motionEvent,view,1,rightBean.getType());
                return true;
            }
        });
        initPopup();
    }

    /**
     * Starts recording on press and stops on release or cancel. On press the event is rewritten to
     * a move and dispatched to the same view again; it returns to this listener as a move, which
     * matches neither branch. When isThanM() is true, the audio permission is requested and
     * recording starts in onAudioPermissionSuccess. Otherwise the popup shows and recording starts
     * at once.
     */
    private void pressRecord(MotionEvent motionEvent,View v, int index,String type) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            motionEvent.setAction(MotionEvent.ACTION_MOVE);
            v.dispatchTouchEvent(motionEvent);
                // Set on press, so the upload and the message created after release use this
                // side's direction.
                oriention = index;
                setCurLang(type);
            if (getPermissionManagerUtil().isThanM()) {
                getPermissionManagerUtil().requestAudioPermission(0);
            } else {
                showPopup();
                audioStartRecord();
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            dismissPopup();

            audioStopRecord();
        }
    }

    /**
     * Deletes every stored translator message for this user and shows a toast if that throws. It
     * then empties the in-memory list and reloads; with an empty list, loading starts again from
     * the newest stored message.
     */
    private void clearRecords() {
        try {
            ChatMessageDao.getInstance().deleteAllRecordsInTable("msg_" + mLoginUserId + TRANSLATOR_ID);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L155"));
        }
        messageList.clear();
        loadDatas();
    }

    /**
     * Loads one page of up to 20 stored messages and puts them in front of the list. The bound
     * time is the oldest message on screen. For an empty list it is the last stored message's time
     * plus 2, or the current time when nothing is stored.
     */
    private void loadDatas() {
        long time;
        if (messageList.size() > 0) {
            time = messageList.get(0).getTimeSendO();
        } else {
            ChatMessage message = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, TRANSLATOR_ID);
            if (message != null && message.getTimeSend() != 0) {
                // The offset of 2 moves the bound just past the newest stored message's time.
                time = message.getTimeSendO() + 2;
            } else {
                time = TimeUtils.sk_time_current_time();
            }
        }
        List<ChatMessage> mData = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, TRANSLATOR_ID, time, 20);
        // An empty page still notifies the adapter and stops the spinner, so a pull with nothing
        // older simply ends.
        if (mData == null || mData.size() == 0) {
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            return;
        }
        // Each item is inserted at index 0, which reverses the page. A page [C, B, A] ends up as
        // A, B, C, ahead of the messages already shown.
        for (int i = 0; i < mData.size(); i++) {
            ChatMessage chatMessage = mData.get(i);
            messageList.add(0, chatMessage);
        }
        if (isFirstLoad) {
            recyclerView.scrollToBottom();
            isFirstLoad = false;
        }
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Builds the centred microphone popup once. recordImage is the view whose image level the
     * volume callbacks change, starting at level 0.
     */
    private void initPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_showtranslate,null);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(view);
        recordPopup = new PopupWindow(view);
        // Touches outside the popup do not close it, so it stays up until dismissPopup runs on
        // release, on a result, or on an error.
        recordPopup.setFocusable(true);
        recordPopup.setOutsideTouchable(false);
        recordPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        recordPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        recordPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        recordPopup.setOnDismissListener(this);
        TextView voiceTip = (TextView) view.findViewById(R.id.voice_tip);
        recordImage = (ImageView) view.findViewById(R.id.microphone_image_view);
        voiceTip.setText(InternationalizationHelper.getString("A05_01_L025"));
        recordImage.setImageLevel(0);
    }

    private void showPopup() {
        // Anchored to the activity's decor view, so it centres on the whole window.
        if (!recordPopup.isShowing())
            recordPopup.showAtLocation(getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void dismissPopup() {
        if (recordPopup.isShowing())
            recordPopup.dismiss();
    }

    /**
     * TextToSpeech init callback. It only prints to standard output, and prints a second line on
     * SUCCESS.
     */
    @Override
    public void onInit(int i) {
        System.out.print("tts 回调");
        if (i == TextToSpeech.SUCCESS) {
            System.out.println("成功");
        }
    }

    /**
     * Dispatches Handler messages by their what-code. A null obj only dismisses the popup; any
     * other obj is cast to String, so every sender must put a String there. 256 stores debounced
     * text and 512 closes the popup and passes the string to sendMessage. 1024 and 768 close the
     * popup, with 1024 also showing a toast, and 1280 does nothing. Unknown codes show obj as a
     * toast.
     */
    protected void handleMsg(Message msg) {
        if (msg.obj == null) {
            dismissPopup();
            return;
        }
        String str = (String) msg.obj;
        System.out.println("当前内容： " + str);
        switch (msg.what) {
            case 256:
                inputContent = str;
                break;
            case 1792:
                System.out.println("  =================  " + msg.obj);
                if (!TextUtils.isEmpty(str)){
                    // Here obj must be a decimal integer, or parseInt throws. The remainder by 14
                    // keeps the level in 0..13; for example "30" gives 2.
                    int leron=Integer.parseInt(str);
                    int level=leron%14;
                    if(level>14){
                        level=14;
                    }
                    recordImage.setImageLevel(level);
                }
                break;
            case 512:
                dismissPopup();
                sendMessage(str);
                break;
            case 1024:
                dismissPopup();
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_04_L086"));
                Log.e("recognize", str);
                break;
            case 768:
                dismissPopup();
                break;
            case 1280:
                break;
            case GET_SERVER_RESULTS:
                if (!TextUtils.isEmpty(str)){
                    // obj is "left,right" as built in uploadAmrToServer, split at the first comma.
                    // For example, "zh,en" gives "zh" and "en".
                    String leftType=str.substring(0,str.indexOf(","));
                    String rightType=str.substring(str.indexOf(",")+1);
                    waitServerResult(leftType,rightType);
                }else {
                    juHuaDismiss();
                }
                break;
            default:
                dismissPopup();
                ToastUtil.showToast(getCurrentActivity(), str);
                break;
        }
    }

    /**
     * Recording parameters, created in initRecogParams and given a pid by setCurLang. The
     * LinkedHashMap keeps insertion order.
     */
    private Map<String, Object> params;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * fragment. Every message goes through handleMsg, and the network callbacks post adapter
     * refreshes through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };

    /**
     * Creates params for every user. It adds the volume flag and builds a
     * MessageStatusRecogListener on this handler only when the location helper reports China.
     */
    private void initRecogParams() {
        params = new LinkedHashMap<>();
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            params.put("accept-audio-volume", true);
            new MessageStatusRecogListener(handler);
        }
    }


    /**
     * Picks the starting pair from the persisted language, falling back to the device language. zh
     * gives Chinese to English, en gives English to Chinese, and tw gives traditional Chinese to
     * English. Any other value leaves both beans as newly constructed, and they are still shown.
     */
    private void showDefaultFlag() {
        if (LocaleHelper.getPersistedData(getCurrentActivity(),Locale.getDefault().getLanguage()).equals("zh")) {
            leftBean.setFlag("flag_1");
            leftBean.setLang("中文");
            leftBean.setType("zh");
            rightBean.setFlag("flag_2");
            rightBean.setLang("英语");
            rightBean.setType("en");
        } else if (LocaleHelper.getPersistedData(getCurrentActivity(),Locale.getDefault().getLanguage()).equals("en")){
            leftBean.setFlag("flag_2");
            leftBean.setLang("English");
            leftBean.setType("en");
            rightBean.setFlag("flag_1");
            rightBean.setLang("Chinese");
            rightBean.setType("zh");
        }else if (LocaleHelper.getPersistedData(getCurrentActivity(),Locale.getDefault().getLanguage()).equals("tw")) {
            leftBean.setFlag("flag_27");
            leftBean.setLang("繁體中文");
            leftBean.setType("cht");
            rightBean.setFlag("flag_2");
            rightBean.setLang("英语");
            rightBean.setType("en");
        }
        showFlagAndLang(leftBean,leftLangView,leftFlagView);
        showFlagAndLang(rightBean,rightLangView,rightFlagView);
    }

    /**
     * Sets the pid parameter for the zh, en, yue, wyw and cht types only. Every other type leaves
     * the pid from an earlier press in place, or none if none was set.
     */
    private void setCurLang(String lang) {
        if ("zh".equals(lang)) {
            params.put("pid", "1537");
        } else if ("en".equals(lang)) {
            params.put("pid", "1737");
        } else if ("yue".equals(lang)) {
            params.put("pid", "1637");
        } else if ("wyw".equals(lang)) {
            params.put("pid", "1537");
        } else if ("jp".equals(lang)) {
        } else if ("kor".equals(lang)) {
        } else if ("fra".equals(lang)) {
        } else if ("spa".equals(lang)) {
        } else if ("th".equals(lang)) {
        } else if ("ara".equals(lang)) {
        } else if ("ru".equals(lang)) {
        } else if ("pt".equals(lang)) {
        } else if ("de".equals(lang)) {
        } else if ("it".equals(lang)) {
        } else if ("el".equals(lang)) {
        } else if ("nl".equals(lang)) {
        } else if ("pl".equals(lang)) {
        } else if ("bul".equals(lang)) {
        } else if ("est".equals(lang)) {
        } else if ("dan".equals(lang)) {
        } else if ("fin".equals(lang)) {
        } else if ("cs".equals(lang)) {
        } else if ("rom".equals(lang)) {
        } else if ("slo".equals(lang)) {
        } else if ("swe".equals(lang)) {
        } else if ("hu".equals(lang)) {
        } else if ("cht".equals(lang)) {
            params.put("pid", "1537");
        } else if ("vie".equals(lang)) {
        }
    }

    /**
     * Routes clicks by view id. The actions are: swap the sides, open the language picker for
     * either side, show the text input for a side, toggle audio or keyboard mode, send typed text,
     * or close the input panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_view: //切换语言
                exchangeFlagAndLang();
                break;
            case R.id.left_flag_lin:
            case R.id.left_flag_view:
            case R.id.left_lang_view:
                // The picker's answer comes back through onActivityResult with LEFT_REQUEST_CODE.
                Intent leftIntent = new Intent(getCurrentActivity(), SelectFlagActivity.class);
                startActivityForResult(leftIntent, LEFT_REQUEST_CODE);
                break;
            case R.id.left_keybord_view: //键盘输入
                oriention=0;
                showInputLayout();
                break;
            case R.id.right_flag_lin:
            case R.id.right_flag_view:
            case R.id.right_lang_view:
                Intent rightIntent = new Intent(getCurrentActivity(), SelectFlagActivity.class);
                startActivityForResult(rightIntent, RIGHT_REQUEST_CODE);
                break;
            case R.id.right_keybord_view://键盘输入

                oriention=1;
                showInputLayout();

                break;
            case R.id.t_image_change_audio:
            case R.id.t_image_change_audio_2:
                if (!isAudio) {
                    isAudio = true;
                    leftAudioView.setVisibility(View.VISIBLE);
                    rightAudioView.setVisibility(View.VISIBLE);
                    leftKebordView.setVisibility(View.GONE);
                    rightKebordView.setVisibility(View.GONE);
                    tChangeKeyBoardView.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_unpress_keyboard));
                    tChangeAudioView.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_audio));
                    tChangeKeyBoardView2.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_unpress_keyboard));
                    tChangeAudioView2.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_audio));
                    // Only the _2 view also closes the input panel, hides the soft keyboard and
                    // clears the field.
                    if (v.getId() == R.id.t_image_change_audio_2) {
                        inputLayout.setVisibility(View.GONE);
                        imm.hideSoftInputFromWindow(inputEditView.getApplicationWindowToken(), 0); //强制隐藏键盘
                        bottomLayout.setVisibility(View.VISIBLE);
                        inputEditView.setText("");
                    }
                }
                break;
            case R.id.t_image_change_keyboard:
            case R.id.t_image_change_keyboard_2:
                if (isAudio) {
                    isAudio = false;
                    leftKebordView.setVisibility(View.VISIBLE);
                    rightKebordView.setVisibility(View.VISIBLE);
                    leftAudioView.setVisibility(View.GONE);
                    rightAudioView.setVisibility(View.GONE);
                    tChangeKeyBoardView.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_keyboard));
                    tChangeAudioView.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_audio_no));
                    tChangeKeyBoardView2.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_keyboard));
                    tChangeAudioView2.setImageDrawable(getCurrentActivity().getDrawable(R.mipmap.t_icon_press_audio_no));
                    if (v.getId() == R.id.t_image_change_keyboard_2) {
                        inputLayout.setVisibility(View.GONE);
                        imm.hideSoftInputFromWindow(inputEditView.getApplicationWindowToken(), 0); //强制隐藏键盘
                        bottomLayout.setVisibility(View.VISIBLE);
                        inputEditView.setText("");
                    }
                }
                break;
            case R.id.tranlate_send_view:
                String leftTypeStr = InternationalizationHelper.yuZhong(leftBean.getType());
                String rightTypeStr = InternationalizationHelper.yuZhong(rightBean.getType());
                // Side 0 translates left to right, while side 1 passes the codes in reverse order.
                // inputContent may be empty, in which case newSendInputMessage only shows a toast.
                if (oriention==0){
                    newSendInputMessage(inputContent, leftTypeStr, rightTypeStr);
                }else {
                    newSendInputMessage(inputContent, rightTypeStr, leftTypeStr);
                }
                // The field is cleared right away, before the request replies.
                inputEditView.setText("");
                recyclerView.scrollToBottom();
                break;
            case R.id.translate_back_image:
                inputLayout.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(inputEditView.getApplicationWindowToken(), 0); //强制隐藏键盘
                bottomLayout.setVisibility(View.VISIBLE);
                inputEditView.setText("");
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Adds a message for the given content and asks translateLang for its target text; empty
     * content is ignored. The item is shown at once with results hidden. translateLang later fills
     * in targetText and stores the message.
     */
    private void sendMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(content);
        chatMessage.setClang(leftBean.getType());
        chatMessage.setReadPersons(oriention);
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        // packetId is a random UUID with its hyphens removed, which leaves 32 hex characters.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setType(1916);
        messageList.add(chatMessage);

        recyclerView.setMessageList(messageList);
        moveToPosition(layoutManager, recyclerView, messageList.size() - 1);
        // Results stay hidden until translateLang's callback turns them back on.
        adapter.setResutsShow(false);
        adapter.notifyDataSetChanged();
        translateLang(chatMessage);
        inputEditView.setText("");
        recyclerView.scrollToBottom();
    }


    //交换上方所选择的语言
    private void exchangeFlagAndLang() {
        // Swaps which bean is left and which is right, then redraws both sides. Only the
        // references move; the bean contents stay the same.
        LangBean tempBean = new LangBean();
        tempBean = rightBean;
        rightBean = leftBean;
        leftBean = tempBean;
        showFlagAndLang(leftBean,leftLangView,leftFlagView);
        showFlagAndLang(rightBean,rightLangView,rightFlagView);
    }

    /**
     * Without data nothing changes. Otherwise the "flag" extra replaces the bean for the side
     * named by the request code, but only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null){
            return;
        }
        LangBean flagBean = (LangBean) data.getExtras().getSerializable("flag");
        if (requestCode == LEFT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            leftBean = flagBean;
            showFlagAndLang(leftBean,leftLangView,leftFlagView);
        }else if (requestCode == RIGHT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            rightBean = flagBean;
            showFlagAndLang(rightBean,rightLangView,rightFlagView);
        }
    }

    /**
     * Shows the bean's name, resolves its flag name such as "flag_1" to a drawable id by name, and
     * loads that drawable into the circle view.
     */
    private void showFlagAndLang(LangBean bean,TextView tvLang,CircleImageView ivFlag) {
        tvLang.setText(bean.getLang());
        int flagId = ResourcesUtil.getDrawableId(getCurrentActivity(),bean.getFlag());
        new GlideHelper().loadImgHavePlace(getCurrentActivity(),flagId,ivFlag);
    }

    /**
     * Debounces typing. Each edit sets inputContent at once and replaces any pending 256 message
     * with a new one due 500 ms later. Typing "a" then "b" quickly delivers only "ab". Clearing
     * the field queues nothing and leaves inputContent as the empty string.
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
            if (handler.hasMessages(256))
                handler.removeMessages(256);
            if (editable.length() == 0) {
                return;
            }
            Message msg = Message.obtain();
            msg.obj = editable.toString();
            msg.what = 256;
            handler.sendMessageDelayed(msg, 500);
        }
    };

    /**
     * Swaps the bottom buttons for the text panel, focuses and clears the field, and opens the
     * soft keyboard. The caller sets oriention first.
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

    //翻译接口
    public void translateLang(final ChatMessage message) {
        // Posts the message content to the USER_TRANSLATE endpoint. readPersons 0 translates from
        // leftBean to rightBean and 1 the other way; any other value sends empty from and to. The
        // bean types are sent unchanged, unlike the voice and typed paths, which map them through
        // yuZhong.
        Map<String, String> params = new HashMap<>();
        String token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", token);
        String to = "";
        String from = "";
        if (message.getReadPersons()==0){
            to = rightBean.getType();
            from = leftBean.getType();
        }else if(message.getReadPersons()==1){
            from = rightBean.getType();
            to = leftBean.getType();
        }
        params.put("to", to);
        params.put("from", from);
        params.put("query", message.getContent());
        params.put("messageid", uuid);
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_TRANSLATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<TranslateBean>(TranslateBean.class) {
                    @Override
                    public void onResponse(ObjectResult<TranslateBean> result) {
                        // Results are shown again as soon as any reply arrives, even one that
                        // carries an error code.
                        adapter.setResutsShow(true);
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                            return;
                        }
                        TranslateBean translateBean = result.getData();
                        if (translateBean == null) {
                            return;
                        }
                        // A reply without data or without trans_result returns before the save,
                        // leaving the message unstored and its target text unset.
                        if (translateBean.getTrans_result() == null) {
                            return;
                        }
                        // Only the first trans_result entry is used. Its dst becomes the target
                        // text and the reply's to becomes clang before the message is stored.
                        message.setTargetText(translateBean.getTrans_result().get(0).getDst());
                        message.setClang(translateBean.getTo());
                        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, message);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the message is still stored, with a localized error as its
                        // target text and clang set to en, so it stays in the history.
                        message.setTargetText(InternationalizationHelper.getString("A05_01_L067"));
                        message.setClang("en");
                        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, message);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setResutsShow(true);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_04_L087"));
                            }
                        });
                    }
                });
    }

    //返回到目标行
    public static void moveToPosition(LinearLayoutManager mLinearLayoutManager, RecyclerView mRecyclerView, int n) {
        // Brings item n into view. At or above the first visible item, or past the last one, it
        // calls scrollToPosition. Inside the visible range it scrolls by the child's top so the
        // item meets the top edge. For example, with items 3 to 8 visible and n = 5, child 2 is
        // measured.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    //开始录音
    private void audioStartRecord() {
        // Progress and the finished file come back through the RecordStateListener callbacks
        // below.
        recordManager.startRecord();
    }

    //停止录音
    private void audioStopRecord() {
        recordManager.stop();
    }

    //上传amr文件
    public void uploadAmrToServer(final String fileDir,final String leftType,final String rightType) {
        // Runs amrToServer on the thread pool, since that call returns the server reply directly.
        // oriention picks the source and target for the upload, but the message always carries the
        // codes as "left,right" in the order passed in. handleMsg then hands them to
        // waitServerResult.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (oriention==0){
                    leftResult = amrToServer(fileDir, leftType, rightType);
                }else {
                    leftResult = amrToServer(fileDir, rightType,leftType);
                }
                Message message = Message.obtain();
                message.what=GET_SERVER_RESULTS;
                // Sent even when the upload returned nothing; waitServerResult then only hides the
                // loading dialog.
                message.obj=leftType+","+rightType;
                handler.sendMessage(message);
            }
        });
    }

    //处理服务器返回的识别结果
    public void waitServerResult(final String leftType,final String rightType) {
        // Parses leftResult with fastjson. A resultCode of 1 with data yields origText, audioUrl
        // and destText for newSendMessage. Any other code shows resultMsg as a toast on the UI
        // thread. leftResult is reset at the end so a later reply is never mixed with this one.
        if (!TextUtils.isEmpty(leftResult)) {
            JSONObject object = JSON.parseObject(leftResult);
            String resultCode = "" + object.get("resultCode");
            if ("1".equals(resultCode)) {
                String data = "" + object.get("data");
                if (!TextUtils.isEmpty(data)){
                    JSONObject dataObject = JSON.parseObject(data);
                    String origText = "" + dataObject.get("origText");
                    String audioUrl = "" + dataObject.get("audioUrl");
                    String destTtext = "" + dataObject.get("destText");
                    newSendMessage(origText, audioUrl, destTtext, leftType, rightType);
                }
            } else {
                final String errorStr = "" + object.get("resultMsg");
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        juHuaDismiss();
                        ToastUtil.showToast(getCurrentActivity(), errorStr);
                    }
                });
            }
        } else {
            juHuaDismiss();
        }
        leftResult = "";
    }

    @Override
    public void onRecordStarting() {
    }

    @Override
    public void onRecordStart() {
        showPopup();
    }

    /**
     * Closes the microphone popup, shows the loading dialog and uploads the file. The dialog is
     * closed later by waitServerResult, by newSendMessage or by the download callbacks.
     */
    @Override
    public void onRecordFinish(String path) {
        dismissPopup();
        juHuaShow();
        uploadAmrToServer(path, InternationalizationHelper.yuZhong(leftBean.getType()), InternationalizationHelper.yuZhong(rightBean.getType()));
    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordTimeChange(int seconds) {

    }

    @Override
    public void onRecordError() {

    }

    @Override
    public void onRecordTooShoot() {

    }

    /**
     * Maps volume to a popup image level by dividing by 1400 and capping at 14. For example, 9800
     * gives 7 and 25000 gives 14.
     */
    @Override
    public void onRecordVolumeChange(int value) {
        int level = value / 1400;
        if (level > 14) level = 14;
        recordImage.setImageLevel(level);

    }

    //上传amr到服务器并返回识别字符串
    public String amrToServer(final String fileDir, String origl, String destl) {
        // Sends the file at fileDir, with the token and both language codes, to
        // UPLOAD_RECORDER_URL. It returns the reply string that waitServerResult parses, and is
        // called only from the pool thread in uploadAmrToServer.
        Map<String, String> params = new HashMap<>();
        String token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", token);
        params.put("origLanguageCode", origl);
        params.put("destLanguageCode", destl);
        List<String> filePaths = new ArrayList<>();
        filePaths.add(fileDir);
        TLogUtils.xxlLog().d("上传录音文件地址：：" + fileDir);
        UploadService uploadService = new UploadService();
        return uploadService.uploadFile(mConfig.UPLOAD_RECORDER_URL, params, filePaths);
    }

    /**
     * Translates typed text and asks for spoken output with gender female; empty text only shows a
     * toast. On a resultCode of 1 with data, the hex audioData is decoded to bytes and written to
     * a random amr path. That local path goes to sendmessage as both the audio url and the file
     * path. Other codes end with only the loading dialog closed.
     */
    private void newSendInputMessage(final String inputString,final String leftLanguageCode,final String rightLanguageCode) {
        if (TextUtils.isEmpty(inputString)) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L085"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        String token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", token);
        params.put("origLanguageCode", leftLanguageCode);
        params.put("destLanguageCode", rightLanguageCode);
        params.put("text", inputString);
        params.put("gender", "female");
        juHuaShow();
        HttpUtils.post().url(mConfig.SPEECH_TEXT_TRANSLATION_URL).params(params)
                .build().execute(new IChatCallBack<String>(String.class) {
            @Override
            public void onResponse(ObjectResult<String> result) {
                juHuaDismiss();
                String resultJson = result.toString();
                // resultCode is read from the JSON made by result.toString(), while the payload
                // comes from getData().
                JSONObject jsonObject = JSON.parseObject(resultJson);
                String resultCode = jsonObject.getString("resultCode");
                if ("1".equals(resultCode)) {
                    String data = result.getData();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject contentObj =JSON.parseObject(data);
                        final String filePath = FileSdUtil.getRandomAudioAmrFilePath();
                        String audioData = "" + contentObj.getString("audioData");
                        // The reply carries the speech as a hex string, decoded here to raw bytes
                        // before being written to disk.
                        byte[] b = HexUtil.hexToByteArray(audioData);
                        writeFile(b, filePath);
                        sendmessage(inputString, filePath, contentObj.getString("destText"),
                                leftLanguageCode, rightLanguageCode, filePath);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                juHuaDismiss();
                if (!TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                }else{
                    ToastUtil.showErrorNet(getCurrentContext());
                }
            }
        });

    }

    /**
     * 写文件
     */
    public boolean writeFile(byte[] AData, String AFileName) {
        // Writes the bytes to the named file and returns true only if writing, flushing and
        // closing all succeed. An IOException while opening or writing closes the stream and
        // returns false, as does a failing close. An unchecked exception is rethrown after the
        // close.
        FileOutputStream lOutStream = null;
        try {
            lOutStream = new FileOutputStream(AFileName);
            lOutStream.write(AData);
            lOutStream.flush();
        } catch (Throwable e) {
            try {
                if (lOutStream != null) {
                    lOutStream.close();
                }
                throw e;
            } catch (IOException ioException) {
                ioException.printStackTrace();
                return false;
            }
        }
        try {
            lOutStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /***
     *
     * @param origText 原文
     * @param audioUrl 语音地址
     * @param destStr 译文
     * @param origLanguageCode 原语言类型
     * @param destLanguageCode 目标语言类型
     */
    private void newSendMessage(final String origText,final String audioUrl,final String destStr,final String origLanguageCode, final String destLanguageCode) {
        // Downloads the audio at audioUrl through Downloader and, on completion, adds the message
        // with the downloaded file as its path. Empty origText, a cancelled download or a failed
        // download only close the loading dialog, so no message is added.
        if (TextUtils.isEmpty(origText)) {
            juHuaDismiss();
            return;
        }
        Downloader.getInstance().addDownload(audioUrl, new DownloadListener() {
            @Override
            public void onStarted(String imageUri, View view) {
            }

            @Override
            public void onComplete(String imageUri, String filePath, boolean savedToCache, View view) {
                juHuaDismiss();
                // The local downloaded path, not audioUrl, is what sendmessage stores as the file
                // and plays.
                sendmessage(origText, audioUrl, destStr,
                        origLanguageCode, destLanguageCode, filePath);
            }

            @Override
            public void onCancelled(String imageUri, View view) {
                juHuaDismiss();
            }

            @Override
            public void onFailed(String imageUri, FailReason failReason, View view) {
                juHuaDismiss();
            }
        });
    }


    /**
     * Common end of the voice and typed paths. It builds a message that already carries its
     * translation, appends and stores it, refreshes the adapter through the handler, then plays
     * filePath. readPersons takes oriention as it is at this moment; clang holds the source code
     * and languageType the target code.
     */
    public void sendmessage(String origText, String audioUrl,
                            String destStr, String origLanguageCode,
                            String destLanguageCode,String filePath) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(origText);
        chatMessage.setFilePath(filePath);
        chatMessage.setFileName(filePath);
        chatMessage.setClang(origLanguageCode);
        chatMessage.setReadPersons(oriention);
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setType(1916);
        messageList.add(chatMessage);
        recyclerView.setMessageList(messageList);
        moveToPosition(layoutManager, recyclerView, messageList.size() - 1);
        adapter.setResutsShow(true);

        chatMessage.setTargetText(destStr);
        chatMessage.setLanguageType(destLanguageCode);
        chatMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
        chatMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        // Stored under the translator table, so loadDatas returns it on a later open or refresh.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, TRANSLATOR_ID, chatMessage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        playNetAudio(filePath);
        inputEditView.setText("");
        recyclerView.scrollToBottom();
    }

    // 播放网络录音
    public void playNetAudio(final String path) {
        // Plays a path or URL with a fresh MediaPlayer after releasing any previous one, so only
        // one plays at a time. prepare() runs synchronously. The player releases itself on
        // completion, and an IOException releases it at once. An empty path plays nothing.
        if (!TextUtils.isEmpty(path)) {
            try {
                mediaPlayerRelease();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayerRelease();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Current player, or null when none was created or it has been released.
     */
    private MediaPlayer mediaPlayer = null;


    /**
     * Rewinds, stops and releases the player, then clears the field so playNetAudio and later
     * calls see none. It does nothing when the field is null.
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
     * 菊花旋转显示
     */
    public void juHuaShow() {
        // Shows the loading dialog unless the activity is finishing or the dialog was never
        // created or has been released.
        if(!getCurrentActivity().isFinishing()){
            if (null != juHuaDialog) {
                juHuaDialog.show();
            }
        }
    }

    /**
     * 菊花旋转初始化
     */
    public void juHuaInit() {
        // Creates the dialog only once, so repeated onStart calls keep the same instance.
        if (null == juHuaDialog) {
            juHuaDialog = new LoadingDialog(getCurrentActivity());
        }
    }

    /**
     * 菊花旋转关闭
     */
    public void juHuaDismiss() {
        // Dismisses through runOnUiThread, so the network and worker callbacks can call it from
        // any thread. It does nothing when the activity is finishing or there is no dialog.
        if(!getCurrentActivity().isFinishing()){
            if (null != juHuaDialog) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        juHuaDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Drops the dialog reference in onDestroy, which turns later show and dismiss calls into
     * no-ops.
     */
    public void juHuaRelease(){
        juHuaDialog = null;
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Stops playback and drops the loading dialog when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayerRelease();
        juHuaRelease();
    }

    /**
     * Second half of pressRecord on the permission path: once the audio permission is granted, the
     * popup appears and recording starts.
     */
    @Override
    public void onAudioPermissionSuccess(int requestCode) {
        showPopup();
        audioStartRecord();
    }

    CommonPopWindow commonPopWindow;
    @Override
    protected void notifyRefreshActionBar() {
        initTitle();
    }

    /**
     * Builds a fresh menu popup on each open, with four items whose ids are 1, 2, 4 and 3 in
     * display order. Clicks are handled by CommonPopWindowItemWindowClickListener.
     */
    public void showMenu(View view) {
        commonPopWindow = new CommonPopWindow(getContext());
        commonPopWindow.addTextView(R.drawable.openlivevideo, InternationalizationHelper.getString("A03_04_L91"), 1);
        commonPopWindow.addTextView(R.drawable.menu_translator_double, InternationalizationHelper.getString("A03_04_L96"), 2);
        commonPopWindow.addTextView(R.mipmap.button_take_photo1, InternationalizationHelper.getString("A02_04_L130") + InternationalizationHelper.getString("A03_02_L065"), 4);
        commonPopWindow.addTextView(R.drawable.menu_share_white, InternationalizationHelper.getString("A02_04_L110"), 3);
        commonPopWindow.addItemWindowClickListener(new CommonPopWindowItemWindowClickListener());
        commonPopWindow.show(view);
    }


    /**
     * Request code 1 is the one that menu item 4 uses, so only that grant opens the photo
     * translation with the current left and right beans.
     */
    @Override
    public void onTakePhotosPermissionSuccess(int requestCode) {
        if (requestCode == 1) {
            TTakePhotoTranslateFragment.start(this, leftBean, rightBean);
        }
        super.onTakePhotosPermissionSuccess(requestCode);
    }

    /**
     * Handles menu ids. 1 switches through newIntent to GarlaFenTrancode.t_code_translator, 2 does
     * nothing, 3 opens the invite dialog when AppUtil.isBindPhone returns true, and 4 requests
     * photo permissions with code 1. The popup is closed after every click.
     */
    class CommonPopWindowItemWindowClickListener implements CommonPopWindow.ItemWindowClickListener {
        @Override
        public void clickItem(int index) {
            switch (index) {
                case 1:
                    newIntent(GarlaFenTrancode.t_code_translator);
                    break;
                case 2:
                    break;
                case 3:
                    if (AppUtil.isBindPhone(getChildFragmentManager())) {
                        TInviteMainDialog mSmsInviteDialog = new TInviteMainDialog(getActivity());
                        mSmsInviteDialog.show();
                    }
                    break;
                case 4:
                    getPermissionManagerUtil().requestTakephotosPermissions(1);
                    break;
                default:
                    break;
            }
            if (commonPopWindow != null) {
                commonPopWindow.dismiss();
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_translator_double_layout;
    }
}
