/*
 * Runs the host side of a live broadcast: the host picks a cover image and a title, starts a
 * stream push through mPublisher, and then follows audience, chat and gift events that arrive over
 * a websocket. onCreate reads the room and host numbers from the intent, asks for video
 * permissions and loads the room details; initView runs either at once or after
 * onRecordVideoPermissionSuccess. Going live takes three steps: updataImg sets coverImage, the
 * start button checks the inputs, then startLive begins publishing, the elapsed-time Timer and the
 * socket connection. Socket events and the Timer post Message codes to handler, which updates the
 * time text, viewer count, chat queue and gift animation. Stopping goes through stopHostLive,
 * whose isStop flag keeps onDestroy from stopping the room a second time.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.module.ichatlive.beans.CircleRoomStart;
import com.zenbevel.ichat.module.ichatlive.beans.HotLiveStop;
import com.zenbevel.ichat.module.ichatlive.beans.LiveRoomDetails;
import com.zenbevel.ichat.module.ichatlive.beans.LoginRoom;
import com.zenbevel.ichat.module.ichatlive.beans.OpenLiveStart;
import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;
import com.zenbevel.ichat.module.ichatlive.presenter.LiveResultCallback;
import com.zenbevel.ichat.module.ichatlive.presenter.TLivePresenter;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.OpenLiveExEctionAdapter;
import com.zenbevel.ichat.module.ichatlive.utils.IChatLiveUtils;
import com.zenbevel.ichat.module.ichatlive.utils.LiveSocketManager;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.dail.SoftKeyUtils;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.SoftKeyBoardListener;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.seu.magicfilter.utils.MagicFilterType;
import com.garlafen.bean.AvatarBean;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.TLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ossrs.yasea.SrsCameraView;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ServerHandshake;

import utils.AppUtil;
import utils.JWebSocketClient;
import utils.MyDialog;
import utils.view.MessagQuenView;

/**
 * desc:主播开播页面
 */
public class OpenLiveActivity extends LiveBaseActivity
    implements View.OnClickListener, LiveSocketManager.LiveSocketListener, PermissionManagerUtil.PermissionGrantedListener
{
    private LinearLayout linear_liveSwitch;
    private LinearLayout linearfilter;
    private LinearLayout linearMute;
    private TextView tv_openLive;
    private LinearLayout linear_stop;
    private LinearLayout linear_narrow;
    private TextView tv_openliveTime;
    private ImageView iv_openliveback,iv_bg,iv_mute;
    private TNineGridImageView iv_openlivehead;
    private RecyclerView openliveRecyclerView,commentsRecyclerView;
    private TextView tv_peopleNum,tv_hotName,tv_hotId;
    private LottieAnimationView lottieAnimationView;
    private MessagQuenView mseeageView;   //左侧消息中心
    private LinearLayout linear_stoplive;   //结束直播
    private LinearLayout linear_screenshots;  //截屏


    /**
     * Handler code for a new elapsed-time string; the Timer in startTime posts the literal 2,
     * which lands in this case.
     */
    private static final int ONERDHJ = 2;
    /**
     * Handler code for a refreshed viewer count and audience list taken from the last
     * _new_audience event.
     */
    private static final int NEWCIRCLE  = 3; // 新圈用户

    /**
     * Audience entries shown in the horizontal list; each _new_audience event replaces it, and
     * getRoomDetail resets it to an empty list.
     */
    private List<String> followerList;
    private OpenLiveExEctionAdapter adapter;
    private SrsCameraView mCameraView;   //推流的view
    private long baseTimer;
    private String times,size; //直播时长、观看人数
    private String roomNo;   //默认房间号
    private String hostNo;   // 主播号码
    private String usrNo;   // 用户号码
    /**
     * Starts as true; setMute flips it on every tap and chooses the icon and publisher mode from
     * its old value.
     */
    private boolean isMute = true;
    /**
     * Set just before finish when the host leaves by the back arrow or by the summary dialog
     * button.
     */
    private boolean exited = false;
    private String circlName,circloContont;
    /**
     * 15 * 1000 = 15000 milliseconds.
     */
    private static final long HEART_BEAT_RATE = 15 * 1000;
    /**
     * Handler code for a chat message whose sender and text have been stored in circlName and
     * circloContont.
     */
    private static final int KEEPALIVE = 1;
    private JWebSocketClient webSocketClient;
    private LiveSocketManager liveSocketManager;
    private TLivePresenter livePresenter;
    /**
     * String form of the last register command sent to the socket in onLiveSocketOpen.
     */
    private String roomLogin;
    /**
     * Handler code telling the UI thread that a gift was added to giftList.
     */
    private static final int LIVEGIFT = 7;
    /**
     * Queue of pending gift events; setAni plays index 0 and removes it when its animation
     * completes, so gifts play one at a time in arrival order.
     */
    private List<CircleRoomStart.DateBean> giftList;

    public static final int RC_CAMERA = 100;
    private String hotHeadImageUrl;
    /**
     * Uploaded cover URL; it stays empty until updataImg succeeds, and the start button refuses to
     * go live while it is empty.
     */
    private String coverImage = "";
    private String desc;
    /**
     * Becomes true once the room has been stopped, so onDestroy does not call stopHostLive again.
     */
    private boolean isStop = false;


    @BindView(R.id.img_cover)
    ImageView imgCover;

    @BindView(R.id.img_edit)
    ImageView imgEdit;

    @BindView(R.id.ll_change_live_name)
    LinearLayout llChangeLiveName;

    @BindView(R.id.rl_cover)
    RelativeLayout rlCover;

    @BindView(R.id.et_live_name)
    EditText etLiveName;   //直播房间标题

    /**
     * Change in fan count between the latest room-detail response and the previous one; see
     * getRoomDetail.
     */
    private String fansIncreateNum;
    private String income;
    /**
     * Result of the stop call, read by showFinishDialog for income and new fans; null until
     * stopHostLive succeeds.
     */
    private HotLiveStop liveStop;
    private String fansNum;
    @BindView(R.id.tv_cover)
    TextView tvCover;
    /**
     * Request codes matched in onActivityResult; they only need to differ from each other, not
     * from the handler codes.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 4;
    /**
     * Capture target set by takePhoto and read back when the camera or crop result arrives.
     */
    private Uri mNewPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The intent is expected to carry roomNo, hostNo, usrNo and hotHeadImageUrl; getRoomDetail
        // starts here whatever the permission state, so its callback can run before or after
        // initView.
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_open_live);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //首先设置为竖屏
        //获取传递过来的数据
        Intent intent = getIntent();
        roomNo = intent.getStringExtra("roomNo");
        hostNo = intent.getStringExtra("hostNo");
        usrNo = intent.getStringExtra("usrNo");
        hotHeadImageUrl = intent.getStringExtra("hotHeadImageUrl");
        livePresenter = new TLivePresenter();
        //权限判断
        requestPermission();
        //当前房间网络请求
        getRoomDetail();
    }

    /**
     * Where isThanM holds, view setup waits for the permission grant and continues in
     * onRecordVideoPermissionSuccess; otherwise it runs at once.
     */
    private void requestPermission(){
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestVideoNeedPermission(0);
        }else{
            initView();
        }
    }
    /**
     * Finds the live-control views, sends their clicks to onClick, prepares the camera preview and
     * sets localized labels; clicks and handler cases use the fields filled here.
     */
    private void initView(){
        getSupportActionBar().hide();
        // giftList is created here, so gift events depend on initView having run.
        giftList = new ArrayList<>();
        linear_liveSwitch = (LinearLayout) findViewById(R.id.linear_liveSwitch) ;
        linearfilter = (LinearLayout) findViewById(R.id.linearfilter) ;
        linearMute = (LinearLayout) findViewById(R.id.linearMute) ;
        tv_openLive = (TextView) findViewById(R.id.tv_openLive) ;
        mCameraView = (SrsCameraView) findViewById(R.id.srsCameraView) ;
        linear_stop = (LinearLayout) findViewById(R.id.linear_stop) ;
        linear_stoplive = (LinearLayout) findViewById(R.id.linear_stoplive) ;  //关播
        tv_openliveTime = (TextView) findViewById(R.id.tv_openliveTime) ;
        tv_peopleNum = (TextView) findViewById(R.id.tv_peopleNum) ;
        iv_openliveback = (ImageView) findViewById(R.id.iv_openliveback) ;
        iv_bg = (ImageView) findViewById(R.id.iv_bg) ;
        iv_openlivehead = (TNineGridImageView) findViewById(R.id.iv_openlivehead) ;
        tv_hotName = (TextView) findViewById(R.id.tv_hotName) ;  //昵称
        tv_hotId = (TextView) findViewById(R.id.tv_hotId) ;  //主播ID
        iv_mute = (ImageView) findViewById(R.id.iv_mute) ;
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottieAnimationView) ;
        openliveRecyclerView = (RecyclerView) findViewById(R.id.openliveRecyclerView) ;
        commentsRecyclerView = (RecyclerView) findViewById(R.id.commentsRecyclerView) ;
        mseeageView = (MessagQuenView) findViewById(R.id.mseeageView) ; //左侧滚动所要view
        linear_screenshots = (LinearLayout) findViewById(R.id.linear_screenshots) ; //截屏

        linear_liveSwitch.setOnClickListener(this);
        linearfilter.setOnClickListener(this);
        linearMute.setOnClickListener(this);
        tv_openLive.setOnClickListener(this);
        linear_stoplive.setOnClickListener(this);
        iv_openliveback.setOnClickListener(this);
        linear_screenshots.setOnClickListener(this);
        iv_openlivehead.setOnClickListener(this);
        // 选择封面
        tvCover.setOnClickListener(this);
        // preparePlay needs mCameraView and the header views found above, so it runs after them.
        preparePlay();
        //设置文字
        tv_openLive.setText(InternationalizationHelper.getString("A03_05_L013"));
        TextView liveSwitch_text = (TextView) findviewById(R.id.linear_liveSwitch_text);
        liveSwitch_text.setText(InternationalizationHelper.getString("A03_05_L014"));
        TextView linearMute_text = (TextView) findviewById(R.id.linearMute_text); //静音
        linearMute_text.setText(InternationalizationHelper.getString("A03_05_L046"));
        TextView linear_screenshots_text = (TextView) findviewById(R.id.linear_screenshots_text); //截屏
        linear_screenshots_text.setText(InternationalizationHelper.getString("A03_05_L016"));
        TextView linear_stoplive_text = (TextView) findviewById(R.id.linear_stoplive_text); //关播
        linear_stoplive_text.setText(InternationalizationHelper.getString("A03_05_L017"));

        // 监听事件
        addKeyBoardListener();
    }

    /**
     * 添加键盘监听
     */
    private void addKeyBoardListener()
    {
        // The pencil icon only opens the soft keyboard on the title field; the text is read later,
        // when the start button is pressed.
        imgEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoftKeyUtils.showSoftKey(OpenLiveActivity.this,etLiveName);
            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener()
        {

            @Override
            public void keyBoardShow(int height)
            {
            }

            @Override
            public void keyBoardHide(int height)
            {
            }
        });
    }

    private void preparePlay(){
        /**
         * 获取头像
         */
        AvatarHelper.getInstance().displaySingleAvatarUrl("",hotHeadImageUrl,iv_openlivehead);
        // roomNo must hold at least eight characters here, because its first eight are shown as
        // the host ID and substring throws on a shorter string.
        if(AppUtil.isNotEmpty(roomNo))
        {
            tv_hotId.setText(InternationalizationHelper.getString("A03_05_L052")+" ："+roomNo.substring(0,8)); //主播ID
        }
        tv_hotName.setText(getCurrentLoginNickName());  //昵称
        // The camera view is handed to initPublisher before startLive calls startPublish.
        initPublisher(mCameraView);
    }
    //设置adapter
    private void setAdapter()
    {
        // Called for each viewer update, so a new adapter is built from the current followerList
        // every time, laid out horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        openliveRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OpenLiveExEctionAdapter(followerList,this);
        //将创建的适配器设置到recyclerView中
        openliveRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view)
    {
        // One listener serves the control bar, the cover picker, the start button and the income
        // line of the finish dialog.
        switch (view.getId())
        {
            case R.id.linear_liveSwitch:
                try {
                    // Cycles through camera ids: with two cameras, id 1 becomes (1 + 1) % 2 = 0,
                    // so taps alternate between them; a failure is only logged.
                    mPublisher.switchCameraFace((mPublisher.getCameraId() + 1) % Camera.getNumberOfCameras());
                }catch (Exception e){
                    LogUtils.log().i("LIVE"+e.getMessage());
                }
                break;
            case R.id.linear_screenshots:
                //调用截屏方法
                getPhotio();
                break;
            case R.id.linearMute: //静音
                setMute();
                break;
            case R.id.iv_openliveback:  //返回键
                // The back arrow ends publishing and recording and then closes the screen; the
                // room itself is stopped by onDestroy because isStop is still false.
                exited = true;
                mPublisher.stopPublish();
                mPublisher.stopRecord();
                finish();
                break;
            case R.id.linear_stoplive:  //关播
                Log.e("",roomNo);
                // Without a room number there is nothing to stop, so the tap only logs.
                if (AppUtil.isNotEmpty(roomNo))
                {
                    stopHostLive(roomNo);
                }
                break;
            case R.id.iv_openlivehead:   //主播头像点击事件
            // Shares the branch with the head image: the income line in the finish dialog also
            // opens the totals screen, and only when hostNo is set.
            case R.id.tv_total_income:
                if (!TextUtils.isEmpty(hostNo))
                {
                    Intent intent = new Intent(this, TLiveTotalActivity.class)
                            .putExtra("hostNo", hostNo).putExtra("usrNo",usrNo);
                    IChatLiveUtils.startActivity(intent);
                }
                break;
            case R.id.tv_cover:
                // Photo permissions are requested first where isThanM holds; the chooser then
                // opens from onTakePhotosPermissionSuccess.
                if (getPermissionManagerUtil().isThanM()) {
                    getPermissionManagerUtil().requestTakephotosPermissions(0);
                }else {
                    showSelectAvatarDialog();
                }

                break;
            case R.id.tv_openLive: //点击开播按钮
                // Going live needs an uploaded cover and a non-empty title; both checks show the
                // same message and leave the screen as it is.
                if(TextUtils.isEmpty(coverImage))
                {
                    showToast(InternationalizationHelper.getString("A03_05_L77"));  // A03_05_L77
                    return;
                }
                desc = etLiveName.getText().toString();
                if(TextUtils.isEmpty(desc))
                {
                    showToast(InternationalizationHelper.getString("A03_05_L77"));  // A03_05_L77
                    return;
                }

                startLive();
                break;
        }
    }

    /**
     * Captures the whole window from the decor view's drawing cache and saves it as a PNG under
     * the external storage root, named with the current time in milliseconds.
     */
    private void getPhotio(){  //调用截屏方法
        //获取activity中DecorView对象，窗口顶级视图
        View decorView = getWindow().getDecorView();
        //设置缓存
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        //获取缓存Bitmap
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());

            if (bitmap != null){
                FileOutputStream outputStream = null;
                try {

                    //存储图片并记录图片路径到uri中

                    String imgPath = Environment.getExternalStorageDirectory().getPath()
                            + File.separator + "screenshot" + System.currentTimeMillis() + ".png";
                    File file = new File(imgPath);
                    outputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // The file URI goes to the media scanner broadcast so the gallery picks up the
                    // new image.
                    Uri uri = Uri.fromFile(file);
                    //发送广播通告系统图库更新
                    getApplicationContext().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
                    showToast(InternationalizationHelper.getString("A01_05_L011"));
                } catch (Exception ex) {
                    LogUtils.log().i("LIVE getPhotio"+ex.getMessage());
                    // On any failure the stream is closed if it was opened, and the failure
                    // message is shown instead of the success one.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    showToast(InternationalizationHelper.getString("JX_SaveFiled"));
                }
            }
    }
    /**
     * 消息提醒
     * @param circlName
     * @param circloContont
     */
    private void sendMseeage(String circlName , String circloContont){
        // Builds one chat row from its layout and pushes it into the left-side message queue view.
        View  view = getLayoutInflater().inflate(R.layout.live_im_rceive_msg_view,null);
        ImageView iv_circleVip = (ImageView) view.findViewById(R.id.iv_circleVip) ;
        LinearLayout linear_sendmessage = (LinearLayout) view.findViewById(R.id.linear_sendmessage);
        // The text reads name:content; circlName must not be null because its length sets where
        // the color span ends.
        StringBuilder contont = new StringBuilder().append(circlName).append(":").append(circloContont);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        int color = mContext.getResources().getColor(R.color.t_color_ffffde91);
        SpannableString spansString = new SpannableString(contont);
        // The color covers the name and the colon: for the name abc the span runs from 0 to 4, and
        // the content keeps the default color.
        spansString.setSpan(new ForegroundColorSpan(color),
                0, circlName.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_circleName = (TextView) view.findViewById(R.id.tv_circleName) ;
        tv_circleName.setText(spansString);
        mseeageView.addNewView(view);
        LogUtils.log().i("LIVE:sendMseeage");
    }

    // 开启推流展示主界面布局
    private void showLayout(){
        // Switches from the pre-live cover setup to the live layout; the viewer count shows 0
        // until the first _new_audience event.
        linear_stop.setVisibility(View.VISIBLE);
        tv_openliveTime.setVisibility(View.VISIBLE);
        openliveRecyclerView.setVisibility(View.VISIBLE);
        iv_openliveback.setVisibility(View.GONE);  //返回键消失
        iv_bg.setVisibility(View.GONE);
        tv_peopleNum.setVisibility(View.VISIBLE);
        tv_peopleNum.setText("0");
    }
    //静音 or 有声音
    private void setMute(){
        // Each tap flips isMute and swaps the icon; the first branch sets the publisher to send
        // video only, the second to send audio with video.
        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        amanager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if(isMute){
            iv_mute.setImageResource(R.drawable.shutdownmute);
            amanager.setMicrophoneMute(false);
            isMute = false;
            mPublisher.setSendVideoOnly(true);

        }else{
            iv_mute.setImageResource(R.drawable.openlivevideo);
            amanager.setSpeakerphoneOn(true);
            isMute = true;
            mPublisher.setSendVideoOnly(false);
        }
        // A short beep is played as tap feedback through a new SoundPool on the system stream,
        // with play called right after load.
        SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        final int streamID = soundPool.load(this, R.raw.beep, 5);
        soundPool.play(streamID, 1, 1, 0, 0, 1);
    }
    //开启计时
    private void startTime()
    {
        // Elapsed time is measured from elapsedRealtime, which keeps counting through deep sleep
        // and ignores changes to the wall clock.
        baseTimer = SystemClock.elapsedRealtime();
        Timer timer = new Timer("开机计时器");
        // Fires every 1000 ms from the start; each tick formats the elapsed seconds and posts them
        // to handler, because the Timer thread may not touch views.
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                // For 3725 seconds: 3725 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes, 3725 % 60
                // = 5 seconds, giving 01:02:05.
                int seconds = (int) ((SystemClock.elapsedRealtime() - baseTimer) / 1000);
                String h = new DecimalFormat("00").format(seconds / 3600);
                String m = new DecimalFormat("00").format(seconds % 3600 / 60);
                String s = new DecimalFormat("00").format(seconds % 60);
                String time = h + ":" + m + ":" + s;
                Message message = new Message();
                // 2 equals ONERDHJ, the handler case that shows the time and keeps it in times for
                // the finish dialog.
                message.what = 2;
                message.obj = time;
                handler.sendMessage(message);
            }
        }, 0, 1000);
    }

    private void connectWebSocket()
    {
        // Does nothing until startLive has created liveSocketManager; the manager reports back
        // through this class's LiveSocketListener methods.
        if (liveSocketManager != null)
        {
            LogUtils.log().i("LIVE websocket connectWebSocket");
            liveSocketManager.connectWebSocket(roomNo,hostNo);
        }
    }
    /**
     * 停止直播
     */
    private void stopHostLive(String roomNo)
    {
        // A progress dialog covers the request and is dismissed on both success and error.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        livePresenter.pStopHostLive( roomNo, new LiveResultCallback.LivePresenterHttpListener()
        {
            @Override
            public void onSuccess(ServiceResponse response)
            {
                // The raw response text is parsed into HotLiveStop for the summary dialog.
                String stopResponse = (String) response.getAttribute(ServiceResponse.RESPONSE);
                liveStop = GsonUtil.gsonToBean(stopResponse, HotLiveStop.class);
                // Marked as stopped before anything else, so a later onDestroy does not send a
                // second stop.
                isStop = true;
                if (liveSocketManager != null)
                {
                    liveSocketManager.release();
                }
                DialogHelper.dismissProgressDialog();
                // The summary appears only while the screen is still alive; when the call came
                // from onDestroy, the request completes without any UI.
                if (!isFinishing()) {
                    mPublisher.stopPublish();
                    showFinishDialog();
                }
            }
            @Override
            public void onError()
            {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first branch ends the broadcast on the device and shows the summary without calling
        // the stop service; the second, taken when the activity is already finishing, stops the
        // room and clears pending messages, the screen flag and the socket.
        super.onBackPressed();
        if (liveSocketManager != null)
        {
            liveSocketManager.release();
        }
        if (!isFinishing()) {
            mPublisher.stopPublish();
            DialogHelper.dismissProgressDialog();
            showFinishDialog();
            // isStop is set so that onDestroy later skips stopHostLive.
            isStop = true;
        } else {
            if (AppUtil.isNotEmpty(roomNo) && mPublisher != null)
            {
                stopHostLive(roomNo);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (liveSocketManager != null)
            {
                liveSocketManager.release();
                liveSocketManager = null;
            }
        }
    }
    /**
     * 推流结束之后的显示弹框
     */
    private void showFinishDialog()
    {

        // Fills the end-of-live summary from state gathered during the broadcast: times from the
        // timer, size from the last audience event, and income and new fans from liveStop.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
        View view = LayoutInflater.from(this).inflate(R.layout.hostfinishdialog_layout, null);
        ImageView iv_hostHeadImage = (ImageView) view.findViewById(R.id.iv_hostHeadImage);  //主播头像
        TextView tv_hostName = (TextView) view.findViewById(R.id.tv_hostName); // 主播名字
        TextView tv_hostTime = (TextView) view.findViewById(R.id.tv_hostTime); // 直播时长
        TextView tv_total_income = (TextView) view.findViewById(R.id.tv_total_income);  //本场收入
        // The income text reuses this activity's onClick, which opens the totals screen.
        tv_total_income.setOnClickListener(this);
        TextView tv_liveNum = (TextView) view.findViewById(R.id.tv_liveNum);  //直播人数
        TextView tv_fans = (TextView) view.findViewById(R.id.tv_fans);   //新增粉丝
        LinearLayout linear_finishLive = (LinearLayout) view.findViewById(R.id.linear_finishLive);
        linear_finishLive.startAnimation(animation);
        Button btn_finishHost = (Button) view.findViewById(R.id.bt_finishHost);
        TextView live_name = (TextView) view.findViewById(R.id.ichatlve_openlive_stopText);
        live_name.setText(InternationalizationHelper.getString("A03_05_L049"));  //直播结束
        TextView liveCount = (TextView) view.findViewById(R.id.tv_liveNum_title);
        liveCount.setText(InternationalizationHelper.getString("A03_05_L050"));  // A03_05_L050 直播人数
        TextView liveTime = (TextView) view.findViewById(R.id.tv_fans_title);
        liveTime.setText(InternationalizationHelper.getString("A03_05_L057"));
        TextView but_title = (TextView) view.findViewById(R.id.bt_finishHost);
        but_title.setText(InternationalizationHelper.getString("A03_05_L051"));   // A03_05_L051
        if(AppUtil.isNotEmpty(hotHeadImageUrl))
        {
            Glide.with(this)
                    .load(hotHeadImageUrl)
                    .into(iv_hostHeadImage);
        }
        tv_hostName.setText(getCurrentLoginNickName()); // 将昵称
        // Without any timer tick the duration falls back to 00:00.
        if (AppUtil.isNotEmpty(times)) {
            tv_hostTime.setText(InternationalizationHelper.getString("A03_05_L047") + times);
            tv_hostTime.setVisibility(View.VISIBLE);
        }else {
            tv_hostTime.setText(InternationalizationHelper.getString("A03_05_L047") + "00:00");
        }
        if (liveStop!=null && liveStop.getData()!=null)
        {
            // Income shows as the label, then the new gift price, then >>.
            tv_total_income.setText(InternationalizationHelper.getString("A03_05_L056")+this.liveStop.getData().getNewGiftPrice()+">>");   // 本场收入 >>
        }
        if (AppUtil.isNotEmpty(size))
        {
            tv_liveNum.setText(size);
        }else {
            tv_liveNum.setText("0");
        }
        if (liveStop!=null && liveStop.getData()!=null)
        {
            tv_fans.setText(""+this.liveStop.getData().getNewFansNum());
        }else {
            tv_fans.setText("0");
        }
        // Width and height are taken from the default display after show, so the summary covers
        // the whole screen.
        final MyDialog dialog = new MyDialog(this, 0, 0, view, R.style.MyDialog);
        dialog.setCancelable(true);
        dialog.show();
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        dialog.getWindow().setAttributes(lp);
        btn_finishHost.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closing the summary stops recording and finishes the activity; onDestroy then
                // skips the stop request if isStop was set.
                dialog.dismiss();
                exited = true;
                mPublisher.stopRecord();
                finish();
            }
        });
    }

    /**
     * 开始直播
     */
    private void startLive()
    {
        // Sends room, host, cover URL and title to the start service; all live behaviour begins
        // only in its success callback.
        livePresenter.pStartHostLive(roomNo,hostNo,coverImage,desc, new LiveResultCallback.LivePresenterHttpListener()
        {
            @Override
            public void onSuccess(ServiceResponse response)
            {
                //开始直播
                rlCover.setVisibility(View.GONE);

                // The stream URL is read from the response data, which must be a map with a
                // streamUrl entry; any other shape makes the cast throw.
                OpenLiveStart openLiveStart = response.getAttribute(OpenLiveStart.class);
                LinkedTreeMap treeMap = (LinkedTreeMap) openLiveStart.getData();
                String rtmppath = (String) treeMap.get("streamUrl");
                // Publishing starts before the camera and the beauty filter.
                mPublisher.startPublish(rtmppath);
                mPublisher.startCamera();
                mPublisher.switchCameraFilter(MagicFilterType.BEAUTY);
                startTime();
                // The socket manager must exist before connectWebSocket, which skips the
                // connection while it is null.
                liveSocketManager = new LiveSocketManager(OpenLiveActivity.this);
                connectWebSocket();
                tv_openLive.setVisibility(View.GONE);
                showLayout();
            }
            @Override
            public void onError()
            {
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A01_01_H024"));  //  A01_01_H024
            }
        });
    }
    /**
     * Copies source to dest in 1 MiB chunks until read returns no bytes; an IOException is caught
     * and dropped, so callers get no sign of a partial copy.
     */
    private static void copyFileUsingFileStreams(File source, File dest) {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024*1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            input.close();
            output.close();
        } catch (IOException e) {

        }
    }

    /**
     * Built with the activity on the main thread, so every case runs on the UI thread; the Timer
     * and the socket callbacks reach the views through these codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEEPALIVE://收到消息
                    sendMseeage(circlName, circloContont);
                    break;

                case ONERDHJ:   // 直播时长
                    times = String.valueOf(msg.obj);
                    tv_openliveTime.setText(times);
                    break;
                // Both branches set the count to size, and the first also makes the count visible
                // if it was hidden; the viewer list is then rebuilt.
                case NEWCIRCLE:  //新圈用户
                    // 观看人数
                    if (tv_peopleNum.getVisibility() == View.GONE) {
                        tv_peopleNum.setVisibility(View.VISIBLE);
                        tv_peopleNum.setText(size);
                    }else {
                        tv_peopleNum.setText(size);
                    }
                    setAdapter();
                    break;
                case LIVEGIFT:  // 直播礼物
                    // While an animation runs, setAni's chain reaches the new gift by itself, so
                    // only an idle view starts playback.
                    if (!lottieAnimationView.isAnimating()){
                        setAni();
                    }

                    break;
            }

        }
    };

    /**
     * The upload runs on the app's pool, off the main thread; its result is read back on the main
     * thread (nothing when the screen is gone by then). The result must be JSON with a boolean
     * resultCode and, on success, data holding an AvatarBean whose OUrl becomes the cover sent by
     * startLive; a failed upload (no answer) shows the failure as a refusal does.
     */
    public void updataImg(String path) {

        // The form fields carry the login user id, the stored access token and from=live, next to
        // the single file.
        Map<String, String> mapMaps = new HashMap<>();
        mapMaps.put("userId", "" + MyApplication.getInstance().getLoginUserId());
        mapMaps.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        mapMaps.put("from","live");
        List<String> filePath = new ArrayList<>();
        filePath.add(path);

        // The list holds the one given path, so the upload starts on each call.
        if (filePath.size() > 0) {
            ThreadManager.getPool().execute(() -> {
                UploadService up = new UploadService();
                String picUrlResultV = up.uploadFile(mConfig.AVATAR_UPLOAD_URL, mapMaps, filePath);
                runOnUiThread(() -> {
                    if (isDestroyed()) {
                        return;
                    }
                    JSONObject uploadResult = JSON.parseObject(picUrlResultV);
                    // data is read before the result code is checked, but it is only used when
                    // resultCode is true.
                    String avatarData = uploadResult == null ? null : uploadResult.getString("data");
                    if (uploadResult != null && uploadResult.getBoolean("resultCode")) {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        AvatarBean avatar = gson.fromJson(avatarData, AvatarBean.class);

                        // This URL is what startLive later sends as the cover, and it also unlocks
                        // the start button check.
                        coverImage = avatar.getOUrl();
                        //透过GIDE框架载入图片
                        Glide.with(this)
                                .load(coverImage)
                                .into(imgCover);
                    } else {
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L068"));   //设置头像失败!
                    }
                });
            });
        }
    }
    /**
     * 获取直播房间的房间信息
     */
    private void getRoomDetail() {

        // Resets followerList, then requests the room detail with roomNo, hostNo and the literal
        // "1".
        followerList = new ArrayList<>();
        livePresenter.pLoadRoomDetail( roomNo,hostNo,"1",new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse response) {
                LiveRoomDetails liveRoomDetails = response.getAttribute(LiveRoomDetails.class);
                // A missing fan count resets both counters to 0.
                if(liveRoomDetails.getData().getRoom().getFansNum() == null){
                    fansIncreateNum = "0";
                    fansNum = "0";
                }else{
                    // fansIncreateNum is the change since the previous response: the first call,
                    // with fansNum still null, gives 0; if the server then returns 12 and fansNum
                    // holds 10, it becomes 12 - 10 = 2. A non-numeric count throws
                    // NumberFormatException.
                    if(fansNum !=null){
                        fansIncreateNum = ""+(Integer.parseInt(liveRoomDetails.getData().getRoom().getFansNum()) - Integer.parseInt(fansNum));
                    }else{
                        fansIncreateNum = "0";
                    }
                    fansNum = liveRoomDetails.getData().getRoom().getFansNum()+"";
                }


                // When the host has a non-empty name, the title field is filled with the logged-in
                // user's nickname, replacing anything typed so far.
                if (liveRoomDetails.getData()!=null
                        && liveRoomDetails.getData().getHost()!=null
                        && !TextUtils.isEmpty(liveRoomDetails.getData().getHost().getName())){
                    etLiveName.setText(MyApplication.getInstance().getLoginUser().getNickName());
                }


            }
            @Override
            public void onError() {
                TLogUtils.xxlLog().d("获取房间详情出错");
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The check looks only at roomNo, mPublisher and isStop, so a room not yet marked stopped
        // is stopped here even if the host never went live.
        if (AppUtil.isNotEmpty(roomNo) && mPublisher != null && !isStop)
        {
            stopHostLive(roomNo);
        }
        // Pending timer, chat and gift messages are dropped so none of them touch views after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (liveSocketManager != null)
        {
            liveSocketManager.release();
            liveSocketManager = null;
        }
    }


    @Override
    public void onLiveSocketOpen(ServerHandshake serverHandshake)
    {
        // Registers this client in the room as soon as the socket opens: a register command with
        // roomNo as room id and the current user id as client id, sent as LoginRoom's string form.
        webSocketClient = liveSocketManager.getWebSocketClient();
        // 连接打开后注册进入房间
        if (webSocketClient != null && webSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN)
        {
            TLogUtils.xxlLog().d("LiveSocketManager roomNo=" + roomNo + "userNo=" + getCurrentUserId());
            LoginRoom loginRoom = new LoginRoom();
            loginRoom.setCmd("register");
            loginRoom.setRoomid(roomNo);
            loginRoom.setClientid(getCurrentUserId());
            loginRoom.setMsg("");
            roomLogin = loginRoom.toString();
            webSocketClient.send(roomLogin);
        }
    }

    @Override
    public void onLiveSocketMessage(String s)
    {
        // Each frame is parsed as CircleRoomStart; frames with an eventname are room events, and
        // frames without one carry a chat message in msg.
        Gson gson = new Gson();
        CircleRoomStart roomStart = gson.fromJson(s, CircleRoomStart.class);
        String eventname = roomStart.getEventname();
        LogUtils.log().i("LIVE websocket onLiveSocketMessage 收到消息类型是："+eventname+"全部内容："+s);
        if(eventname!=null){
            // _peer is accepted and ignored.
            if ("_peer".equals(eventname))
            {  //"_peer"
            } else if ("_remove_peer".equals(eventname)) { // 结束直播
                // _remove_peer ends the session from the server side: the socket is released and
                // the summary is shown, without setting isStop.
                if (liveSocketManager != null)
                {
                    liveSocketManager.release();
                }
                showFinishDialog();
            } else if ("_new_audience".equals(eventname))  //新观众进入
            {
                String data = roomStart.getData();
                Log.e("",data);
                // data is itself a JSON string, parsed a second time into the viewer count and
                // audience list.
                CircleRoomStart.Circle circleMss = gson.fromJson(data, CircleRoomStart.Circle.class);
                Log.e("",""+circleMss);
                if (circleMss != null) {
                    size = String.valueOf(circleMss.getSize());  //获得人数
                    followerList = new ArrayList<>();
                    followerList = circleMss.getAudienceInfo();
                    Log.e("",""+followerList.size());
                    // The view update is posted only when the list is non-empty and the count is
                    // known.
                    if (followerList!=null && followerList.size() > 0 && AppUtil.isNotEmpty(size))
                    {
                        Message newCircle = handler.obtainMessage();
                        newCircle.what = NEWCIRCLE;
                        handler.sendMessage(newCircle);
                    }
                }
                // 开启直播 或 用户进入房间 都请求一次房间信息
                getRoomDetail();
            }else if ("_gift".equals(eventname)){
                // Gift details come from getDate, not getData; each gift is queued, and the
                // handler decides whether to start playing.
                CircleRoomStart.DateBean dataBean = roomStart.getDate();
               if (dataBean!=null){
                   giftList.add(dataBean);
                   Message liveGift = handler.obtainMessage();
                   liveGift.what = LIVEGIFT;
                   handler.sendMessage(liveGift);
               }
            }
        }else {
            String contontMsg = roomStart.getMsg();
            LogUtils.log().i("LIVE contontMsg"+contontMsg);
            // msg is parsed again as JSON into sender nickname and content, stored in the fields
            // the KEEPALIVE case reads.
            CircleRoomStart.MessCode  messCode = gson.fromJson(contontMsg, CircleRoomStart.MessCode.class);
            if (messCode != null) {
                circlName = messCode.getNickName();
                circloContont = messCode.getContent();
                Message message = handler.obtainMessage();
                message.what = KEEPALIVE;
                handler.sendMessage(message);
            }
        }
    }
    /**
     * Plays the gift at the head of giftList once; when the fraction reaches 1.0 the view hides,
     * the gift is removed and setAni runs again, so the queue drains one gift at a time and stops
     * when empty.
     */
    public void setAni(){   //设置礼物动画效果
        if (giftList.size() > 0) {
            // Old update listeners are removed first, so a finished gift's listener cannot fire
            // again during the next one.
            lottieAnimationView.removeAllUpdateListeners();
            lottieAnimationView.setVisibility(View.VISIBLE);

            // Assets are looked up by serial number: serial 12 uses images under gifts/12/images/
            // and the animation file gifts/12/12data.json.
            lottieAnimationView.setImageAssetsFolder("gifts/" + giftList.get(0).getMessage().getGSerialNumber()+ "/images/");
            lottieAnimationView.setAnimation("gifts/" + giftList.get(0).getMessage().getGSerialNumber()+ "/"+ giftList.get(0).getMessage().getGSerialNumber() + "data.json");
            lottieAnimationView.loop(false);
            lottieAnimationView.playAnimation();

            lottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() == 1.0) {
                        //播放1次完成后隐藏
                        lottieAnimationView.setVisibility(View.GONE);
                        if (giftList.size() > 0){
                            giftList.remove(0);
                        }
                        setAni();
                    }
                }

            });


        }
    }
    @Override
    public void onLiveSocketClose(int code, String reason, boolean remote)
    {
        // Close and error events are only logged; nothing here reconnects.
        LogUtils.log().i("LIVE websocket onLiveSocketClose: "+code+"|断开原因："+reason+"|是不是异常断开："+remote);
    }

    @Override
    public void onLiveSocketException(Exception e)
    {
        LogUtils.log().i("LIVE onLiveSocketException"+e );
        LogUtils.log().i("LIVE websocket onLiveSocketException " + e.getMessage());
    }


    @Override
    public void onRecordVideoPermissionSuccess(int operatorCode) {
        // Runs after video permissions are granted; on devices that needed the request, this is
        // where initView runs.
        super.onRecordVideoPermissionSuccess(operatorCode);
        initView();
    }

    private void showSelectAvatarDialog() {
        // Item 0 takes a photo and any other item picks from the gallery; the dialog closes after
        // either choice.
        String[] items = {InternationalizationHelper.getString("A02_05_L001"), InternationalizationHelper.getString("A04_03_L021")};  // 拍照选择 相册选择
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(InternationalizationHelper.getString("A02_04_L213"));  // 选择头像

        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhoto();
                } else {
                    selectPhoto();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }
    private void takePhoto() {
        // The URI returned by captureImage replaces the first one, and onActivityResult uploads
        // that path when the capture returns.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        mNewPhotoUri = CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    private void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        showSelectAvatarDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every successful branch ends in updataImg with a local file path; results other than
        // RESULT_OK do nothing.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PICK_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        //不做切割操作：
                        String imgPath = FileUtil.getRealPathFromUriAboveApi29(this,data.getData());
                        Uri uri = Uri.fromFile(new File(imgPath));

                        // mNewPhotoUri gets a fresh output URI here, while the upload uses
                        // imgPath.
                        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentContext(), 1);
                        updataImg(imgPath);
                    } else {
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L065"));//获取图片失败
                    }
                }
                break;
            // The crop and capture codes both upload the file at mNewPhotoUri; they differ only in
            // the message shown when it is null.
            case REQUEST_CODE_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (mNewPhotoUri != null) {
                        updataImg(mNewPhotoUri.getPath());
                    } else {
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A04_01_L037"));//保存图片失败
                    }
                }
                break;
            case REQUEST_CODE_CAPTURE_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (mNewPhotoUri != null) {
                        updataImg(mNewPhotoUri.getPath());
                    } else {
                        //获取图片失败
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L065"));
                    }
                }
                break;
        }
    }
}
