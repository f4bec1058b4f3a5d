/*
 * Displays one circle post (PublicMessage) with its author, text, own or forwarded media, praise
 * list and comment list, and lets the logged-in user praise, comment, reply, delete, edit, pin,
 * share and translate it. initView reads the messageid, position and isdongtai arguments, then
 * either renders a preset post through initData or fetches it with requestSpacedongtai, whose
 * first successful response calls initData. Later changes go through changePraises and
 * changeComments, which compare server counts with loaded list sizes to drive the expand toggles.
 * Successful changes post MessageEventFour on EventBus with the message id and position, while
 * incoming EventBus events trigger delayed refreshes, replies or comment deletion.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventFour;
import com.zenbevel.ichat.adapter.MessageEventThree;
import com.zenbevel.ichat.adapter.MessageEventshuaxinfaxian;
import com.zenbevel.ichat.adapter.UserClickableSpan;
import com.zenbevel.ichat.audio.AudioPalyer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.Comment;
import com.zenbevel.ichat.bean.circle.Praise;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.CircleMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.zenbevel.ichat.ui.dialog.SingleBottomHomeDialog;
import com.zenbevel.ichat.ui.tool.WebViewActivity;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.MessageDialog;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.CommentAdapter;
import com.garlafen.adapter.PraiseAdapter;
import com.garlafen.bean.ShareData;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.share.TNewsShareFragment;
import com.garlafen.fragments.time.TimeRequestHelper;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LanguageAnalysisUtils;
import com.garlafen.utils.VideoUtils;
import com.garlafen.view.TTimeCircleImagView;
import com.garlafen.view.VoiceLineView2;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import utils.DownLoadUrils;
import utils.filecol.FileSdUtil;

/**
 * Single click listener for the praise, comment, send, share and more views wired in initView;
 * onClick dispatches on the view id. Other views get anonymous listeners in initData and
 * initLisenner.
 */
public class TTimeDetailFragment extends EasyFragment implements View.OnClickListener {



    /**
     * Container for the post's own media view; initData adds itemView here only when the post is
     * not a forward. Unlike the other views it is bound through com.briribex.R rather than this
     * app's R.
     */
    @BindView(com.briribex.R.id.content)
    FrameLayout content;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;



    /**
     * Receives the referenced post's media layout (ll_forwarding) when the post is a forward; it
     * is hidden if no such layout was inflated, for example when the reference or its body is
     * missing.
     */
    @BindView(R.id.fw_content)
    FrameLayout fwContent;


    //头像
    @BindView(R.id.img_head)
    TNineGridImageView imgHead;

    /**
     * Pin label beside the post; initData and isTopOrCancel show it only when getIsTop() equals
     * "1", and initData touches it only for the user's own post.
     */
    @BindView(R.id.flag_zhiding)
    TextView flag_zhiding;

    //时光右上角置顶图标
    @BindView(R.id.iv_flag_zhiding_r)
    ImageView iv_flag_zhiding_r;
    //姓名
    @BindView(R.id.tv_name)
    TextView tvName;

    //展开
    @BindView(R.id.tv_expand)
    TextView tvExpand;
    //内容
    @BindView(R.id.open_tv)
    TextView openTv;
    /**
     * Praise button icon; changePraises sets the red drawable when isPraise finds the logged-in
     * user in the praise list and the white one otherwise.
     */
    @BindView(R.id.img_zan)
    ImageView imgZan;
    /**
     * Tapping it reaches onClick, which adds a praise if the user has none and cancels it
     * otherwise.
     */
    @BindView(R.id.ll_zan)
    LinearLayout llZan;



    /**
     * Shows priseCount rather than the praise list size, so it can exceed the number of avatars in
     * rcPrise; negative values display as 0.
     */
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    //转发数
    @BindView(R.id.tv_forward_num)
    TextView tvForwardNum;
    /**
     * Opens SingleBottomHomeDialog from onClick.
     */
    @BindView(R.id.img_more)
    LinearLayout img_more;


    /**
     * Comment section wrapper; changeComments shows it only when the comments list is non-empty,
     * and initData hides it for posts with visible == 2.
     */
    @BindView(R.id.ll_comment)
    LinearLayout llComment;

    //评论列表
    @BindView(R.id.rc_comment)
    RecyclerView rcComment;
    //评论全部展开
    @BindView(R.id.tv_expand_comment)
    TextView tvExpandComment;

    /**
     * Praise section wrapper, shown by changePraises only while publicMessage holds at least one
     * praise.
     */
    @BindView(R.id.ll_prise)
    LinearLayout llPrise;
    //赞列表
    @BindView(R.id.rc_prise)
    RecyclerView rcPrise;
    //赞全部展开
    @BindView(R.id.tv_expand_praise)
    TextView tvExpandPraise;
    //转发文本
    @BindView(R.id.tv_fw_content)
    TextView tvFwContent;
    //转发布局
    @BindView(R.id.ll_fw)
    LinearLayout llFw;

    /**
     * Filled from publicMessage.getTime() cast to int, then formatted by
     * TimeUtils.getFriendlyTimeDesc.
     */
    @BindView(R.id.tv_time)
    TextView tvTime;

    //位置
    @BindView(R.id.tv_position)
    TextView tvPosition;
    //标签
    @BindView(R.id.tv_visible)
    TextView tvVisible;

    /**
     * Comment and share bar, hidden for posts whose visible value is 2.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    //转发
    @BindView(R.id.ll_forward)
    LinearLayout llForward;
    //评论
    @BindView(R.id.ll_comment_all)
    LinearLayout llCommentAll;
    /**
     * Source of the text sent by tv_send; a huifu_detail event rewrites its hint to name the reply
     * target and opens the keyboard on it.
     */
    @BindView(R.id.et_comment)
    EditText etComment;

    @BindView(R.id.tv_send)
    TextView tvSend;
    //分享
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    //最后更新时间
    @BindView(R.id.tv_last_change)
    TextView tvLastChange;
    //赞图标
    @BindView(R.id.img_prise)
    ImageView imgPrise;
    //上部赞和内容分割线
    @BindView(R.id.line)
    View line;
    //评论图标
    @BindView(R.id.img_comment2)
    ImageView imgComment2;
    //分割线
    @BindView(R.id.view_line2)
    View viewLine2;
    //评论数
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;

    /**
     * Hidden together with the praise and comment sections when visible == 2.
     */
    @BindView(R.id.rl_pc)
    LinearLayout rlPc;

    /**
     * Anchor view for the SaveWindow shown when a fullscreen video is long-pressed.
     */
    @BindView(R.id.rl_rootview)
    RelativeLayout rlRootview;


    /**
     * 删除
     */
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * 编辑
     */
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    /**
     * 分割线
     */
    @BindView(R.id.view_line)
    View viewLine;



    /**
     * Comment list backing the section. initView starts it empty; each later replacement assigns
     * it the same list passed to or read from publicMessage, so deleteComment's index removal and
     * changeComments' size check work on the entries the adapter receives.
     */
    private List<Comment> comments;
    //评论adapter
    private CommentAdapter commentAdapter;

    /**
     * Created in initData only for posts whose visible value is not 2; changePraises skips setData
     * while it is null.
     */
    private PraiseAdapter praiseAdapter;
    /**
     * The post on screen. initView renders it directly only if it is already set; otherwise it is
     * replaced by the MSG_GET response in requestSpacedongtai. Most click handlers read it at
     * click time, so they see later refreshes.
     */
    private PublicMessage publicMessage;
    /**
     * List position from the arguments, passed back unchanged in every MessageEventFour posted
     * here and in the bundle that opens a forwarded post.
     */
    private int position;
    //用户id
    private String mUserId;
    private String mUserName;
    private boolean flag;

    /**
     * Compared with a message id in play: null means start, equal means stop, different means stop
     * and restart.
     */
    private String mVoicePlayId = null;  //正在播放的语音所属消息id
    private AudioPalyer mAudioPalyer; //语音播放


    //点赞数
    private int priseCount;
    /**
     * Set by the 301 event handler and by initView's first fetch; requestSpacedongtai consumes it
     * by copying the fresh praises into changePraises and then clears it.
     */
    private boolean isNewzan;//重新获取数据后是否刷新赞列表
    /**
     * Set by the 302 event handler; the next successful refresh replaces the comments, reruns
     * changeComments and clears it.
     */
    private boolean isNewComment;//重新获取数据后是否刷新评论列表
    @BindView(R.id.ll_pc)
    LinearLayout llPc;

    /**
     * Read once in initView; compared with praise and post user ids to decide praise state and
     * delete or edit rights.
     */
    private String mLoginUserId;
    private String mLoginNickName;
    /**
     * getShowName fills it lazily; nothing here clears it, so a name stays cached for the
     * fragment's life.
     */
    private Map<String, String> mShowNameMaps;//用来缓存用户id和显示名称，防止数据库查询

    /**
     * true routes tv_send to addComment with the to* reply fields; false routes to
     * addCommentsecond. addComment resets it after a response.
     */
    private boolean isHuifu; //用来评论和回复
    /**
     * Reply target copied from the comment carried by a huifu_detail MessageEventThree; read only
     * when isHuifu is true.
     */
    private String toUserId;
    private String toNickname;
    private String toBody;
    /**
     * Passed to textViewExpand and flipped by the tvExpand listener, so the collapse state carries
     * over when initData runs again.
     */
    private boolean isExpand; //文章是否展开

    /**
     * Message id from the messageid argument; sent as messageId to MSG_GET and compared with the
     * returned message's id before anything is rendered.
     */
    private String cricleid;
    /**
     * From the isdongtai argument. Both values lead to requestSpacedongtai when no post is preset;
     * false additionally sets isNewzan and is then flipped to true.
     */
    private boolean isdongtai;

    /**
     * Accelerometer listener handed to Jzvd for automatic fullscreen; registered in onResume and
     * removed in onPause and stopVoice.
     */
    private Jzvd.JZAutoFullscreenListener jzAutoFullscreenListener;
    private SensorManager sensorManager;

    /**
     * 语音动画
     */
    private VoiceLineView2 voice_anim;
    /**
     * Template created fresh for each send and then cloned; a null clone falls back to a new
     * Comment.
     */
    private Comment mComment;
    /**
     * Lets requestSpacedongtai call initData only on its first successful match; later refreshes
     * touch only praises or comments through the isNewzan and isNewComment flags.
     */
    private boolean isFirstGetData = true;
    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_time_detail;
    }

    /**
     * View setup happens here; the onCreateView hook below is left empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }
    @Override
    protected void onCreateView(Bundle rootView, boolean isFirstInit) {

    }
    /**
     * Sets the title bar, wires the shared click listeners and the audio player, then decides how
     * the post is loaded. It touches bound views such as line and tvSend, so it runs from
     * onViewCreated.
     */
    private void initView() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_01_L021"), "");
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        mLoginNickName = MyApplication.getInstance().getLoginUser().getNickName();
        tvSend.setText(InternationalizationHelper.getString("A03_01_B001"));
        llZan.setOnClickListener(this);
        llCommentAll.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        img_more.setOnClickListener(this);
        mShowNameMaps = new HashMap<>();
        comments = new ArrayList<>();
        mAudioPalyer = new AudioPalyer();
        line.setVisibility(View.GONE);
        // Both error and completion clear mVoicePlayId and stop the animation, so the next tap on
        // a voice item starts playback instead of being treated as a stop.
        mAudioPalyer.setAudioPlayListener(new AudioPalyer.AudioPlayListener() {
            @Override
            public void onError() {
                mVoicePlayId = null;
                updateVoiceViewHolderIconStatus(false);
            }


            @Override
            public void onCompletion() {
                mVoicePlayId = null;
                updateVoiceViewHolderIconStatus(false);
            }
            @Override
            public void onPreparing() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onBufferingUpdate(int i) {

            }

            @Override
            public void onSeekComplete() {

            }
        });

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            position = bundle.getInt("position");
            isdongtai = bundle.getBoolean("isdongtai", false);
            cricleid = bundle.getString("messageid");
            // An empty messageid returns before the user fields, the fetch, initVideo and
            // initLisenner run, leaving the screen unfilled.
            if (TextUtils.isEmpty(cricleid)) {
                return;
            }
        }
        User user= MyApplication.getInstance().getLoginUser();
        mUserId = user.getUserId();
        mUserName = user.getNickName();
        // A preset post renders immediately with priseCount taken from its counts. Otherwise the
        // post is fetched; the false-isdongtai path also sets isNewzan, so the first response
        // reruns changePraises right after initData.
        if (publicMessage != null) {
            priseCount = publicMessage.getCount().getPraise();
            initData();
        } else if (!isdongtai) {
            isNewzan = true;
            isdongtai = true;
            requestSpacedongtai();
        } else {
            requestSpacedongtai();
        }
        // Sensor setup and the expand listeners run after the load is started; they do not wait
        // for the response.
        initVideo();
        initLisenner();
    }

    /**
     * Expand toggles for the praise and comment lists. Each compares the loaded list size with the
     * server count: fewer loaded means fetch the full list, otherwise collapse back to the page
     * size used by requestSpacedongtai.
     */
    private void initLisenner() {
        tvExpandPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: count 20 with 8 loaded fetches praises from 0 with a limit of 10000 and
                // shows all 20; on the next tap 20 is not below 20, so the list is cut to its
                // first 8 entries.
                if (praiseAdapter.getPraiseList().size() < publicMessage.getCount().getPraise()) {


                    TimeRequestHelper.getPraiseList(getCurrentActivity(), publicMessage.getMessageId(), 0, 10000, new RequestResult<List<Praise>>() {
                        @Override
                        public void onSuccess(List<Praise> praiseList) {
                            publicMessage.setPraises(praiseList);
                            changePraises();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });

                } else {
                    // Collapsing keeps the first 8 entries, the same praiseNumber requested by
                    // requestSpacedongtai; unlike the comment branch, the result is a subList view
                    // of the previous list rather than a new ArrayList.
                    publicMessage.setPraises(publicMessage.getPraises().subList(0, 8));
                    changePraises();

                }

            }
        });
        tvExpandComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment fetch asks for exactly getCount().getComment() entries; collapsing
                // copies the first 3 into a new ArrayList, matching commentNumber 3, and points
                // comments at it.
                if (comments.size() < publicMessage.getCount().getComment()) {
                    TimeRequestHelper.commentList(getCurrentActivity(), publicMessage.getMessageId(), 0, publicMessage.getCount().getComment(), new RequestResult<List<Comment>>() {
                        @Override
                        public void onSuccess(List<Comment> commentList) {
                            publicMessage.setComments(commentList);
                            comments = commentList;
                            changeComments();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });

                } else {
                    publicMessage.setComments(new ArrayList<>(publicMessage.getComments().subList(0, 3)));
                    comments = publicMessage.getComments();
                    changeComments();

                }
            }
        });
    }

    //视频操作
    private void initVideo() {
        // Obtains the sensor service and a fresh fullscreen listener; onResume uses both when
        // registering.
        sensorManager = (SensorManager) getCurrentContext().getSystemService(Context.SENSOR_SERVICE);
        jzAutoFullscreenListener = new Jzvd.JZAutoFullscreenListener();
    }

    /**
     * Builds the whole post view from publicMessage and returns at once if tvName is unbound.
     * Media goes into itemView for own posts or ll_forwarding for forwards; the chosen one is
     * attached near the end, after text, counts and lists are filled.
     */
    @Override
    public void initData() {
        if (tvName == null) {
            return;
        }
        if (publicMessage != null) {
            View itemView = null;
            View ll_forwarding = null;
            boolean isForwarding = false;
            final PublicMessage.Body body = publicMessage.getBody();
            // A non-null, non-empty refMsgId marks a forward. Forward media is built only inside
            // the body type 1 branch; other types build itemView, which is attached only when the
            // post is not a forward.
            if (publicMessage.getRefMsgId() != null && !TextUtils.isEmpty(publicMessage.getRefMsgId())) {
                isForwarding = true;
            }
            if (body.getType() == 1) {
                //转发
                if(isForwarding){
                    // A missing reference or reference body leaves ll_forwarding null and puts the
                    // A03_01_L084 string in tvFwContent; fwContent is then hidden, and tapping
                    // llFw shows the same string as a toast when the reference itself is null.
                    if (publicMessage.getReference() == null) {
                        tvFwContent.setText(InternationalizationHelper.getString("A03_01_L084"));
                    }else {
                        if (publicMessage.getReference().getBody() == null) {
                            tvFwContent.setText(InternationalizationHelper.getString("A03_01_L084"));
                        } else {
                            // Types 2 and 6 of the referenced body share the grid layout: images
                            // are mapped from getOUrl and getTUrl, and type 6 also hands the first
                            // video and its first frame to the grid when a video exists.
                            if ( publicMessage.getReference().getBody().getType() == 2||publicMessage.getReference().getBody().getType() == 6) {
                                ll_forwarding = LayoutInflater.from(getCurrentContext()).inflate(R.layout.item_circle_in_eight, null);
                                TTimeCircleImagView time_img = ll_forwarding.findViewById(R.id.time_img);
                                ArrayList<ImageBean> imgUrls = new ArrayList<>();
                                for (int i = 0; i < publicMessage.getReference().getBody().getImages().size(); i++) {
                                    ImageBean imageBean = new ImageBean();
                                    imageBean.setOriginal(publicMessage.getReference().getBody().getImages().get(i).getOUrl());
                                    imageBean.setThumbnail(publicMessage.getReference().getBody().getImages().get(i).getTUrl());
                                    imgUrls.add(imageBean);
                                }
                                if(publicMessage.getReference().getBody().getType() == 6){
                                    if(publicMessage.getReference().getBody().getVideos().size()>0){
                                        time_img.setVideo(publicMessage.getReference().getBody().getVideos().get(0), publicMessage.getReference().getFirstFrame());
                                    }
                                }
                                time_img.setList(imgUrls);
                                // Opens the multi-image preview at the tapped index using the
                                // imgUrls list captured here, which is a local list built for this
                                // render.
                                time_img.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View item, int position) {
                                        TimeMultiImagePreviewFragment.start(TTimeDetailFragment.this, imgUrls, position, false);
                                    }
                                });
                            }
                            else if (publicMessage.getReference().getBody().getType() == 3) {
                                // Voice layout for the referenced audio; the duration shows as the
                                // first audio's length plus "s", so 12 becomes "12s", and keeps
                                // the inflated text when there is no audio.
                                ll_forwarding = LayoutInflater.from(getCurrentContext()).inflate(R.layout.t_item_circle_voice, null);
                                TextView tv_timelen = ll_forwarding.findViewById(R.id.tv_timelen);
                                if (publicMessage.getReference().getBody().getAudios() != null && publicMessage.getReference().getBody().getAudios().size() > 0) {
                                    tv_timelen.setText(publicMessage.getReference().getBody().getAudios().get(0).getLength() + "s");
                                }
                                // voice_anim is a field overwritten by whichever voice layout was
                                // inflated last, and that is the view
                                // updateVoiceViewHolderIconStatus animates.
                                voice_anim = ll_forwarding.findViewById(R.id.voice_anim);
                                LinearLayout ll_voice = ll_forwarding.findViewById(R.id.ll_voice);
                                if (mVoicePlayId != null) {
                                    if (mVoicePlayId.equals(publicMessage.getReference().getMsgId())) {
                                    }
                                }
                                // play receives the outer post; it detects the forward itself and
                                // reads the referenced audio.
                                ll_voice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        play(publicMessage);
                                    }
                                });

                            }
                            else if (publicMessage.getReference().getBody().getType() == 4) {
                                // The video poster uses getFirstImageOriginal when present,
                                // otherwise Glide loads the first video URL itself;
                                // processingVideoData then sizes and sets up the player.
                                ll_forwarding = LayoutInflater.from(getCurrentContext()).inflate(R.layout.t_item_normal_video, null);
                                JzvdStd preview_video = ll_forwarding.findViewById(R.id.preview_video);
                                String firstImageOriginal = publicMessage.getReference().getFirstImageOriginal();
                                if (TextUtils.isEmpty(firstImageOriginal)) {
                                    Glide.with(getCurrentContext()).load(publicMessage.getReference().getFirstVideo()).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(preview_video.posterImageView);
                                } else {
                                    Glide.with(getCurrentContext()).load(firstImageOriginal).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(preview_video.posterImageView);
                                }
                                processingVideoData(preview_video, publicMessage.getReference().getFirstVideo());
                            }
                            else if (publicMessage.getReference().getBody().getType() == 5) {
                                // File layout for the referenced attachment. Unlike the own-post
                                // file branch, no click listener is attached to collection_file
                                // here.
                                ll_forwarding = LayoutInflater.from(getCurrentContext()).inflate(R.layout.p_msg_item_normal_file, null);
                                RelativeLayout collection_file = ll_forwarding.findViewById(R.id.collection_file);
                                ImageView file_img = ll_forwarding.findViewById(R.id.file_img);
                                TextView file_name = (TextView) ll_forwarding.findViewById(R.id.file_name);
                                String s = publicMessage.getReference().getBody().getAddress();
                                // An empty address returns from initData entirely, so the name,
                                // text, counts and lists below are not filled.
                                if(TextUtils.isEmpty(s)){
                                    return;
                                }
                                file_name.setText("[" + InternationalizationHelper.getString("A02_07_L002") + "]" + publicMessage.getReference().getBody().getTitle());
                                // The extension is the text after the last dot, lowercased: an
                                // address ending in "report.PNG" gives "png" and loads a 100x100
                                // image, while "doc" goes to FileUtil.fillFileView. An address
                                // without a dot leaves file_img as inflated.
                                int index = s.lastIndexOf(".");
                                if (index != -1) {
                                    String type = s.substring(index + 1).toLowerCase();
                                    if (type.equals("png") || type.equals("jpg")) {
                                        Glide.with(getCurrentContext()).load(s).apply(new RequestOptions().override(100, 100)).into(file_img);
                                    } else {
                                        FileUtil.fillFileView(type, file_img);
                                    }
                                }
                            }
                            else if (publicMessage.getReference().getBody().getType() == 7) {
                                // The link text is the title, falling back to the address when the
                                // title is empty; tapping opens the address in the in-app webview
                                // fragment.
                                ll_forwarding = LayoutInflater.from(getCurrentContext()).inflate(R.layout.p_msg_item_link_text, null);
                                LinearLayout link_layout = ll_forwarding.findViewById(R.id.link_layout);
                                TextView link_text_view = ll_forwarding.findViewById(R.id.link_text_view);
                                link_text_view.setText(TextUtils.isEmpty(publicMessage.getReference().getBody().getTitle()) ? publicMessage.getReference().getBody().getAddress() : publicMessage.getReference().getBody().getTitle());
                                link_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("webview_url", publicMessage.getReference().getBody().getAddress());
                                        newIntent(GarlaFenTrancode.t_code_webview_fragment, bundle);
                                    }
                                });
                            }
                        }
                    }

                }
            }
            else if(body.getType() == 2||publicMessage.getBody().getType() == 6){
                //资源图片、视频
                itemView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.item_circle_in_eight, null);
                // Own-post images map getThumbnailUrl and getOriginalUrl, unlike the getTUrl and
                // getOUrl accessors used for a referenced body; type 6 adds the first video and
                // first frame as in the forwarded branch.
                TTimeCircleImagView time_img = itemView.findViewById(R.id.time_img);
                ArrayList<ImageBean> imgUrls = new ArrayList<>();
                for (int i = 0; i < publicMessage.getBody().getImages().size(); i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setThumbnail(publicMessage.getBody().getImages().get(i).getThumbnailUrl());
                    imageBean.setOriginal(publicMessage.getBody().getImages().get(i).getOriginalUrl());
                    imgUrls.add(imageBean);
                }
                if(publicMessage.getBody().getType() == 6){
                    if(publicMessage.getBody().getVideos().size()>0){
                        time_img.setVideo(publicMessage.getBody().getVideos().get(0), publicMessage.getBody().getFirstFrame());
                    }
                }
                time_img.setList(imgUrls);
                time_img.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View item, int position) {
                        TimeMultiImagePreviewFragment.start(TTimeDetailFragment.this, imgUrls, position, false);
                    }
                });
            }
            else if (body.getType() == 3) {
                //资源录音
                itemView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.t_item_circle_voice, null);
                TextView tv_voice_desc = itemView.findViewById(R.id.voice_desc_tv);
                TextView tv_timelen = itemView.findViewById(R.id.tv_timelen);
                if (body.getAudios() != null && body.getAudios().size() > 0) {
                    tv_timelen.setText(publicMessage.getBody().getAudios().get(0).getLength() + "s");
                }
                voice_anim = itemView.findViewById(R.id.voice_anim);
                LinearLayout ll_voice = itemView.findViewById(R.id.ll_voice);
                // Tapping toggles playback through play, which uses mVoicePlayId to choose between
                // start, stop and restart.
                ll_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        play(publicMessage);

                    }
                });

                String localFilePath = publicMessage.getFirstImageOriginal();
            }
            else if (body.getType() == 4) {
                //资源视频
                itemView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.t_item_normal_video, null);
                // Same poster fallback as the forwarded video branch, using the post's own first
                // image and first video.
                JzvdStd preview_video = itemView.findViewById(R.id.preview_video);
                String firstImageOriginal = publicMessage.getFirstImageOriginal();
                if (TextUtils.isEmpty(firstImageOriginal)) {
                    Glide.with(getCurrentContext()).load(publicMessage.getFirstVideo()).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(preview_video.posterImageView);
                } else {
                    Glide.with(getCurrentContext()).load(firstImageOriginal).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(preview_video.posterImageView);
                }
                processingVideoData(preview_video, publicMessage.getFirstVideo());
            }
            else if (body.getType() == 5) {
                itemView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.p_msg_item_normal_file, null);
                RelativeLayout collection_file = itemView.findViewById(R.id.collection_file);
                ImageView file_img = itemView.findViewById(R.id.file_img);
                TextView file_name = (TextView) itemView.findViewById(R.id.file_name);
                String s = publicMessage.getBody().getAddress();
                // As in the forwarded case, an empty address returns from initData before the
                // shared fields are filled.
                if(TextUtils.isEmpty(s)){
                    return;
                }
                file_name.setText("[" + InternationalizationHelper.getString("A02_07_L002") + "]" + publicMessage.getBody().getTitle());
                int index = s.lastIndexOf(".");
                if (index != -1) {
                    String type = s.substring(index + 1).toLowerCase();
                    if (type.equals("png") || type.equals("jpg")) {
                        Glide.with(getCurrentContext()).load(s).apply(new RequestOptions().override(100, 100)).into(file_img);
                    } else {
                        FileUtil.fillFileView(type, file_img);
                    }
                }
                //复制文件地址，确认后打开
                collection_file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The address goes through the same special-character and HTML span
                        // transform as body text before it lands on the clipboard; the dialog's
                        // confirm opens the raw address in WebViewActivity, and dismissing the
                        // dialog leaves only the copy.
                        CharSequence fileText = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(s).replaceAll("\n", "\r\n"), true);
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(fileText);
                        final MessageDialog messageDialog = new MessageDialog(getCurrentContext());
                        messageDialog.setContentText(InternationalizationHelper.getString("A05_01_L133"));
                        messageDialog.setOnSureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                                WebViewActivity.start(getCurrentContext(), s, false);
                            }
                        });
                        messageDialog.show();
                    }
                });
            }
            else if (body.getType() == 7) {
                // Unlike the forwarded link branch, the own link shows getTitle() with no fallback
                // to the address.
                itemView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.p_msg_item_link_text, null);
                LinearLayout link_layout = itemView.findViewById(R.id.link_layout);
                TextView link_text_view = itemView.findViewById(R.id.link_text_view);
                link_text_view.setText(body.getTitle());
                link_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("webview_url", body.getAddress());
                        newIntent(GarlaFenTrancode.t_code_webview_fragment, bundle);
                    }
                });
            }



            // The avatar is resolved by AvatarHelper from the poster id and avatar URL.
            AvatarHelper.getInstance().displaySingleAvatarUrl(publicMessage.getUserId(), publicMessage.getAvatarUrl(), imgHead);

            String userId = publicMessage.getUserId();
            tvName.setText(publicMessage.getNickName() != null ? publicMessage.getNickName() : "");

            // Pin controls appear only on the user's own post; the icon and label mirror whether
            // getIsTop() equals "1".
            if(isMySpace()) {
                iv_flag_zhiding_r.setVisibility(View.VISIBLE);
                if ("1".equals(publicMessage.getIsTop())) {
                    iv_flag_zhiding_r.setImageResource(R.drawable.icon_zhiding_r_down);
                    flag_zhiding.setVisibility(View.VISIBLE);
                } else {
                    iv_flag_zhiding_r.setImageResource(R.drawable.icon_zhiding_r_up);
                    flag_zhiding.setVisibility(View.GONE);
                }

                // Tapping re-applies the icon for the current state and opens the pin dialog; the
                // stored state changes only after isTopOrCancel succeeds.
                iv_flag_zhiding_r.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("1".equals(publicMessage.getIsTop())) {
                            iv_flag_zhiding_r.setImageResource(R.drawable.icon_zhiding_r_down);
                        } else {
                            iv_flag_zhiding_r.setImageResource(R.drawable.icon_zhiding_r_up);
                        }
                        showQuxiaozhiding(publicMessage, iv_flag_zhiding_r);
                    }
                });
            }

            // No text hides the body, its expand toggle and each translation control.
            if (TextUtils.isEmpty(body.getText())) {
                openTv.setVisibility(View.GONE);
                tvExpand.setVisibility(View.GONE);
                chakanfanyi.setVisibility(View.GONE);
                fanyineirong.setVisibility(View.GONE);
                chakanfanyiprogressbar.setVisibility(View.GONE);
            }

            else {
                // Body text has special characters replaced and "\n" turned into "\r\n" before the
                // HTML span transform; the result cc feeds display, language detection and the
                // line count in textViewExpand.
                CharSequence cc = HtmlUtils.transform200SpanString( StringUtils.replaceSpecialChar(body.getText()).replaceAll("\n", "\r\n"), true);
                openTv.setText(cc);
                final String detail = body.getText();
                // Text that isIgnorgeFanyi judges to be only digits or only asterisks skips
                // language detection and keeps translation hidden.
                if (isIgnorgeFanyi(String.valueOf(cc))) {//忽略不做语言判断不出翻译功能的文本
                    chakanfanyi.setVisibility(View.GONE);
                    fanyineirong.setVisibility(View.GONE);
                    chakanfanyiprogressbar.setVisibility(View.GONE);

                } else {//显示翻译功能
                    // ML Kit identifies cc's language asynchronously; a match with the app
                    // locale's language hides the translation controls, while a mismatch or a
                    // failure calls chakanfanyiProcess to show them.
                    LanguageIdentification.getClient().identifyLanguage(String.valueOf(cc))
                            .addOnSuccessListener(new OnSuccessListener<String>() {
                                                      @Override
                                                      public void onSuccess(String languageCode) {
                                                          if (isEqualYuyanStyleIden(getActivity(), languageCode)) {
                                                              //说明文本语言和当前应用语言一致，不需要支持翻译功能
                                                              chakanfanyi.setVisibility(View.GONE);
                                                              fanyineirong.setVisibility(View.GONE);
                                                              chakanfanyiprogressbar.setVisibility(View.GONE);
                                                          } else {
                                                              chakanfanyiProcess(publicMessage);
                                                          }
                                                      }
                                                  }
                            )

                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    chakanfanyiProcess(publicMessage);
                                }
                            });

                }


                // Decides whether tvExpand appears, passing isExpand so a later render keeps the
                // current state.
                textViewExpand(openTv, tvExpand,String.valueOf(cc), isExpand);

                if (!HttpUtil.isURl(body.getText()) ){

                    if(!TextUtils.isEmpty(body.getTranslateText())){

                    }
                }

                // Body text that HttpUtil treats as a URL is colored main_color and opens,
                // completed by HttpUtil.getCompleteURl, in the webview fragment on tap; other text
                // uses t_color_333333 and the tap does nothing.
                if (HttpUtil.isURl(detail)) {
                    openTv.setTextColor(getCurrentContext().getResources().getColor(R.color.main_color));
                } else {
                    openTv.setTextColor(getCurrentContext().getResources().getColor(R.color.t_color_333333));
                }

                openTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (HttpUtil.isURl(detail)) {
                            String completeURl = HttpUtil.getCompleteURl(detail);

                            Bundle bundle = new Bundle();
                            bundle.putString("webview_url", completeURl);
                            newIntent(GarlaFenTrancode.t_code_webview_fragment, bundle);
                        }
                    }
                });
            }

            if (isForwarding) {
                //转发
                if (publicMessage.getReference() != null) {
                    //转发内容

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // Forward text is a clickable "@name : " prefix colored t_color_4CB7A5 and
                    // tied to the referenced author's id, followed by the referenced body text if
                    // any. getShowName prefers the user's own nickname or a friend's show name
                    // over the nickname sent by the server.
                    String startWords = "@" + getShowName(publicMessage.getReference().getUserId(), publicMessage.getReference().getNickname()) + " : ";
                    UserClickableSpan.setClickableSpan(getCurrentContext().getResources().getColor(R.color.t_color_4CB7A5), getCurrentContext(), spannableStringBuilder, startWords, publicMessage.getReference().getUserId());
                    if (!TextUtils.isEmpty(publicMessage.getReference().getBody().getText())) {
                        spannableStringBuilder.append(publicMessage.getReference().getBody().getText());
                    }
                    tvFwContent.setText(spannableStringBuilder);
                }
            }
            // Toggles between 3 lines and 100000 lines, which acts as no limit, and flips isExpand
            // so textViewExpand keeps the choice on a later render.
            tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExpand) {
                        isExpand = false;
                        openTv.setMaxLines(3);
                        tvExpand.setText(InternationalizationHelper.getString("A03_01_L028"));
                    } else {
                        isExpand = true;
                        openTv.setMaxLines(100000);
                        tvExpand.setText(InternationalizationHelper.getString("A03_01_L029"));
                    }
                }
            });

            // The long-press returns true to consume the event and offers to copy the displayed
            // text, which is the span-transformed form.
            openTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showBodyTextLongClickDialog(openTv.getText().toString());
                    return true;
                }
            });

            tvTime.setText(TimeUtils.getFriendlyTimeDesc(getCurrentContext(), (int) publicMessage.getTime()));
            if (TextUtils.isEmpty(publicMessage.getLocation())) {
                tvPosition.setVisibility(View.GONE);
            } else {
                tvPosition.setVisibility(View.VISIBLE);
                tvPosition.setText(publicMessage.getLocation());
            }
            tvDelete.setText(InternationalizationHelper.getString("A05_01_L004"));
            // Only the author sees delete and edit. Edit shows while getEditTimeRemaining() is
            // positive and the post has no reference; tapping it asks the server through isCanEdit
            // before opening the editor.
            if (userId.equals(mLoginUserId)) {
                tvDelete.setVisibility(View.VISIBLE);


                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteMsgDialog();
                    }
                });



                if (publicMessage.getEditTimeRemaining() > 0&&publicMessage.getReference() == null) {
                    tvEdit.setVisibility(View.VISIBLE);
                } else {
                    tvEdit.setVisibility(View.GONE);
                }
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isCanEdit(publicMessage.getMessageId(), publicMessage);
                    }
                });

            } else {
                // For other users both buttons are hidden and the delete listener is removed.
                tvDelete.setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
                tvDelete.setOnClickListener(null);
            }
            tvCommentNum.setText(publicMessage.getCount().getComment() + "");
            // visible == 2 hides praise, comment and bottom controls and shows the A03_01_L078
            // label; the adapters are created only in the other branch.
            if (publicMessage.getVisible() == 2) {
                imgPrise.setVisibility(View.GONE);
                llPrise.setVisibility(View.GONE);
                llComment.setVisibility(View.GONE);
                imgComment2.setVisibility(View.GONE);
                rlPc.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                tvVisible.setText(InternationalizationHelper.getString("A03_01_L078"));
                tvVisible.setVisibility(View.VISIBLE);
            } else {
                // 8 columns match the 8 praises requested per fetch, so the collapsed list fills
                // one row.
                rcPrise.setLayoutManager(new GridLayoutManager(getCurrentContext(), 8));
                praiseAdapter = new PraiseAdapter(getCurrentContext());
                rcPrise.setAdapter(praiseAdapter);
                changePraises();
                comments = publicMessage.getComments();
                // The adapter receives the post itself; its data is replaced afterwards by
                // changeComments through setData.
                commentAdapter = new CommentAdapter(publicMessage, getContext(), 0, false);
                rcComment.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
                rcComment.setAdapter(commentAdapter);
                changeComments();
            }

            // Forwards attach ll_forwarding under fwContent and show the forward box, with
            // tvForwardNum fixed at "0". Non-forwards attach itemView to content and show the
            // server forward count, or 0 when counts are missing.
            if (isForwarding) {
                if (ll_forwarding != null) {
                    fwContent.addView(ll_forwarding);
                    fwContent.setVisibility(View.VISIBLE);
                } else {
                    fwContent.setVisibility(View.GONE);
                }
                llFw.setVisibility(View.VISIBLE);
                tvForwardNum.setText("0");
                // Tapping the forward box opens the detail screen code with refMsgId as messageid
                // and isdongtai false, or shows the A03_01_L084 toast when the reference is null.
                llFw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (publicMessage.getReference() == null) {
                            Toast.makeText(getCurrentContext(), InternationalizationHelper.getString("A03_01_L084"), Toast.LENGTH_SHORT).show();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("position", position);
                            bundle.putSerializable("isdongtai", false);
                            bundle.putSerializable("messageid", publicMessage.getRefMsgId());
                            newIntent(GarlaFenTrancode.t_code_circle_detail, bundle);
                        }
                    }
                });
            } else {
                if (itemView != null) {
                    content.addView(itemView);
                }
                llFw.setVisibility(View.GONE);
                if (publicMessage.getCount() != null) {
                    tvForwardNum.setText(publicMessage.getCount().getForward() + "");
                }else {
                    tvForwardNum.setText("0");
                }
            }

            // Effectively final copy of isForwarding so the listener below can capture it.
            boolean finalIsForwarding = isForwarding;
            // Forwarding a forward requires the reference to exist, otherwise the A03_01_L084
            // toast shows; plain posts are forwarded directly. Both put the whole post into the
            // bundle as a Serializable.
            llForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(finalIsForwarding){
                        if(publicMessage.getReference() != null){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("public_message", publicMessage);
                            newIntent(GarlaFenTrancode.t_code_circle_forward,bundle);
                        }else {
                            Toast.makeText(getCurrentContext(), InternationalizationHelper.getString("A03_01_L084"), Toast.LENGTH_SHORT).show();
                        }
                        }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("public_message", publicMessage);
                        newIntent(GarlaFenTrancode.t_code_circle_forward, bundle);

                    }

                }
            });
        }
    }
    /**
     * Refreshes the comment section from publicMessage: visibility follows the comments field, the
     * toggle compares the server count with publicMessage's comment list, then the adapter, the
     * count text and the divider are updated. Returns early while views are unbound.
     */
    private void changeComments() {
        if(imgComment2 == null){
            return;
        }
        if (comments != null && comments.size()> 0) {
            imgComment2.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
            // i is how many comments are not yet loaded. Count 10 with 3 loaded gives i = 7, so
            // the toggle shows the A03_01_L105 text formatted with 7 and a down arrow; after
            // expanding to 10, i = 0 and the up-arrow A03_01_L029 text is used; counts of 3 or
            // less hide the toggle.
            int i = publicMessage.getCount().getComment() - publicMessage.getComments().size();
            if (publicMessage.getCount().getComment() > 3 && i <= 0) {
                tvExpandComment.setVisibility(View.VISIBLE);
                tvExpandComment.setText(InternationalizationHelper.getString("A03_01_L029"));
                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_arrow_stroke_up);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // 16x10 first; without bounds the arrow would not appear.
                drawable1.setBounds(0, 0, 16, 10);
                tvExpandComment.setCompoundDrawables(null, null, drawable1, null);
            } else if (publicMessage.getCount().getComment() > 3 && i > 0) {
                tvExpandComment.setVisibility(View.VISIBLE);
                tvExpandComment.setText(String.format(InternationalizationHelper.getString("A03_01_L105"), i));
                drawable.setBounds(0, 0, 16, 10);
                tvExpandComment.setCompoundDrawables(null, null, drawable, null);
            } else {
                tvExpandComment.setVisibility(View.GONE);
                tvExpandComment.setText("");
            }
        } else {
            imgComment2.setVisibility(View.GONE);
            llComment.setVisibility(View.GONE);
        }
        tvCommentNum.setText(publicMessage.getCount().getComment() + "");
        // The adapter receives publicMessage's list, not the comments field; judgeLine then
        // updates the divider from the icon visibility set above.
        commentAdapter.setData(publicMessage.getComments());
        judgeLine();
    }

    /**
     * Configures one Jzvd player for videoUrl: a copy cached under DiscoverVideos/ is preferred as
     * the source, the player height follows the video's aspect ratio, and a long-press in
     * fullscreen offers saving. Mute state is shared through MyApplication.
     */
    private void processingVideoData(JzvdStd jzvdStd, String videoUrl) {
        String cachedFilePath = DownLoadUrils.videoExsitsInside(videoUrl, "DiscoverVideos/");
        //获取视频宽和高
        VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
            @Override
            public void dealWithVideoInformation(final float w, final float h, final float vt) {
                ((Activity) getCurrentContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread through runOnUiThread because it changes layout
                        // params. The cast to FrameLayout.LayoutParams requires the player's
                        // parent in the inflated layout to be a FrameLayout.
                        ViewGroup.LayoutParams layoutParams = jzvdStd.getLayoutParams();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                        // Height is screen width times h/w, capped at a 990:750 ratio. With a 1080
                        // px screen, a 720x1280 video (ratio 1.78) is capped to 1080*990/750 =
                        // 1425 in integer math, while a 1280x720 video gives (int)(1080*0.5625) =
                        // 607.
                        if (h / w >= (float) 990 / 750) {
                            params.height = ScreenUtil.getScreenWidth(getCurrentContext()) * 990 / 750;
                        } else {
                            params.height = (int) (ScreenUtil.getScreenWidth(getCurrentContext()) * h / w);
                        }

                        // The tag records the remote URL even when the cached file is the source.
                        jzvdStd.setTag(R.id.video_tag_cache_1, videoUrl);
                        jzvdStd.setLayoutParams(params);
                        Jzvd.setVideoImageDisplayType(2);

                        // setUp happens only after the size probe reports back, so the player has
                        // no source until then.
                        if (!TextUtils.isEmpty(cachedFilePath)) {
                            jzvdStd.setUp(cachedFilePath, "", 0);
                        } else {
                            jzvdStd.setUp(videoUrl, "", 0);
                        }


                    }
                });
            }
        });

        // Starts the probe whose callback above finishes the setup.
        videoUtils.getVideoWidthAndHeightAndVideoTimes(videoUrl);
        // Mute comes from the app-wide flag and changeMute below writes it back, so a toggle here
        // carries over to other players that read the same flag.
        jzvdStd.setManualMute(MyApplication.getInstance().isVideoMute());
        jzvdStd.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only a fullscreen player offers saving; returning false in both cases leaves the
                // long-press unconsumed.
                if (jzvdStd.screen != Jzvd.SCREEN_FULLSCREEN) return false;
                SaveWindow saveWindow = new SaveWindow(getCurrentContext(), new SaveWindow.SaveClickListener() {
                    @Override
                    public void saveVideo() {
                        // The remote URL is downloaded, not the cached copy, and on success the
                        // downloaded path is passed to FileSdUtil.insertIntoMediaStore.
                        DownLoadUrils.downLoadVideo(videoUrl, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                            @Override
                            public void loadVideoSuccess(String videoPath, int position) {
                                FileSdUtil.insertIntoMediaStore(getCurrentContext(), true, new File(videoPath));
                            }
                        }));
                    }
                });
                if (rlRootview != null) {
                    saveWindow.showTime(rlRootview);
                }
                return false;
            }
        });
        jzvdStd.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean isMute) {
                MyApplication.getInstance().setVideoMute(isMute);
            }
        });
    }

    /**
     * Measures body with createWorkingLayout and shows tvExpand only when it wraps past 3 lines.
     * Example: text wrapping to 5 lines with mIsAllSpread false gets maxLines 3 and the
     * A03_01_L028 label, true gets 100000 lines and A03_01_L029. Text of 3 lines or fewer hides
     * the toggle without touching maxLines.
     */
    private void textViewExpand(TextView openTv, TextView tvExpand, String body, boolean mIsAllSpread) {
        Layout layilimutieText = createWorkingLayout(openTv, new StringBuilder(body).toString());
        int limitLines = 3;
        if (layilimutieText.getLineCount() > limitLines) {
            if (mIsAllSpread) {
                openTv.setMaxLines(100000);
                tvExpand.setVisibility(View.VISIBLE);
                tvExpand.setText(InternationalizationHelper.getString("A03_01_L029"));
            } else {
                openTv.setMaxLines(limitLines);
                tvExpand.setVisibility(View.VISIBLE);
                tvExpand.setText(InternationalizationHelper.getString("A03_01_L028"));
            }
        } else {
            tvExpand.setVisibility(View.GONE);
        }

    }


    /**
     * Handles the views registered in initView by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zan:
                // isPraise() returning null means the user has not praised yet, so the tap adds a
                // praise; otherwise it cancels.
                boolean isAdd=true;
                if(isPraise()==null){
                    isAdd=true;
                }else {
                    isAdd=false;
                }

                praiseOrCancle(isAdd);
                break;
            case R.id.ll_comment_all:
                isHuifu = false;
                openKeyboard(etComment);
                break;
            case R.id.tv_send:
                // Text is trimmed; empty input is ignored and 200 or more characters are rejected
                // with a toast, so 199 is the longest comment sent.
                String text = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if(text.length()>=200){
                    ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A03_01_L040"));
                    return;
                }
                // A new template is cloned for every send; if the clone is null a plain Comment is
                // used.
                mComment = new Comment();
                Comment comment = mComment.clone();
                if (comment == null) {
                    comment = new Comment();
                }
                // Plain comments go through addCommentsecond; replies carry toUserId, toNickname
                // and toBody from the last huifu_detail event and go through addComment. Both
                // stamp the login user's id, name, avatar and the current time.
                if (!isHuifu) {
                    comment.setBody(text);
                    comment.setUserId(mUserId);
                    comment.setNickName(mUserName);
                    comment.setTime(TimeUtils.sk_time_current_time());
                    comment.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                    addCommentsecond(comment);
                } else {
                    comment.setToUserId(toUserId);
                    comment.setToNickname(toNickname);
                    comment.setToBody(toBody);
                    comment.setBody(text);
                    comment.setUserId(mUserId);
                    comment.setNickName(mUserName);
                    comment.setTime(TimeUtils.sk_time_current_time());
                    comment.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                    addComment(comment);
                }
                break;
            case R.id.ll_share:
                // Share data takes the first own image's original URL and the body text when
                // present, plus the message id as parameter; referenced content is not consulted.
                ShareData shareData = new ShareData();
                shareData.setApptype(FragmentConstant.SHARE_TIME);
                if (publicMessage.getBody().getImages() != null && publicMessage.getBody().getImages().size() > 0) {
                    shareData.setImg(publicMessage.getBody().getImages().get(0).getOriginalUrl());
                }
                if (!TextUtils.isEmpty(publicMessage.getBody().getText())) {
                    shareData.setTitle(publicMessage.getBody().getText());
                }
                shareData.setParam(publicMessage.getMessageId());
                TNewsShareFragment.startFromTime(this, shareData);
                break;

            case R.id.img_more:

               // Shows the more dialog with "url_times" and zero arguments; whichever item is
               // chosen, changeTimePropeity is called for the poster's id with false, and its
               // result is ignored.
               new SingleBottomHomeDialog(getCurrentContext(),"url_times",0,0,0, new SingleBottomHomeDialog.SingleBottomDialogListener() {
                   @Override
                   public void cancel() {

                   }

                   @Override
                   public void click(SingleBottomHomeBean.HomeMoreEnum s, int position) {
                       ApiHelper.changeTimePropeity(getCurrentContext(),
                               publicMessage.getUserId(),false,new RequestResult<Object>(){
                                   @Override
                                   public void onSuccess(Object o) {

                                   }

                                   @Override
                                   public void onError(String message) {

                                   }
                               });

                   }
               }).show();
                break;


            default:
                break;
        }
    }

    /**
     * Reacts to EventBus refresh events on the main thread. Type 301 sets isNewzan and 302 sets
     * isNewComment, each after a 2000 ms delay, then requestSpacedongtai refetches and updates
     * just that list. Other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventshuaxinfaxian event) {
        Log.e("requestData", "helloEventBus:MessageEventshuaxinfaxian ");
        if (event.chatMessage.getType()== 301  ) {
            //点赞
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isNewzan = true;
                    requestSpacedongtai();
                }
            }, 2000);
        } else if (event.chatMessage.getType() == 302 ) {
            //评论
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isNewComment = true;
                    requestSpacedongtai();
                }
            }, 2000);
        }
    }

    /**
     * 重新获取数据
     */
    private void requestSpacedongtai() {
        // Refetches the post behind a cancelable progress dialog; cancelling only closes the
        // dialog, and the request still completes and renders.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", cricleid);
        // The server returns at most 3 comments and 8 praises here; the expand toggles compare
        // these with the full counts.
        params.put("commentNumber", String.valueOf(3));
        params.put("praiseNumber", String.valueOf(8));
        HttpUtils.post().url(mConfig.MSG_GET).params(params).build().execute(new IChatCallBack<PublicMessage>(PublicMessage.class) {
            @Override
            public void onResponse(ObjectResult<PublicMessage> result) {
                if (result.getResultCode() == 1) {
                    // The response replaces publicMessage before the id check, and priseCount is
                    // reset from the server count, discarding local adjustments.
                    publicMessage = result.getData();
                    priseCount = publicMessage.getCount().getPraise();//获取新的当前点赞数
                    // Wraps the single result in a list and renders only if its id equals
                    // cricleid; a mismatch leaves the views as they were, though publicMessage was
                    // already replaced.
                    List<PublicMessage> mPublicMessageList = new ArrayList<>();
                    mPublicMessageList.add(publicMessage);
                    for (int i = 0; i < mPublicMessageList.size(); i++) {
                        if (mPublicMessageList.get(i) != null && mPublicMessageList.get(i).getMessageId() != null && mPublicMessageList.get(i).getMessageId().equals(cricleid)) {
                            // The first match renders everything through initData; later matches
                            // apply only the flagged praise or comment updates.
                            if (isFirstGetData){
                                publicMessage = mPublicMessageList.get(i);
                                initData();
                                isFirstGetData = false;
                            }
                            if (isNewzan) {
                                publicMessage.setPraises(mPublicMessageList.get(i).getPraises());
                                changePraises();
                                isNewzan = false;
                            }
                            if (isNewComment) {
                                publicMessage.setComments(mPublicMessageList.get(i).getComments());
                                comments = publicMessage.getComments();
                                changeComments();
                                isNewComment = false;
                            }
                        }
                    }
                } else {
                    // A result code other than 1 shows the server message; the dialog is dismissed
                    // either way.
                    showToast(result.getResultMsg());
                }
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }
    /**
     * Refreshes the praise section, the praise icon and the count from publicMessage, returning
     * while imgPrise is unbound. At least one praise shows the section, and the toggle follows the
     * count versus the loaded size with a threshold of 8.
     */
    private void changePraises() {
        if(imgPrise == null){
            return;
        }
        if (publicMessage.getPraises().size() > 0) {
            imgPrise.setVisibility(View.VISIBLE);
            llPrise.setVisibility(View.VISIBLE);
            // Example: count 20 with 8 loaded gives i = 12, so A03_01_L106 is formatted with 12
            // beside a down arrow; with all 20 loaded i = 0 and the up arrow with A03_01_L029
            // appears; counts of 8 or less hide the toggle.
            int i = publicMessage.getCount().getPraise() - publicMessage.getPraises().size();
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
            if (publicMessage.getCount().getPraise() > 8 && i <= 0) {
                tvExpandPraise.setVisibility(View.VISIBLE);
                tvExpandPraise.setText(InternationalizationHelper.getString("A03_01_L029"));
                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_arrow_stroke_up);
                drawable1.setBounds(0, 0, 16, 10);
                tvExpandPraise.setCompoundDrawables(null, null, drawable1, null);
            } else if (publicMessage.getCount().getPraise() > 8 && i > 0) {
                tvExpandPraise.setVisibility(View.VISIBLE);
                tvExpandPraise.setText(String.format(InternationalizationHelper.getString("A03_01_L106"), i));
                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
                drawable1.setBounds(0, 0, 16, 10);
                tvExpandPraise.setCompoundDrawables(null, null, drawable1, null);
            } else {
                tvExpandPraise.setVisibility(View.GONE);
                tvExpandPraise.setText("");
            }
        } else {
            imgPrise.setVisibility(View.GONE);
            llPrise.setVisibility(View.GONE);
        }
        if(isPraise() == null){
            imgZan.setImageDrawable(getResources().getDrawable(R.mipmap.t_icon_white_zan));
        }else {
            imgZan.setImageDrawable(getResources().getDrawable(R.mipmap.t_icon_red_zan));
        }
        if (publicMessage.getPraises() != null) {
            // The number comes from priseCount, kept apart from the list so it reflects the server
            // total plus local changes.
            tvZanNum.setText(priseCount >= 0 ? priseCount + "" : 0 + "");
            if (praiseAdapter != null) {
                praiseAdapter.setData(publicMessage.getPraises());
            }
        }
        judgeLine();
    }

    /**
     * Shows the divider above the lists while either the praise icon or the comment icon is
     * visible. Its callers reach it only after their own null checks on bound views.
     */
    private void judgeLine() {
        if (imgPrise.getVisibility() == View.GONE && imgComment2.getVisibility() == View.GONE) {
            viewLine2.setVisibility(View.GONE);
        } else {
            viewLine2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search for the login user's praise; the first match is returned, or null when absent.
     * Callers use the result as a has-praised flag.
     */
    private Praise isPraise(){
        for (Praise praise : publicMessage.getPraises()) {
            if(praise.getUserId().equals(mLoginUserId)){
                return praise;
            }
        }

        return null;
    }


    /**
     * Static, so one timestamp is shared by every instance of this class and throttles
     * MessageEventThree handling across them.
     */
    public static volatile Long lastTimeMillis = Long.decode("0");

    /**
     * Drops events arriving less than 3000 ms after the last accepted one: after acceptance at
     * 10000, an event at 11500 is ignored and one at 13000 is handled. Handled events start a
     * reply for huifu_detail or delete a comment for delete.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventThree event) {
        synchronized (lastTimeMillis) {
            long currentMillis = System.currentTimeMillis();
            if (currentMillis - lastTimeMillis < 3000) {
                return;
            } else {
                lastTimeMillis = currentMillis;
            }
        }
        if (event.event.equals("huifu_detail")) {//评论回复某个人
            isHuifu = true;
            toUserId = event.comment.getUserId();
            toNickname = event.comment.getNickName();
            // toBody is taken from the tapped comment's own getToBody(), not from its body.
            toBody = event.comment.getToBody();
            etComment.setHint(InternationalizationHelper.getString("A02_01_L100")+":" + toNickname);
            openKeyboard(etComment);
        } else if (event.event.equals("delete")) {
            deleteComment(event.comment, event.positionChild);

        }
    }

    /**
     * Deletes a comment on the server; on result code 1 it removes index positionChild from
     * comments, refreshes the adapter and section, and posts deleteReplay. positionChild must be
     * an index into the current comments list.
     */
    private void deleteComment(final Comment comment, final int positionChild) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", publicMessage.getMessageId());
        params.put("commentId", comment.getCommentId());
        HttpUtils.post().url(MyApplication.getInstance().getConfig().MSG_COMMENT_DELETE).
                params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() != 1) {
                            showToast(result.getResultMsg());
                            return;
                        }
                        comments.remove(positionChild);
                        commentAdapter.notifyDataSetChanged();
                        changeComments();
                        EventBus.getDefault().post(new MessageEventFour("deleteReplay", publicMessage.getMessageId(), position, comment.getCommentId()));

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getCurrentContext());
                    }
                });
    }

    /**
     * Sends a reply; toUserId and toNickname are added only when non-empty. On response the
     * comment gets the returned id and is inserted at the top, creating the list if null, then the
     * input is cleared, isHuifu reset and a replay event posted.
     */
    private void addComment(final Comment comment) {
        DialogHelper.showDefaulteMessageProgressDialog(getCurrentActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", publicMessage.getMessageId());
        if (!TextUtils.isEmpty(comment.getToUserId())) {
            params.put("toUserId", comment.getToUserId()); //回复给用户的id。
        }
        if (!TextUtils.isEmpty(comment.getToNickname())) {
            params.put("toNickname", comment.getToNickname()); //回复给用户的昵称。
        }
        params.put("body", comment.getBody());
        HttpUtils.post().url(mConfig.MSG_COMMENT_ADD).
                params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        if (publicMessage.getComments() == null) {
                            List<Comment> comments = new ArrayList<>();
                            publicMessage.setComments(comments);
                        }
                        comment.setCommentId(result.getData());
                        publicMessage.getComments().add(0, comment);
                        changeComments();
                        commentAdapter.notifyDataSetChanged();
                        isHuifu = false;
                        etComment.setText("");
                        hideInput();
                        EventBus.getDefault().post(new MessageEventFour("replay", publicMessage.getMessageId(), position, comment.getCommentId(), comment));
                        DialogHelper.dismissProgressDialog();


                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });

    }
    /**
     * Sends a top-level comment; the reply fields, including toBody, are added only when
     * comment.isReplaySomeBody() is true. On response the returned id is stored, the comment is
     * inserted first in publicMessage's list and an addComment event is posted.
     */
    private void addCommentsecond(final Comment comment) {
        DialogHelper.showDefaulteMessageProgressDialog(getCurrentActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", publicMessage.getMessageId());
        if(comment.isReplaySomeBody()){
            params.put("toUserId", comment.getToUserId() + ""); //回复给用户的id。
            params.put("toNickname", comment.getToNickname()); //回复给用户的昵称。
            params.put("toBody", comment.getToBody()); //回复给用户的内容
        }
        params.put("body", comment.getBody());
        HttpUtils.post().url(mConfig.MSG_COMMENT_ADD).
                params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        comment.setCommentId(result.getData());
                        etComment.setText("");
                        publicMessage.getComments().add(0, comment);
                        changeComments();
                        commentAdapter.notifyDataSetChanged();
                        DialogHelper.dismissProgressDialog();
                        hideInput();
                        EventBus.getDefault().post(new MessageEventFour("addComment", publicMessage.getMessageId(), position, comment.getCommentId(), comment));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }
    /**
     * Asks the server to add or remove the user's praise. On success a cancel removes the first
     * praise with the login user id and decrements priseCount, while an add appends a Praise built
     * from the login user and increments it; the matching cancleZan or zan event follows. Example:
     * a count of 5 shows 6 after praising. Errors leave the UI unchanged.
     */
    private void praiseOrCancle(final boolean isPraise) {
        TimeRequestHelper.changePraiseStatus(getCurrentActivity(), publicMessage.getMessageId(), isPraise, new RequestResult() {
            @Override
            public void onSuccess(Object o) {
                //修改ui界面
                DialogHelper.dismissProgressDialog();
                if (!isPraise) {
                    for (int i = 0; i < publicMessage.getPraises().size(); i++) {
                        if (mLoginUserId.equals(publicMessage.getPraises().get(i).getUserId())) {
                            priseCount--;
                            publicMessage.getPraises().remove(i);
                            changePraises();
                            break;
                        }
                    }
                    EventBus.getDefault().post(new MessageEventFour("cancleZan", publicMessage.getMessageId(), position,null));
                    return;
                }
                Praise praise = new Praise();
                praise.setUserId(mLoginUserId);
                praise.setNickName(mLoginNickName);
                praise.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                priseCount++;
                publicMessage.getPraises().add(praise);
                changePraises();
                EventBus.getDefault().post(new MessageEventFour("zan", publicMessage.getMessageId(), position,null));
            }

            @Override
            public void onError(String message) {

            }
        });
    }
    // 通过用户ID 获取用户昵称显示
    private String getShowName(String userId, String nickName) {
        // Cache lookup: the login user maps to their own nickname and a friend to the friend's
        // show name; anything else, or an empty cached name, falls back to nickName, which is then
        // cached. Once a key exists, a friend added later is not looked up again.
        if (!mShowNameMaps.containsKey(userId)) {
            if (userId.equals(MyApplication.getInstance().getLoginUser().getUserId())) {
                mShowNameMaps.put(userId, MyApplication.getInstance().getLoginUser().getNickName());
            } else {
                Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUser().getUserId(), userId);
                if (friend != null) {
                    mShowNameMaps.put(userId, friend.getShowName());
                }
            }
        }
        String showName = mShowNameMaps.get(userId);
        if (TextUtils.isEmpty(showName)) {
            mShowNameMaps.put(userId, nickName);
            showName = nickName;
        }
        return showName;
    }

    /**
     * true starts and false stops the animation on the last inflated voice view; a missing view is
     * ignored.
     */
    private void updateVoiceViewHolderIconStatus(boolean isSuccess) {

        if (isSuccess) {

            if (voice_anim != null)
                voice_anim.play();
        } else {

            if (voice_anim != null) {
                //停止播放语音动画
                voice_anim.stop();
            }

        }
    }
    private void play(final PublicMessage item) {
        String localFilePath;
        boolean isForwarding = false;
        // A forward plays the referenced post's first audio, which needs getReference() to be
        // non-null; the id recorded is still the outer message id.
        if (item.getRefMsgId() != null && !TextUtils.isEmpty(item.getRefMsgId())) {
            isForwarding = true;
        }
        if (!isForwarding) {
            localFilePath = item.getFirstAudio();
        } else {
            localFilePath = item.getReference().getFirstAudio();
        }

        // Nothing playing: start. Same id: stop. Another id: stop, then start this one. The id is
        // recorded only when play does not throw.
        if (mVoicePlayId == null) {
            try {
                mAudioPalyer.play(localFilePath);
            } catch (Exception e) {

                e.printStackTrace();
                return;
            }
            mVoicePlayId = item.getMessageId();
            updateVoiceViewHolderIconStatus(true);
        } else if (mVoicePlayId.equals(item.getMessageId())) {
            mAudioPalyer.stop();
            mVoicePlayId = null;
            updateVoiceViewHolderIconStatus(false);
        } else {
            mAudioPalyer.stop();
            mVoicePlayId = null;
            updateVoiceViewHolderIconStatus(false);
            try {
                mAudioPalyer.play(localFilePath);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mVoicePlayId = item.getMessageId();
            updateVoiceViewHolderIconStatus(true);
        }
    }
    /**
     * Offers one item, which copies the given text through SystemUtil.copyText.
     */
    private void showBodyTextLongClickDialog(final String text) {

        CharSequence[] items = new CharSequence[] {
                InternationalizationHelper.getString("A02_01_L033")
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentContext());
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        SystemUtil.copyText(getCurrentContext(),text);

                        break;
                }
            }
        };

        AlertDialog alertDialog = builder
                .setItems(items, listener)
                .setCancelable(true).create();
        alertDialog.show();

    }
    /**
     * Asks for confirmation before deleteMsg; the context is cast to Activity.
     */
    private void showDeleteMsgDialog() {
        DialogHelper.showSingleTextDialog((Activity) getContext(), InternationalizationHelper.getString("A03_02_L023"), InternationalizationHelper.getString("A03_01_L024"), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteMsg();
            }
        });
    }

    /**
     * Deletes the post on the server; on response it removes the local CircleMessageDao record,
     * posts a delete event and calls goBack. Cancelling the progress dialog only dismisses it.
     */
    private void deleteMsg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", publicMessage.getMessageId());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) getContext(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().CIRCLE_MSG_DELETE).
                params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        CircleMessageDao.getInstance().deleteMessage(publicMessage.getMessageId());
                        EventBus.getDefault().post(  new MessageEventFour("delete", publicMessage.getMessageId(), position, null));
                        goBack();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentContext());
                    }
                });
    }

    //是否可以编辑
    private void isCanEdit(String messageId,
                                                final PublicMessage finalMessage4){
        // Server check before editing; only success opens SendTimeCircleActivity with the post,
        // and errors are ignored.
        TimeRequestHelper.timeCanEdit(getCurrentActivity(), messageId, new RequestResult() {
            @Override
            public void onSuccess(Object o) {
                SendTimeCircleActivity.startPublicMessage(getCurrentActivity(),finalMessage4);
            }

            @Override
            public void onError(String message) {
            }
        });
    }
    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the title bar with the same calls as initView.
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_01_L021"),"");
    }


    /**
     * Builds an off-screen StaticLayout to count lines, using the screen width minus the
     * TextView's horizontal padding rather than the view's measured width. Example: a 1080 px
     * screen with 24 px padding per side gives 1032 px. The line-spacing getters exist from API
     * 16, so older versions use 1.0 and 0.0.
     */
    private Layout createWorkingLayout(TextView openTv , String workingText) {
        Layout layout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout = new StaticLayout(workingText, openTv.getPaint(),
                    ScreenUtil.getScreenWidth(getCurrentContext()) - openTv.getPaddingLeft() - openTv.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, openTv.getLineSpacingMultiplier(),
                    openTv.getLineSpacingExtra(), false);
        } else {
            layout = new StaticLayout(workingText, openTv.getPaint(),
                    ScreenUtil.getScreenWidth(getCurrentContext()) - openTv.getPaddingLeft() - openTv.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        }
        return layout;
    }
    /**
     * Makes the field focusable and focused, then asks the input method to show the keyboard 100
     * ms later from a Timer thread; the timer cancels itself after that single run.
     */
    public void openKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 100);

    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();

        // The accelerometer listener drives automatic fullscreen. It is registered on every resume
        // and unregistered in onPause and in stopVoice from onDestroy.
        Sensor accelerometerSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(jzAutoFullscreenListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }


    /**
     * Stops listening to the accelerometer while paused; onResume registers it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null && jzAutoFullscreenListener != null) {
            sensorManager.unregisterListener(jzAutoFullscreenListener);
        }
    }

    /**
     * Hides the keyboard, stops audio and the sensor listener through stopVoice, and calls
     * Jzvd.releaseAllVideos.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideInput();
        stopVoice();
        Jzvd.releaseAllVideos();
    }

    /**
     * The audio stop runs only when the player was created, and the sensor listener is removed
     * just as in onPause.
     */
    private void stopVoice(){
        if(mAudioPalyer != null){
            mAudioPalyer.stop();
        }
        if (sensorManager != null&&jzAutoFullscreenListener!= null) {
            sensorManager.unregisterListener(jzAutoFullscreenListener);
        }

    }

    /**
     * Public and not an override, so it runs only when a caller forwards key events to it. For a
     * back press on ACTION_DOWN, Jzvd.backPress gets the first chance and a true result stops
     * here; otherwise goBack runs.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (Jzvd.backPress()) {
                    return;
                }
                goBack();

            }
        }
    }


    //翻译相关控件
    @BindView(R.id.chakanfanyi)
    TextView chakanfanyi;
    /**
     * Shows the translated text while the body's fanyiState is 1; chakanfanyi above it is the
     * toggle, and the progress bar below shows during a request.
     */
    @BindView(R.id.fanyineirong)
    TextView fanyineirong;
    @BindView(R.id.chakanfanyiprogressbar)
    ProgressBar chakanfanyiprogressbar;

    /**
     * Renders the translation controls from body.fanyiState: 0 shows the A03_01_L107 label and
     * hides the result, 1 shows A03_01_L108 with the stored translation. Other values make the
     * toggle visible without changing its text.
     */
    private void showfanyiview(PublicMessage childTempData ) {
        chakanfanyi.setVisibility(  View.VISIBLE );
        if ( childTempData.getBody().fanyiState ==0){
            //显示折叠或者未做翻译时
            chakanfanyi.setText( InternationalizationHelper.getString("A03_01_L107"));
            fanyineirong.setVisibility(View.GONE);
            fanyineirong.setText("");
            chakanfanyiprogressbar.setVisibility( View.GONE);

        } else if ( childTempData.getBody().fanyiState ==1){
            //显示收起时同时显示翻译文本
            chakanfanyi.setText( InternationalizationHelper.getString("A03_01_L108"));
            fanyineirong.setVisibility(  View.VISIBLE );
            fanyineirong.setText( childTempData.getBody().getTranslateText() );
            chakanfanyiprogressbar.setVisibility( View.GONE);
        }
    }


    /**
     * 忽略不做语言判断不出翻译功能的文本
     * 1.纯数字不做翻译。
     * 2.纯星号不做翻译。
     */
    public static boolean isIgnorgeFanyi ( String originTranString ){
        // initData passes the span-transformed text here; true suppresses language detection and
        // the translation controls.
        if ( LanguageAnalysisUtils.isXinghao(originTranString) ||
                LanguageAnalysisUtils.isNumber(originTranString) ){
            return true ;
        }
        return false ;
    }

    /**
     * Compares the configuration locale's language code with the detected code; for example a
     * configuration language "en" and a detected "en" return true, which hides translation.
     */
    public static boolean isEqualYuyanStyleIden ( Context context , String yuyanRecognizeString ){
        if ( context.getResources().getConfiguration().locale.getLanguage().equals(yuyanRecognizeString) ){
            return true;
        }
        return false ;
    }

    /**
     * Shows the controls and installs the toggle. From state 0 it fetches a translation when none
     * is stored, or reuses the stored one; from state 1 it returns to 0. The state lives on the
     * post body, so it follows that object across renders.
     */
    private void chakanfanyiProcess(final PublicMessage finalMessage) {
        showfanyiview(finalMessage );
        chakanfanyi.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if ( finalMessage.getBody().fanyiState == 0 ){
                    //刚显示的时候显示原文，收起的状态
                    if ( TextUtils.isEmpty( finalMessage.getBody().getTranslateText() ) ){
                        chakanfanyiprogressbar.setVisibility(View.VISIBLE );
                        // Source is "auto"; the target is the configuration locale's language,
                        // mapped through InternationalizationHelper.yuZhong inside getTranslator.
                        String qingQiuSrc = "auto";
                        String qingqiuDest = getResources().getConfiguration().locale.getLanguage();
                        getTranslator(finalMessage, qingQiuSrc, qingqiuDest );
                    } else {
                        finalMessage.getBody().fanyiState = 1;
                        showfanyiview( finalMessage );


                    }
                } else if ( finalMessage.getBody().fanyiState ==1 ){
                    finalMessage.getBody().fanyiState = 0;
                    showfanyiview( finalMessage );


                }
            }
        });
    }



    /**
     * Posts the body text for translation. Empty text shows a toast and hides the spinner. With
     * resultCode "1" and non-empty data, destText becomes the stored translation and state 1 is
     * shown; any other response just hides the spinner, leaving state 0.
     */
    private void getTranslator(PublicMessage finalMessage, String qingQiuSrc, String qingqiuDest) {
        if (TextUtils.isEmpty(finalMessage.getBody().getText())) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A02_01_L085"));
            chakanfanyiprogressbar.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        //源语言标识
        params.put("origLanguageCode", qingQiuSrc);
        //目标语言标识
        String yuZhongqingqiuDest = InternationalizationHelper.yuZhong(qingqiuDest);
        params.put("destLanguageCode", yuZhongqingqiuDest);
        //要转换的文本
        params.put("text", finalMessage.getBody().getText());
        //发音中文下的发音效果 男 male 女 female
        params.put("gender", "female");
        HttpUtils.post().
                url(MyApplication.getInstance().getConfig().SPEECH_TEXT_TRANSLATION_URL).
                params(params).
                build().
                execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        chakanfanyiprogressbar.setVisibility(View.GONE);
                        // resultCode is read by parsing result.toString() as JSON with fastjson,
                        // and the data field is itself a JSON string holding destText.
                        JSONObject resultoo = JSON.parseObject(result.toString());
                        String succes = resultoo.getString("resultCode");
                        if ("1".equals(succes)) {
                            String dataoo = result.getData();
                            if (!TextUtils.isEmpty(dataoo)) {
                                JSONObject dataooo = JSON.parseObject(dataoo);
                                String translator = dataooo.getString("destText");
                                finalMessage.getBody().setTranslateText(translator);
                                finalMessage.getBody().fanyiState = 1;
                                showfanyiview(finalMessage);
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        chakanfanyiprogressbar.setVisibility(View.GONE);
                        ToastUtil.showToast(getActivity(), e.getMessage());
                    }
                });
    }

    //是否是自己发布的时光
    public boolean isMySpace(){
        // Compares the poster id with the login user id read from MyApplication at call time.
        if (publicMessage.getUserId().equals(MyApplication.getInstance().getLoginUserId())){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Offers a single option whose label depends on the current pin state; cancel restores the
     * icon, and choosing position 0 requests the opposite state, so "1" becomes "0" and anything
     * else becomes "1".
     */
    private void showQuxiaozhiding(final PublicMessage finalMessage2, final ImageView mFlagZhiDing) {
        ArrayList<String> list = new ArrayList<>();
        if ("1".equals(finalMessage2.getIsTop())) {
            list.add(InternationalizationHelper.getString("A02_04_L016"));
        } else {
            list.add(InternationalizationHelper.getString ("A02_04_L017"));
        }
        SingleBottomDialog singleBottomDialog = new SingleBottomDialog(list, getActivity());
        singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
            @Override
            public void cancel() {
                if ("1".equals(finalMessage2.getIsTop())) {
                    mFlagZhiDing.setImageResource(R.drawable.icon_zhiding_r_down);
                } else {
                    mFlagZhiDing.setImageResource(R.drawable.icon_zhiding_r_up);
                }
            }
            @Override
            public void click(String s, int position) {
                if (position ==0) {
                    if ("1".equals(finalMessage2.getIsTop())) {
                        isTopOrCancel(finalMessage2, "0");
                    } else {
                        isTopOrCancel(finalMessage2, "1");

                    }
                }
            }
        });
        singleBottomDialog.show(getFragmentManager(), "shiguangzhiding");
    }
    /**
     * Sends the new pin value; on success stores it on the post, updates the icon and label, and
     * posts topprocesstotop or topprocesstodown. Errors leave everything unchanged.
     */
    private void isTopOrCancel(final PublicMessage finalMessage1, final String isTop) {
        TimeRequestHelper.changeIsTop(getActivity(), finalMessage1.getMessageId(), isTop, new RequestResult() {
            @Override
            public void onSuccess(Object o) {
                DialogHelper.dismissProgressDialog();
                finalMessage1.setIsTop(isTop);
                if ("1".equals(finalMessage1.getIsTop())) {
                    iv_flag_zhiding_r.setImageResource(R.drawable.icon_zhiding_r_down);
                    flag_zhiding.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new MessageEventFour("topprocesstotop", finalMessage1.getMessageId(), position,null));
                } else {
                    iv_flag_zhiding_r.setImageResource(R.drawable.icon_zhiding_r_up);
                    flag_zhiding.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MessageEventFour("topprocesstodown", finalMessage1.getMessageId(), position,null));
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }
}
