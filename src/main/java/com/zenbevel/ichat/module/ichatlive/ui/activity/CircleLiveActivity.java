/*
 * Plays a live or replay video stream for a viewer and overlays room chat, an audience strip,
 * queued gift animations, like hearts, follow and gift actions. Socket events from TLivePresenter
 * reach pSocketMessage, which parses them and posts a code to mHandler, so view updates run on the
 * main thread. Room details loaded over HTTP fill shared host fields such as hotName, hotId,
 * headUrl and stoneNum, which later feed the header, dialogs, gift sending and the host page.
 * onCreate reads the extras, builds views, connects and loads (live only), wires listeners and
 * starts the player; liveSetUp stops onResume from repeating that setup.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.dou361.ijkplayer.widget.TextureRenderView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.module.ichatlive.beans.CircleRoomStart;
import com.zenbevel.ichat.module.ichatlive.beans.HotLiveFocus;
import com.zenbevel.ichat.module.ichatlive.beans.LiveRoomDetails;
import com.zenbevel.ichat.module.ichatlive.beans.SendGift;
import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;
import com.zenbevel.ichat.module.ichatlive.presenter.LiveResultCallback;
import com.zenbevel.ichat.module.ichatlive.presenter.TLivePresenter;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.CircleLiveAdapter;
import com.zenbevel.ichat.module.ichatlive.ui.view.GiftDialog;
import com.zenbevel.ichat.module.ichatlive.utils.IChatLiveUtils;
import com.zenbevel.ichat.module.ichatlive.utils.LiveApi;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.InputManager;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ty.http.LiveRequestApi;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.utils.GsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.java_websocket.handshake.ServerHandshake;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

import utils.AppUtil;
import utils.MyDialog;
import utils.view.HeartHonorLayout;
import utils.view.MessagQuenView;

/**
 * Viewer screen for one room; also receives the presenter's socket callbacks, of which only
 * pSocketMessage does work.
 */
public class CircleLiveActivity extends BaseActivity implements View.OnClickListener, TLivePresenter.TLivePresenterSocketListener {


    /**
     * Built in showVideoView; onResume, onRestart and onPause call it without a null check, so it
     * must exist before the first onResume.
     */
    private PlayerView playerView;

    private LinearLayout linear_focus;

    private ImageView iv_gift, iv_liveFinish, iv_praise, iv_open_host_info, iv_screenshots;

    private RecyclerView openliveRecyclerView;
    private TextView tv_hostId, tv_hotName, tv_hotwatch;
    private Button bt_focus, bt_liveFocus;//关注

    private EditText ed_send;

    private LottieAnimationView lottieAnimationView;
    /**
     * Queue of received gifts; its head is the gift being animated, and setAni removes it when the
     * animation ends before starting the next one.
     */
    private List<CircleRoomStart.DateBean> giftList;
    /**
     * Receives one inflated bubble per chat message through sendMseeage.
     */
    private MessagQuenView msgweQueeView;

    private GiftDialog giftDialog;
    private Random mRandom = new Random();
    private HeartHonorLayout honorHeartView;

    /**
     * Audience entries from the latest "_new_audience" event; setAdapter hands this list to a new
     * adapter.
     */
    private List<String> followersList;//观众列表
    private CircleLiveAdapter adapter;
    /**
     * Filled from intent extras, room details and socket events; dialogs and gift sending read
     * these values later, so they stay null or empty until the matching data has arrived.
     */
    private String roomNo, hostNo, userNo,//用户编号
            audienceName, audienceNo, headUrl, fansNums, hotName, hotId,
            watching, stoneNum, streamUrl, sendMessage, size, circlName, circloContont, sMessage;


    private TextureRenderView mRenderView;

    /**
     * Set only by a successful loadRoomDetail before ROOMDETAILS is posted; the handler case and
     * the follow button read it.
     */
    private LiveRoomDetails details;

    private TLivePresenter livePresenter;//控制层

    /**
     * Handler message codes; ACTIVYRESUTE is only used as the request code for the host info page.
     */
    private static final int SENDMESSAGE = 2;
    private static final int STOPPLAYER = 3;
    private static final int ROOMDETAILS = 4;
    private static final int ACTIVYRESUTE = 5;
    private static final int NEWCIRCLE = 6;
    private static final int LIVEGIFT = 7;


    /**
     * Holds whichever full-screen dialog was shown last, the finish dialog or the focus dialog;
     * addFollow and the linear_focus tap dismiss it.
     */
    private MyDialog dialog;
    private CircleRoomStart roomStart;

    /**
     * Created on the main thread along with the activity, so every message handled here runs on
     * the main looper even when the socket delivers events on another thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case reads fields that the code posting the message set first, such as details,
            // size or giftList.
            switch (msg.what) {
                case SENDMESSAGE:
                    //弹幕
                    String[] chat = (String[]) msg.obj;
                    // obj is the two-element array built in pSocketMessage: nickname first,
                    // content second.
                    sendMseeage(chat[0], chat[1]);
                    break;
                case STOPPLAYER:
                    //停播
                    stopLive();
                    break;
                case ROOMDETAILS:
                    //房间信息
                    hotName = details.getData().getHost().getName();
                    hotId = details.getData().getHost().getHostNo();
                    headUrl = details.getData().getHost().getAvatarUrl();
                    fansNums = String.valueOf(details.getData().getHost().getFansNum());
                    stoneNum = String.valueOf(details.getData().getRoom().getFansNum());
                    watching = String.valueOf(details.getData().getWatching());
                    // The follow button is shown only when the viewer is not yet a fan.
                    isFans = details.getData().isIsFans();
                    if (!isFans) {
                        bt_liveFocus.setVisibility(View.VISIBLE);
                    } else {
                        bt_liveFocus.setVisibility(View.GONE);
                    }
                    if (AppUtil.isNotEmpty(hotName)) {
                        tv_hotName.setText(hotName);
                    }
                    if (AppUtil.isNotEmpty(hotId)) {
                        tv_hostId.setText(InternationalizationHelper.getString("A03_05_L052") + " ：" + hotId);
                    }
                    if (AppUtil.isNotEmpty(headUrl)) {
                        Glide.with(CircleLiveActivity.this)
                                .load(headUrl)
                                .into(iv_open_host_info);
                    }
                    if (AppUtil.isNotEmpty(watching)) {
                        tv_hotwatch.setText(watching + InternationalizationHelper.getString("A03_05_L053"));
                    }
                    break;
                case NEWCIRCLE:
                    //观众列表更新
                    tv_hotwatch.setText(size + InternationalizationHelper.getString("A03_05_L053"));
                    // Rebuilds the audience strip from followersList, which pSocketMessage
                    // replaced just before posting.
                    setAdapter();
                    break;
                case LIVEGIFT:
                    //礼物
                    if (!lottieAnimationView.isAnimating()) {
                        // If an animation is already playing, the new gift just waits in giftList
                        // and is picked up when setAni chains to the next entry.
                        setAni();
                    }
                    break;
            }
        }
    };

    /**
     * Live entry point; delegates with isReplay false.
     */
    public static void start(Context context, String roomNo, String usrNo, String hostNo, String coverImage_https, String streamUrl, String audienceNo, String audienceName) {

        start(context, roomNo, usrNo, hostNo, coverImage_https, streamUrl, audienceNo, audienceName, false);
    }

    /**
     * Packs the arguments under the extra keys that onCreate reads back, so key names must match
     * in both places.
     */
    public static void start(Context context, String roomNo, String usrNo, String hostNo, String coverImage_https, String streamUrl, String audienceNo, String audienceName, boolean isReplay) {
        Intent intent = new Intent(context, CircleLiveActivity.class);
        intent.putExtra("roomNo", roomNo);
        intent.putExtra("usrNo", usrNo);
        intent.putExtra("hostNo", hostNo);
        intent.putExtra("coverImage", coverImage_https);
        intent.putExtra("streamUrl", streamUrl);
        intent.putExtra("audienceNo", audienceNo);
        intent.putExtra("audienceName", audienceName);
        intent.putExtra("isReplay", isReplay);
        IChatLiveUtils.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and requestWindowFeature come before setContentView, because a window
        // feature must be requested before content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_circle_live);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        Intent data = getIntent();
        roomNo = data.getStringExtra("roomNo");
        hostNo = data.getStringExtra("hostNo");
        userNo = data.getStringExtra("usrNo");
        audienceNo = data.getStringExtra("audienceNo");
        streamUrl = data.getStringExtra("streamUrl");
        audienceName = data.getStringExtra("audienceName");
        // isReplay has to be set before initView, which uses it to hide the gift button and chat
        // input in replay mode.
        isReplay = data.getBooleanExtra("isReplay", false);
        initView();
        // The presenter is created before loadRoomDetail and the socket calls, which both use it.
        livePresenter = new TLivePresenter();
        // Only live viewing registers for socket events and joins the room as userNo; replay only
        // loads details, so chat, audience and gift events never arrive.
        if (!isReplay) {
            //注册socket监听
            livePresenter.addTLivePresenterSocketListener(this);
            //连接房间
            livePresenter.pConnectWebSocket(roomNo, userNo);
            //加载房间信息
            loadRoomDetail();
        } else {
            //加载主播信息
            loadHostDetail();
        }

        //初始化监听
        initListener();
        //播放视频
        showVideoView();
        // Marks first-time setup as done so the onResume that follows onCreate does not build a
        // second player or reconnect the socket.
        liveSetUp = true;


    }

    /**
     * Uses the same room detail request; in replay mode that request skips the ended-room check.
     */
    private void loadHostDetail() {
        loadRoomDetail();
    }

    private boolean isFans;

    /**
     * 初始化监听
     **/
    private void initListener() {
        iv_gift.setOnClickListener(this);
        iv_liveFinish.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        bt_liveFocus.setOnClickListener(this);
        iv_open_host_info.setOnClickListener(this);
        iv_screenshots.setOnClickListener(this);
        // The send action is the only one acted on; the listener returns false in all cases, so
        // the editor's default handling still runs.
        ed_send.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Empty text, or a missing roomNo or userNo, does nothing, and text over 50
                    // characters only shows a toast and stays in the box.
                    sMessage = ed_send.getText().toString();//编辑框获取的字符串
                    roomStart = new CircleRoomStart();
                    //判断信息是否为空
                    if (AppUtil.isNotEmpty(sMessage) && AppUtil.isNotEmpty(roomNo) && AppUtil.isNotEmpty(userNo)) {
                        if (sMessage.length() > 50) {
                            showToast(InternationalizationHelper.getString("A03_05_L070"));//消息内容请限定在50字内
                        } else {
                            //发送弹幕
                            sendCircleMessage();
                            // The box is cleared and the keyboard hidden only after a send, so
                            // rejected text can still be edited.
                            ed_send.setText("");//置空
                            ed_send.setHint(InternationalizationHelper.getString("A03_05_L003"));//说点什么
                            //隐藏软键盘
                            InputManager.hideImm(CircleLiveActivity.this, ed_send);
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * 播放视频
     **/
    private void showVideoView() {
        // Builds a portrait player with its controls hidden and touch disabled, then starts
        // streamUrl at once; when a thumbnail is shown, the callback only recolors the ll_bg
        // background.
        playerView = new PlayerView(this)
                .setPlayerRotation()
                .setScaleType(1)
                .hideMenu(true)
                .hideBack(true)
                .hideBottonBar(true)
                .hideSteam(true)
                .hideFullscreen(false)
                .hideCenterPlayer(true)
                .hideHideTopBar(true)
                .forbidTouch(true)
                .setNetWorkTypeTie(false)
                .showThumbnail(new OnShowThumbnailListener() {
                    @Override
                    public void onShowThumbnail(ImageView ivThumbnail) {
                        findViewById(R.id.ll_bg).setBackgroundColor(Color.parseColor("#145593"));
                    }
                })
                .setPlaySource(streamUrl)
                .startPlay();
        // On each info event a buffering listener is installed on the player; that listener only
        // logs.
        playerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                        Log.e("", "");
                    }
                });
                return false;
            }
        });
    }


    /**
     * 弹幕
     **/
    private void sendMseeage(String circlName, String circloContont) {
        // Inflates a fresh bubble for each message, because MessagQuenView takes ownership of the
        // view it is given.
        View doobleView = getLayoutInflater().inflate(R.layout.live_im_rceive_msg_view, null);
        TextView tv_circleName = (TextView) doobleView.findViewById(R.id.tv_circleName);
        ImageView iv_circleVip = (ImageView) doobleView.findViewById(R.id.iv_circleVip);

        // Only the nickname and its colon get the highlight color, for example "Ann:hi" colors
        // characters 0 to 4, "Ann:".
        String content = circlName + ":" + circloContont;
        int color = mContext.getResources().getColor(R.color.t_color_ffffde91);
        SpannableString styledText = new SpannableString(content);
        styledText.setSpan(new ForegroundColorSpan(color), 0, circlName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_circleName.setText(styledText);

        // The queue view decides placement and removal of bubbles.
        msgweQueeView.addNewView(doobleView);
    }


    /**
     * 发送弹幕
     **/
    private void sendCircleMessage() {
        LogUtils.log().i("sendCircleMessage" + sMessage);
        // The chat payload is built as a MessCode, turned into a string with toString, and nested
        // inside a CircleRoomStart envelope as msg.
        CircleRoomStart.MessCode data = new CircleRoomStart.MessCode();
        data.setContent(sMessage);
        data.setNickName(audienceName);
        data.setMsgType("1");
        data.setEventname("TULive");

        // pSocketMessage reverses this nesting: an incoming envelope without an eventname has its
        // msg parsed back as a MessCode.
        String msg = data.toString();
        roomStart = new CircleRoomStart();
        roomStart.setClientid(userNo);
        roomStart.setRoomid(roomNo);
        // The envelope addresses room roomNo as client userNo with the "send" command.
        roomStart.setCmd("send");
        roomStart.setMsg(msg);

        // The envelope's toString result is the exact text written to the socket.
        sendMessage = roomStart.toString();
        livePresenter.pSendWebSocketMessage(sendMessage);
    }

    /**
     * socket连接打开回调
     **/
    public void pSocketOpen(ServerHandshake handshakedata) {
    }

    /**
     * 停播，关闭广播，关闭socket
     **/
    private void stopLive() {
        // Order matters: the socket is released first so no further events arrive, then playback
        // stops, then the summary dialog appears.
        if (livePresenter != null) {
            livePresenter.pReleaseSocketManager();
        }
        if (playerView != null) {
            playerView.stopPlay();
        }
        // The dialog shows whatever host and audience values were collected before the stop event.
        showFinishDialog();
    }

    private void showFinishDialog() {
        // Builds the end-of-stream summary for the viewer: income, duration and the count row are
        // hidden, and only host avatar, name and audience size are filled.
        View finishView = LayoutInflater.from(this).inflate(R.layout.hostfinishdialog_layout, null);
        Button bt_finishHost = finishView.findViewById(R.id.bt_finishHost);
        ImageView iv_hostHeadImage = finishView.findViewById(R.id.iv_hostHeadImage);
        TextView tv_hostName = finishView.findViewById(R.id.tv_hostName);

        TextView tv_liveNum = finishView.findViewById(R.id.tv_liveNum);
        TextView tv_fans = finishView.findViewById(R.id.tv_fans);

        TextView tv_hostTime = finishView.findViewById(R.id.tv_hostTime);

        LinearLayout linear = finishView.findViewById(R.id.ll_finish_num);
        TextView tv = finishView.findViewById(R.id.tv_total_income);
        tv.setVisibility(View.GONE);
        tv_hostTime.setVisibility(View.GONE);

        linear.setVisibility(View.GONE);
        TextView tv_liveStop = finishView.findViewById(R.id.ichatlve_openlive_stopText);
        tv_liveStop.setText(InternationalizationHelper.getString("A03_05_L049"));//本次直播已結束

        TextView tv_num = finishView.findViewById(R.id.tv_liveNum_title);
        tv_num.setText(InternationalizationHelper.getString("A03_05_L050"));//在线人数
        TextView tv_stoneNum = finishView.findViewById(R.id.tv_fans_title);
        tv_stoneNum.setText(InternationalizationHelper.getString("A03_05_L057"));//粉丝数
        TextView tv_bt_finish = finishView.findViewById(R.id.bt_finishHost);
        tv_bt_finish.setText(InternationalizationHelper.getString("A03_05_L051"));//完成

        if (AppUtil.isNotEmpty(headUrl)) {
            Glide.with(this)
                    .load(headUrl)
                    .into(iv_hostHeadImage);
        }
        if (AppUtil.isNotEmpty(hotName)) {
            tv_hostName.setText(hotName);

        } else {
            tv_hostName.setText("");
        }
        // size comes from the last audience event; "0" is shown when none arrived.
        if (AppUtil.isNotEmpty(size)) {
            tv_liveNum.setText(size);
        } else {
            tv_liveNum.setText("0");
        }
        // The dialog is cancelable, so it can also be dismissed without using the finish button.
        dialog = new MyDialog(this, 0, 0, finishView, R.style.MyDialog);
        dialog.setCancelable(true);
        dialog.show();
        // The dialog window is stretched to the full display width and height.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕的1
        p.height = d.getHeight();
        dialog.getWindow().setAttributes(p); // 设置生效
        // Only this button closes the activity; dismissing the dialog leaves the stopped screen
        // open.
        bt_finishHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 接收消息
     **/
    public void pSocketMessage(String message) {
        // Parses every socket text as a CircleRoomStart and dispatches on its eventname; view work
        // is passed to mHandler rather than done here.
        Gson gson = new Gson();
        CircleRoomStart data = gson.fromJson(message, CircleRoomStart.class);
        String eventnameString = data.getEventname();
        LogUtils.log().i("观众收到" + eventnameString);

        // A null eventname means a chat message; a non-null name that matches none of the three
        // cases below is ignored.
        if (eventnameString != null) {
            // The host has left the room, so STOPPLAYER leads to stopLive on the main thread.
            if ("_remove_peer".equals(eventnameString)) {
                Message msg = mHandler.obtainMessage();
                msg.what = STOPPLAYER;
                mHandler.sendMessage(msg);
            } else if ("_new_audience".equals(eventnameString)) {
                String socketMseeage = data.getData();
                Log.e("", socketMseeage);
                CircleRoomStart.Circle circleDate = gson.fromJson(socketMseeage, CircleRoomStart.Circle.class);
                Log.e("", circleDate + "");
                if (circleDate != null) {
                    // size is stored even if the list turns out empty; the strip is refreshed only
                    // when the list has entries.
                    size = String.valueOf(circleDate.getSize());
                    followersList = new ArrayList<>();
                    followersList = circleDate.getAudienceInfo();
                    Log.e("", (followersList == null ? 0 : followersList.size()) + "");
                    if (followersList != null && followersList.size() > 0) {
                        if (AppUtil.isNotEmpty(size)) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = NEWCIRCLE;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            } else if ("_gift".equals(eventnameString)) {
                //礼物
                CircleRoomStart.DateBean giftDate = data.getDate();
                // The gift is queued here; LIVEGIFT starts the animation chain only if nothing is
                // currently playing.
                if (giftDate != null) {
                    LogUtils.log().i("观众收到" + giftDate.getGiftNo());
                    // giftList is synchronized because this method appends to it while the
                    // animation chain removes from it on the main thread.
                    giftList.add(giftDate);
                    Message msg = mHandler.obtainMessage();
                    msg.what = LIVEGIFT;
                    mHandler.sendMessage(msg);
                }
            }
        } else {
            // Both values travel in msg.obj for SENDMESSAGE; circlName and circloContont also keep
            // the last sender and text.
            String messageData = data.getMsg();
            CircleRoomStart.MessCode codeData = gson.fromJson(messageData, CircleRoomStart.MessCode.class);
            if (codeData != null) {
                circlName = codeData.getNickName();
                circloContont = codeData.getContent();
                Message msg = mHandler.obtainMessage();
                msg.what = SENDMESSAGE;
                msg.obj = new String[]{codeData.getNickName(), codeData.getContent()};
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Close and error events are accepted but trigger nothing; playback continues.
     */
    public void pSocketClose(int code, final String reason, final boolean remote) {
    }

    public void pSocketException(final Exception ex) {
    }

    /**
     * Read from the intent in onCreate; true hides gift and chat input and skips the socket.
     */
    boolean isReplay;//是否回放

    /**
     * Set once at the end of onCreate.
     */
    private boolean liveSetUp;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, which already set up the player and the
        // socket connection, so they are not set up a second time here.
        if (!liveSetUp) {
            showVideoView();
        }
        // Forwarded on every resume so the player can resume its own state.
        playerView.onResume();
        if (!isReplay && !liveSetUp) {
            livePresenter.addTLivePresenterSocketListener(this);
            livePresenter.pConnectWebSocket(roomNo, userNo);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts playback after the activity returns from the stopped state.
        playerView.startPlay();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the player pause while the activity is not in the foreground.
        playerView.onPause();
    }


    /**
     * 初始化底层视图
     **/
    private void initView() {
        iv_liveFinish = (ImageView) findViewById(R.id.iv_liveFinish);

        openliveRecyclerView = (RecyclerView) findViewById(R.id.openliveRecyclerView);
        bt_liveFocus = (Button) findViewById(R.id.bt_liveFocus);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);

        tv_hostId = findViewById(R.id.tv_hostId);
        tv_hotName = findViewById(R.id.tv_hotName);
        iv_open_host_info = findViewById(R.id.iv_open_host_info);
        tv_hotwatch = findViewById(R.id.tv_hotwatch);
        iv_gift = findViewById(R.id.iv_gift);
        honorHeartView = findViewById(R.id.heart_layout);

        ed_send = (EditText) findViewById(R.id.ed_send);
        ed_send.setHint(InternationalizationHelper.getString("A03_05_L063"));

        msgweQueeView = (MessagQuenView) findViewById(R.id.msgweQueeView);

        iv_screenshots = (ImageView) findViewById(R.id.iv_screenshots);

        // Replay hides the gift and chat controls, matching the lack of a socket connection.
        if (isReplay) {
            iv_gift.setVisibility(View.GONE);
            ed_send.setVisibility(View.GONE);
        } else {
            iv_gift.setVisibility(View.VISIBLE);
            ed_send.setVisibility(View.VISIBLE);
        }
        bt_liveFocus.setText(InternationalizationHelper.getString("A03_05_L055"));
        ed_send.setHint(InternationalizationHelper.getString("A03_05_L003"));

        // The gift dialog has two callbacks: recharge opens a top-up page, and sendGift posts one
        // gift to the server.
        giftDialog = new GiftDialog(this);
        giftDialog.setGiftListener(new GiftDialog.GiftListener() {
            @Override
            public void recharge() {
                if (LoginHelper.isLogin()) {
                    // Builds the top-up page address from the stored access token and the saved
                    // language, which falls back to the device language; the result returns to
                    // onActivityResult under torecharge.
                    String url = LiveRequestApi.BASE_HTTPS + "/pages/topup/index?access_token=" + UserSp.getInstance(MyApplication.getContext()).getAccessToken("") + "&lang=" + LocaleHelper.getPersistedData(CircleLiveActivity.this, Locale.getDefault().getLanguage());
                    OpenWebActivity.startForResult(CircleLiveActivity.this, "live_recharge", url, torecharge);
                } else {
                    ToastUtil.showToast(CircleLiveActivity.this, InternationalizationHelper.getString("A01_02_L41"));
                }
            }

            @Override
            public void sendGift(SendGift g) {
                giftDialog.dismiss();
                // A gift is always sent with count 1; the price and serial number come from the
                // chosen SendGift.
                final Map<String, String> params = new HashMap<String, String>();
                params.put("audienceNo", "");
                params.put("roomNo", roomNo);
                // hostNo is taken from hotId, which is only set once ROOMDETAILS has run.
                params.put("hostNo", hotId);
                params.put("g_count", "1");
                params.put("gName", g.getGname());
                params.put("liveCurrency", g.getLiveCurrency() + "");
                params.put("gSerialNumber", g.getGserialNumber());
                params.put("nickName", audienceName);
                params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(""));
                // The headers are derived from the same params map that forms the request body.
                OkGo.<String>post(LiveApi.getInstance().setGift()).params(params, false).headers(HttpUtil.getHeaDers(true, params))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                LogUtils.log().i(response.body());
                                SendGiftResult sendGiftResult = GsonUtil.gsonToBean(response.body(), SendGiftResult.class);

                                // Return code "0" updates the balance shown in the dialog;
                                // "-101010" shows one fixed localized message; any other code
                                // shows the server's own message.
                                if (sendGiftResult.getReturnCode().equals("0")) {
                                    giftDialog.setCurrBalance(sendGiftResult.getData().getCurrBalance() + "");
                                } else if (sendGiftResult.getReturnCode().equals("-101010")) {
                                    showToast(InternationalizationHelper.getString("A03_05_L067") + "");
                                } else {
                                    showToast(sendGiftResult.getReturnMsg() + "");
                                }

                            }

                            @Override
                            public void onError(Response<String> response) {
                                LogUtils.log().i(response.body());
                            }
                        });
            }
        });

        // Created after the gift dialog but before any socket event can arrive, since the socket
        // is connected only after initView returns.
        giftList = Collections.synchronizedList(new ArrayList<CircleRoomStart.DateBean>());

        lottieAnimationView = findViewById(R.id.lottieAnimationView);

    }


    /**
     * 礼物动画
     **/
    void setAni() {
        // Plays the head of giftList once; on an empty queue it does nothing, which ends the
        // chain.
        if (giftList.size() > 0) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            // Asset paths come from the gift serial number; serial "G7" loads images from
            // "gifts/G7/images/" and the animation from "gifts/G7/G7data.json".
            lottieAnimationView.setImageAssetsFolder("gifts/" + giftList.get(0).getMessage().getGSerialNumber() + "/images/");
            lottieAnimationView.setAnimation("gifts/" + giftList.get(0).getMessage().getGSerialNumber() + "/" + giftList.get(0).getMessage().getGSerialNumber() + "data.json");
            lottieAnimationView.loop(false);
            lottieAnimationView.playAnimation();
            // A new listener is added for each gift and removes itself when finished, so listeners
            // do not pile up across gifts.
            lottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // A fraction of exactly 1.0 marks the end of this single non-looping run.
                    if (animation.getAnimatedFraction() == 1.0f) {
                        lottieAnimationView.removeUpdateListener(this);
                        lottieAnimationView.setVisibility(View.GONE);
                        // The finished head is removed before recursing, so the next call plays
                        // the following gift.
                        if (giftList.size() > 0) {
                            giftList.remove(0);
                        }

                        // Recursion continues until the queue is empty.
                        setAni();
                    }
                }
            });
        }


    }

    /**
     * 加载房间信息
     **/
    private void loadRoomDetail() {
        // The audience list is reset before the request so later code never sees null from an
        // earlier screen.
        followersList = new ArrayList<>();
        // Success parses LiveRoomDetails and hands display work to mHandler; an error is only
        // logged and the screen keeps its defaults.
        livePresenter.pLoadRoomDetail(roomNo, userNo, "2", new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse response) {
                LogUtils.log().d(GsonUtil.toJsonString(response));
                details = response.getAttribute(LiveRoomDetails.class);
                if (details != null) {
                    // For live viewing, a room status of 2 closes the screen at once with a toast;
                    // replay viewing skips this check.
                    if (!isReplay && details.getData().getRoom().getStatus() == 2) {
                        IChatLiveUtils.showToast(InternationalizationHelper.getString("A03_05_L054"));//直播已结束
                        CircleLiveActivity.this.finish();
                        return;
                    }
                    // Posted only when details parsed, so the ROOMDETAILS case can read details
                    // without checking for null.
                    Message msg = mHandler.obtainMessage();
                    msg.what = ROOMDETAILS;
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onError() {
                // Host fields stay empty, so the host page link and gift sending lack their
                // values.
                LogUtils.log().d("获取房间详情出错");
            }
        });
    }


    /**
     * 初始化列表
     **/

    private void setAdapter() {
        // A new horizontal manager and adapter are built on each audience update instead of
        // updating the old adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        openliveRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CircleLiveAdapter(followersList, this);
        openliveRecyclerView.setAdapter(adapter);
    }


    /**
     * 当Activity不可见时
     **/
    protected void onStop() {
        super.onStop();
        // Static call into the native player library each time the activity stops.
        IjkMediaPlayer.native_profileEnd();

    }

    /**
     * Request code shared by the recharge page launch and onActivityResult.
     */
    private int torecharge = 100;

    @Override
    public void onClick(View v) {
        // bt_focus and linear_focus belong to the focus dialog and get this listener in
        // showFocusDialog; the rest are wired in initListener.
        switch (v.getId()) {
            case R.id.iv_liveFinish:
                //结束
                finish();
                break;
            case R.id.iv_open_host_info:
                //跳转主播资料页
                jumpHostInfoActivity();
                break;
            case R.id.iv_praise:
                //点赞
                honorHeartView.addHeart(randomColor());
                break;
            // The focus dialog opens only after room details have loaded, so it shows host data
            // rather than empty fields.
            case R.id.bt_liveFocus:
                //关注
                if (details != null)
                    showFocusDialog();
                break;
            case R.id.iv_gift:
                giftDialog.show();
                break;
            // Following needs a login; without one a toast is shown instead of a request.
            case R.id.bt_focus:
                //关注
                if (LoginHelper.isLogin()) {
                    addFollow();
                } else {
                    ToastUtil.showToast(CircleLiveActivity.this, InternationalizationHelper.getString("A01_02_L42"));
                }
                break;
            // Tapping the focus dialog's outer layout closes it.
            case R.id.linear_focus:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            // Saves a PNG through getPhotio.
            case R.id.iv_screenshots:
                //截屏
                getPhotio();
                break;
        }
    }


    /**
     * 跳转到主播信息页面
     **/
    private void jumpHostInfoActivity() {
        // The host page opens only once all four host fields are non-empty, that is after
        // ROOMDETAILS has filled them.
        if (AppUtil.isNotEmpty(headUrl) && AppUtil.isNotEmpty(fansNums) && AppUtil.isNotEmpty(hotName) && AppUtil.isNotEmpty(hotId)) {
            TLiveHostInfoActivity.startActivityForResult(this, hotId, userNo, audienceNo, ACTIVYRESUTE);
        }
    }


    /**
     * 截图
     **/
    private void getPhotio() {
        // mRenderView is replaced with a new view on each call, and getShortcut reads from that
        // view.
        mRenderView = new TextureRenderView(this);

        // When getShortcut returns null nothing is written and no message is shown.
        Bitmap bitmap = getShortcut();
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                // The file is always written as screenshot.png at the root of external storage,
                // replacing any earlier capture.
                String storage = Environment.getExternalStorageDirectory().getPath();
                File file = new File(storage + File.separator + "screenshot.png");
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                DebugLog.d("a7888", "存储完成");
                // After saving, the image is inserted into the media store and a scan broadcast is
                // sent for the file's URI.
                MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                        file.getAbsolutePath(), "screenshot.png", null);
                // 最后通知图库更新
                Uri uri = Uri.fromFile(file);
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                getApplicationContext().sendBroadcast(scannerIntent);
            } catch (Exception e) {
                // Any failure along the way closes the stream if it opened and shows a save-failed
                // toast.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
                showToast(InternationalizationHelper.getString("JX_SaveFiled"));
            }
        }
    }

    public Bitmap getShortcut() {
        // instanceof is false for null, so a missing render view yields null rather than an
        // exception.
        if (mRenderView instanceof TextureRenderView) {
            return mRenderView.getBitmap();
        }
        return null;
    }


    /**
     * 关注对话框
     **/
    private void showFocusDialog() {
        // Builds the follow dialog from the host fields loaded by ROOMDETAILS; bt_focus and
        // linear_focus are reassigned to this dialog's views on each call.
        View focusView = LayoutInflater.from(this).inflate(R.layout.focusdialog_layout, null);
        linear_focus = (LinearLayout) focusView.findViewById(R.id.linear_focus);
        CircleImageView circleImage = focusView.findViewById(R.id.circleImage);
        TextView tv_hotName = focusView.findViewById(R.id.tv_hotName);
        TextView tv_hostId = focusView.findViewById(R.id.tv_hostId);
        TextView tv_hostAdress = focusView.findViewById(R.id.tv_hostAdress);
        TextView tv_fansNum = focusView.findViewById(R.id.tv_fansNum);
        TextView tv_giftNum = focusView.findViewById(R.id.tv_giftNum);
        bt_focus = focusView.findViewById(R.id.bt_focus);
        if (AppUtil.isNotEmpty(headUrl)) {
            Glide.with(this)
                    .load(headUrl)
                    .into(circleImage);
        }

        if (AppUtil.isNotEmpty(hotName)) {
            tv_hotName.setText(hotName);

        }
        if (AppUtil.isNotEmpty(hotId)) {
            tv_hostId.setText(InternationalizationHelper.getString("A03_05_L052") + "：" + hotId);

        }
        // The fan count shown is stoneNum, taken from the room rather than the host, with "0" when
        // empty.
        if (AppUtil.isNotEmpty(stoneNum)) {
            tv_fansNum.setText(stoneNum);
        } else {
            tv_fansNum.setText("0");
        }

        // Replaces dialog, so a later dismiss acts on this focus dialog.
        dialog = new MyDialog(this, 0, 0, focusView, R.style.MyDialog);
        dialog.setCancelable(true);
        dialog.show();

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕的1
        p.height = d.getHeight();
        dialog.getWindow().setAttributes(p); // 设置生效

        // Both views route to onClick, which follows the host or closes the dialog.
        bt_focus.setOnClickListener(this);
        linear_focus.setOnClickListener(this);
    }


    /**
     * 直播间关注
     */
    private void addFollow() {
        // Follows the room through a POST; only roomNo identifies the target.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("roomNo", roomNo);
        params.put("audienceNo", "");


        // Headers are built from the same params map used for the body.
        OkGo.<String>post(LiveApi.getInstance().addFollow())
                .params(params, false)
                .headers(HttpUtil.getHeaDers(true, params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsoStr = String.valueOf(response.body());
                        Log.e("", jsoStr);
                        HotLiveFocus hotLiveFocus = new Gson().fromJson(jsoStr, HotLiveFocus.class);
                        // "0".equals tolerates a null code: only "0" dismisses the dialog and
                        // hides the follow button, any other code shows the server message.
                        if ("0".equals(hotLiveFocus.getReturnCode())) {
                            IChatLiveUtils.showToast(InternationalizationHelper.getString("A03_05_L005"));
                            dialog.dismiss();
                            bt_liveFocus.setVisibility(View.GONE);
                        } else {
                            showToast(hotLiveFocus.getReturnMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 点赞颜色
     **/
    private int randomColor() {
        // nextInt(255) gives 0 to 254, so each channel stays below 255, for example rgb(12, 200,
        // 254).
        int r = mRandom.nextInt(255);
        int g = mRandom.nextInt(255);
        int b = mRandom.nextInt(255);
        return Color.rgb(r, g, b);
    }

    /**
     * 当Activity退出时
     **/
    protected void onDestroy() {
        // Releases the socket and stops the player if they were created, ending socket events and
        // playback with the activity.
        super.onDestroy();
        if (livePresenter != null) {
            livePresenter.pReleaseSocketManager();
        }
        if (playerView != null) {
            playerView.stopPlay();
        }
        // Undoes the keep-screen-on flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the balance is refreshed whenever the recharge page
        // returns, whatever its outcome.
        if (requestCode == torecharge) {
            giftDialog.requestMoney();
        }
    }

}
