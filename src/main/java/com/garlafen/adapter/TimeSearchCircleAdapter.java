/*
 * Shows a list of circle posts (PublicMessage) in a RecyclerView. getItemViewType maps each post's
 * body type, or for a forward the referenced post's body type, to a view type, and
 * onCreateViewHolder wraps one shared frame layout around a type-specific sub-layout placed in
 * either the own-content or the forwarded-content container. Full binding fills the author, the
 * text with expand and translation, the praise and comment sublists, and click actions that open
 * detail, forward, edit, delete, profile or web screens through easyFragment or the hosting
 * GarlaFenMainActivity. Rows share adapter state: the message list, the ids of expanded texts, the
 * id and holder of the clip the single AudioPalyer is playing, and a name cache. A Timer runs
 * MyTask every minute to count down edit time and posts per-row "update-time" payloads through
 * mHandler, which a partial bind turns into showing or hiding only the edit button.
 */
package com.garlafen.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.UserClickableSpan;
import com.zenbevel.ichat.audio.AudioPalyer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.circle.Comment;
import com.zenbevel.ichat.bean.circle.Praise;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.bean.collection.Collectiion;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.CircleMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.MyZanDao;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.ui.tool.SingleImagePreviewActivity;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.MessageDialog;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.garlafen.fragments.time.TimeRequestHelper;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.VideoUtils;
import com.garlafen.view.TTimeCircleImagView;
import com.garlafen.view.VoiceLineView2;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import utils.DownLoadUrils;

/**
 * Each row is one PublicMessage. Every holder built for a view type that getItemViewType returns
 * is a ViewHolder subclass, which both onBindViewHolder methods rely on when they cast.
 */
public class TimeSearchCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Compared with a post's author when the avatar is tapped, and the profile page opens only
     * when they differ. Starts as "" and is replaced only by a non-empty recentHeader passed to
     * setTopData.
     */
    private String mUserId = "";
    /**
     * Backing list that every row position indexes into. setmMessages stores the caller's list
     * object itself, so addMessages and the delete callbacks change that same list.
     */
    private List<PublicMessage> mMessages;
    /**
     * Message id of the post whose audio play() started, or null when nothing plays. Binding
     * compares it so that a recycled voice row animates only for that post.
     */
    private String mVoicePlayId;
    /**
     * Holder whose animation was started for the playing clip, kept so it can be stopped when
     * another clip starts or when the player reports completion or an error.
     */
    private ViewHolder mVoicePlayViewHolder;

    /**
     * String forms ("" + id) of the message ids whose body text the user expanded. Binding reads
     * it to restore 3 lines or unlimited lines after a row is recycled, and the expand click adds
     * or removes the id.
     */
    List<String> explandTv ;
    /**
     * Ids of type 7 rows whose forwarded text was opened by a click. Membership decides whether
     * the next click sets 2 lines or unlimited lines.
     */
    List<String>explandFwTv;
    private Map<String,String> mShowNameMaps;
    /**
     * One player shared by all voice rows, so starting a clip in one row must stop the clip in
     * another; play() handles that switch.
     */
    private AudioPalyer mAudioPalyer;
    /**
     * When null or empty, getItemCount returns at most three rows; any non-empty value shows the
     * whole list.
     */
    private String model;
    private int emptyType = 0;
    private String searchWord;//搜索的关键字

    private boolean isMySelf;

    public boolean isSearch() {
        return isSearch;
    }

    private boolean isSearch;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
        if(mMessages.size()==0){
            notifyItemChanged(1);
        }
    }

    /**
     * Replaces the list with the caller's object and rebinds every row. The expanded-text ids and
     * the voice state are left as they are.
     */
    public void setmMessages(List<PublicMessage> mMessages) {
        this.mMessages = mMessages;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place and redraws every row. The list must exist, which the
     * constructor ensures by creating an empty ArrayList.
     */
    public void addMessages(List<PublicMessage> messages) {
        this.mMessages.addAll(messages);
        notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.searchWord = keyWord;
    }

    /**
     * 视图类型：1普通文本，2图片，3语音，4视频，5文件，6链接；
     * 7转发图文，8转发图片，9转发语音，10转发视频，11转发文件，12转发链接，13转发内容不存在
     */
    @Override
    public int getItemViewType(int position) {
        // Only a body of type 1 is checked for a forward, so a post counts as a forward only when
        // its own body is text. Worked case: own type 1 with a non-empty refMsgId whose reference
        // body has type 4 gives view type 10, and the same post without refMsgId gives 1. A null
        // body also gives 1.
        PublicMessage item;
        item = mMessages.get(position);
        PublicMessage.Body body = item.getBody();
        if (body == null)
            return 1;
        if (body.getType() == 1) {//文本类型图文混编
            boolean isForWarding = false;
            // A non-empty refMsgId marks a forward; TextUtils.isEmpty also treats null as empty.
            if (item.getRefMsgId() != null && !TextUtils.isEmpty(item.getRefMsgId())){
                isForWarding = true;
            }
            if (isForWarding) {
                // A forward whose original, or the original's body, is missing gets type 13, so
                // binding shows a fixed text and never reads the absent content.
                if (item.getReference() == null)
                    return 13;
                if (item.getReference().getBody() == null)
                    return 13;
                if (item.getReference().getBody().getType() == 1) {//图文混编类型
                    return 7;
                } else if (item.getReference().getBody().getType() == 2) {
                    return 8;
                } else if (item.getReference().getBody().getType() == 3) {
                    return 9;
                } else if (item.getReference().getBody().getType() == 4) {
                    return 10;
                } else if (item.getReference().getBody().getType() == 5) {
                    return 11;
                }else if (item.getReference().getBody().getType() == 6){
                    return  8;
                }else if (item.getReference().getBody().getType() == 7){
                    return 12;
                }
                // Any other referenced body type falls back to the forwarded-text layout.
                return 7;
            } else
                return 1;
        }else if (body.getType() == 2) {//单张图片类型
            return 2;
        }  else if (body.getType() == 3) {//语音类型
            return 3;
        }  else if (body.getType() == 4) {//视频类型
            return 4;
        } else if (body.getType() == 5) {//文件类型
            return 5;
        }else if (body.getType() == 6) {//圖文兩種
            return 2;
        }else if (body.getType() == 7){//链接
            return 6;
        }
        // Any body type not listed above is drawn as a plain text row.
        return 1;
    }

    private final EasyFragment easyFragment;

    /**
     * At most one Timer exists at a time. startEditTimer returns early while one is set, so
     * repeated attach events cannot stack ticks.
     */
    private Timer mEditTimer;

    /**
     * Schedules a fresh MyTask after delay and then every 60 000 ms. The constructor passes 0 so
     * the first tick runs at once, and reattaching passes 60 000 so the first tick after a
     * reattach waits a full minute.
     */
    private void startEditTimer(long delay) {
        if (mEditTimer != null) {
            return;
        }
        mEditTimer = new Timer();
        mEditTimer.schedule(new MyTask(), delay, 60 * 1000);
    }

    /**
     * Cancels and drops the Timer. A cancelled java.util.Timer cannot schedule again, so the next
     * startEditTimer has to build a new one.
     */
    private void stopEditTimer() {
        if (mEditTimer != null) {
            mEditTimer.cancel();
            mEditTimer = null;
        }
    }

    /**
     * rootView is the anchor for the video save popup. recyclerView is the list that putItWay
     * scrolls and whose attach state drives the edit timer. Click handlers later cast mContext to
     * Activity and to GarlaFenMainActivity, so those paths need it to be that activity.
     */
    public TimeSearchCircleAdapter(EasyFragment easyFragment, Context mContext, boolean isMySelf, View rootView, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.easyFragment = easyFragment;
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        mMessages = new ArrayList<>();
        explandTv = new ArrayList<>();
        explandFwTv  = new ArrayList<>();
        // MyTask runs right away and then every 60 000 ms to count down edit time. The Timer is
        // cancelled while the list is detached from the window and started again when it is attached.
        startEditTimer(0);
        if (recyclerView != null) {
            // Attach and detach of the list itself, not of single rows, start and stop the
            // countdown. When recyclerView is null, no listener is added.
            recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startEditTimer(60 * 1000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stopEditTimer();
                }
            });
        }
        this.isMySelf = isMySelf;
        mShowNameMaps = new HashMap<>();
        mAudioPalyer = new AudioPalyer();
        // Completion and error both clear the playing id and stop the animation of the holder that
        // was playing, so play() treats the next tap on any voice row as a fresh start.
        mAudioPalyer.setAudioPlayListener(new AudioPalyer.AudioPlayListener() {
            @Override
            public void onError() {
                mVoicePlayId = null;
                if(mVoicePlayViewHolder != null)
                    updateVoiceViewHolderIconStatus(false, mVoicePlayViewHolder);
                mVoicePlayViewHolder = null;
            }

            @Override
            public void onCompletion() {
                mVoicePlayId = null;
                if(mVoicePlayViewHolder != null)
                    updateVoiceViewHolderIconStatus(false, mVoicePlayViewHolder);
                mVoicePlayViewHolder = null;
            }

            @Override
            public void onPreparing() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onSeekComplete() {

            }
        });
    }

    /**
     * Header values stored by setTopData and notifyBgCoverChanged, each of which asks for row 0 to
     * be rebound.
     */
    private String nickName;
    private String avartarPath;
    private String bgPath;
    private String content;

    /**
     * Every row inflates item_circle_normal_text as its frame. A type-specific sub-layout is
     * inflated without a parent, and its views are looked up into the holder. At the end it is
     * added to content for own posts or to fwContent for forwards. Font resizing is applied to
     * each inflated view before use.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_normal_text, parent, false);
        TFontSizeUtil.onReSizeFontSizeWithView(view);
        RecyclerView.ViewHolder viewHolder = null;
        View contentView = null;
        View fwView = null;

        // Types 7 to 13 are forwards. Types 7 and 13 create no sub-layout, so for them fwContent
        // is hidden and the forwarded text in ll_fw is all that shows.
        boolean isFw = viewType == 7 || viewType == 8
                || viewType == 9 || viewType == 10
                || viewType == 11|| viewType == 13|| viewType == 12;
        switch (viewType) {
            // The header holder does not extend ViewHolder, so it must be returned before the
            // shared-field casts below.
            case 14://顶部
                View topView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_circle_top, parent, false);
                TFontSizeUtil.onReSizeFontSizeWithView(topView);
                viewHolder = new ViewTopHolder(topView);
                break;
            // The placeholder row is also returned before those casts.
            case -1://空数据占位框
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_nodata_new, parent, false);
                TFontSizeUtil.onReSizeFontSizeWithView(emptyView);
                viewHolder = new NoDataViewHolder(emptyView);
                break;
            // Plain text rows, like types 13 and 7 below, need only the frame; their text goes
            // into open_tv or fwTvContent.
            case 1:
                viewHolder = new ViewHolder(view);
                break;
            case 13:
                viewHolder = new ViewHolder(view);
                break;
            case 7://转发图文类型
                viewHolder = new ViewHolder(view);
                break;
            // The item_circle_in_eight sub-layout holds the TTimeCircleImagView used for images
            // and for images with a video.
            case 2://单张图片
                viewHolder = new NormalSingleImageHolder(view);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_in_eight, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                NormalSingleImageHolder singleImageHolder1 = (NormalSingleImageHolder) viewHolder;
                singleImageHolder1.imagView = (TTimeCircleImagView) contentView.findViewById(R.id.time_img);
                break;
            // Same sub-layout as type 2, but kept in fwView so it ends up inside the forwarded
            // container.
            case 8:
                viewHolder = new NormalSingleImageHolder(view);
                fwView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_in_eight, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwView);
                NormalSingleImageHolder fwSingleHolder = (NormalSingleImageHolder) viewHolder;
                fwSingleHolder.imagView = (TTimeCircleImagView) fwView.findViewById(R.id.time_img);
                break;
            // Voice rows keep the duration label, the waveform animation and the tap area; binding
            // sets the length and attaches the shared player.
            case 3://语音
                viewHolder = new NormalVoiceHolder(view);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_circle_voice, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                NormalVoiceHolder voiceHolder = (NormalVoiceHolder) viewHolder;
                voiceHolder.voice_desc_tv = (TextView) contentView.findViewById(R.id.voice_desc_tv);
                voiceHolder.tv_timelen = (TextView) contentView.findViewById(R.id.tv_timelen);
                voiceHolder.voice_anim = (VoiceLineView2) contentView.findViewById(R.id.voice_anim);
                voiceHolder.ll_voice = (LinearLayout) contentView.findViewById(R.id.ll_voice);
                break;
            case 9:
                viewHolder = new NormalVoiceHolder(view);
                fwView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_circle_voice, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwView);
                NormalVoiceHolder fwVoiceHolder = (NormalVoiceHolder) viewHolder;
                fwVoiceHolder.voice_desc_tv = (TextView) fwView.findViewById(R.id.voice_desc_tv);
                fwVoiceHolder.tv_timelen = (TextView) fwView.findViewById(R.id.tv_timelen);
                fwVoiceHolder.voice_anim = (VoiceLineView2) fwView.findViewById(R.id.voice_anim);
                fwVoiceHolder.ll_voice = (LinearLayout) fwView.findViewById(R.id.ll_voice);
                break;
            // Video rows keep the JzvdStd player, which processingVideoData sizes and sets up
            // later.
            case 4://视频
                viewHolder = new NormalVideoHolder(view);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_normal_video, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                NormalVideoHolder videoHolder = (NormalVideoHolder) viewHolder;
                videoHolder.gridViewVideoPlayer = (JzvdStd) contentView.findViewById(R.id.preview_video);
                break;
            case 10:
                viewHolder = new NormalVideoHolder(view);
                fwView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_normal_video, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwView);
                NormalVideoHolder fwVideoHolder = (NormalVideoHolder) viewHolder;
                fwVideoHolder.gridViewVideoPlayer = (JzvdStd) fwView.findViewById(R.id.preview_video);
                break;
            // File rows keep the clickable area, the file icon and the name label.
            case 5://文件
                viewHolder = new NormalFileHolder(view);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_normal_file, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                NormalFileHolder fileHolder = (NormalFileHolder) viewHolder;
                fileHolder.file_click = (RelativeLayout) contentView.findViewById(R.id.collection_file);
                fileHolder.file_image = (ImageView) contentView.findViewById(R.id.file_img);
                fileHolder.text_tv = (TextView) contentView.findViewById(R.id.file_name);
                break;
            case 11:
                viewHolder = new NormalFileHolder(view);
                fwView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_normal_file, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwView);
                NormalFileHolder fwFileHolder = (NormalFileHolder) viewHolder;
                fwFileHolder.file_click = (RelativeLayout) fwView.findViewById(R.id.collection_file);
                fwFileHolder.file_image = (ImageView) fwView.findViewById(R.id.file_img);
                fwFileHolder.text_tv = (TextView) fwView.findViewById(R.id.file_name);
                break;
            // Forwarded link: the link container and its text come from fwView, so they land in
            // the forwarded container.
            case 12:
                viewHolder = new LinkViewHolder(view);
                fwView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_link_text, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwView);
                LinkViewHolder fwLinkHolder = (LinkViewHolder) viewHolder;
                fwLinkHolder.linkLayout = (LinearLayout) fwView.findViewById(R.id.link_layout);
                fwLinkHolder.linkContentTextView = (TextView) fwView.findViewById(R.id.link_text_view);
                break;
            case 6:
                viewHolder = new LinkViewHolder(view);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_link_text, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                LinkViewHolder linkViewHolder = (LinkViewHolder) viewHolder;
                linkViewHolder.linkLayout = (LinearLayout) contentView.findViewById(R.id.link_layout);
                linkViewHolder.linkContentTextView = (TextView) contentView.findViewById(R.id.link_text_view);
                break;
            // Any other type gets the frame alone as a plain ViewHolder.
            default:
                viewHolder = new ViewHolder(view);
                break;
        }



        // Types 14 and -1 return here. Everything after this assumes a ViewHolder and looks up the
        // shared frame views once per holder, so binding never searches the view tree: avatar,
        // name, time, edit and delete, text with expand and translation, counters, praise and
        // comment lists, and the forward area.
        if (viewType == 14) return viewHolder;if(viewType == -1) return viewHolder;
        ((ViewHolder) viewHolder).img_head = (TNineGridImageView) view.findViewById(R.id.img_head);
        ((ViewHolder) viewHolder).tv_delete = view.findViewById(R.id.tv_delete);
        ((ViewHolder) viewHolder).tv_position = view.findViewById(R.id.tv_position);
        ((ViewHolder) viewHolder).tv_name = view.findViewById(R.id.tv_name);
        ((ViewHolder) viewHolder).tv_time = view.findViewById(R.id.tv_time);
        ((ViewHolder) viewHolder).tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        ((ViewHolder) viewHolder).tv_last_change = (TextView) view.findViewById(R.id.tv_last_change);
        ((ViewHolder) viewHolder).open_tv = view.findViewById(R.id.open_tv);
        ((ViewHolder) viewHolder).tv_expand = view.findViewById(R.id.tv_expand);
        ((ViewHolder) viewHolder).chakanfanyi = view.findViewById(R.id.chakanfanyi);
        ((ViewHolder) viewHolder).fanyineirong = view.findViewById(R.id.fanyineirong);
        ((ViewHolder) viewHolder).chakanfanyiprogressbar = view.findViewById(R.id.chakanfanyiprogressbar);
        ((ViewHolder) viewHolder).tv_comment_num = view.findViewById(R.id.tv_comment_num);
        ((ViewHolder) viewHolder).tv_zan_num = view.findViewById(R.id.tv_zan_num);
        ((ViewHolder) viewHolder).img_zan = view.findViewById(R.id.img_zan);
        ((ViewHolder) viewHolder).tv_forward_num = view.findViewById(R.id.tv_forward_num);
        ((ViewHolder) viewHolder).content = (FrameLayout) view.findViewById(com.briribex.R.id.content);
        ((ViewHolder) viewHolder).fwContent = (FrameLayout) view.findViewById(R.id.fw_content);
        ((ViewHolder) viewHolder).fwTvContent = (TextView) view.findViewById(R.id.tv_fw_content);
        ((ViewHolder) viewHolder).ll_fw = (LinearLayout) view.findViewById(R.id.ll_fw);
        ((ViewHolder) viewHolder).imgPrise = (ImageView) view.findViewById(R.id.img_prise);
        ((ViewHolder) viewHolder).ll_pc = (LinearLayout) view.findViewById(R.id.ll_pc);
        ((ViewHolder) viewHolder).line = view.findViewById(R.id.line);
        ((ViewHolder) viewHolder).img_comment2 = (ImageView) view.findViewById(R.id.img_comment2);
        ((ViewHolder) viewHolder).rc_prise = (RecyclerView) view.findViewById(R.id.rc_prise);
        ((ViewHolder) viewHolder).rc_comment = (RecyclerView) view.findViewById(R.id.rc_comment);
        ((ViewHolder) viewHolder).ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        ((ViewHolder) viewHolder).ll_forward = (LinearLayout) view.findViewById(R.id.ll_forward);
        ((ViewHolder) viewHolder).ll_comment_all = (LinearLayout) view.findViewById(R.id.ll_comment_all);
        ((ViewHolder) viewHolder).ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
        ((ViewHolder) viewHolder).ll_prise= (LinearLayout) view.findViewById(R.id.ll_prise);
        ((ViewHolder) viewHolder).tv_expand_praise = (TextView) view.findViewById(R.id.tv_expand_praise);
        ((ViewHolder) viewHolder).ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        ((ViewHolder) viewHolder).tv_expand_comment = (TextView) view.findViewById(R.id.tv_expand_comment);


        if(isFw){
            if (fwView != null) {
                ((ViewHolder) viewHolder).fwContent.addView(fwView);
                ((ViewHolder) viewHolder).fwContent.setVisibility(View.VISIBLE);
            }else {
                ((ViewHolder) viewHolder).fwContent.setVisibility(View.GONE);
            }
            ((ViewHolder) viewHolder).ll_fw.setVisibility(View.VISIBLE);
        }else {
            // An own-content sub-layout exists only for types 2 to 6, so plain text leaves content
            // empty. ll_fw is hidden because the row is not a forward.
            if (contentView != null) {
                ((ViewHolder) viewHolder).content.addView(contentView);
            }
            ((ViewHolder) viewHolder).ll_fw.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    /**
     * Within this adapter a non-empty payload is sent only by mHandler's "update-time" notice, and
     * the row then refreshes just the edit button instead of the whole post. The rule matches the
     * full bind: the button shows only on the signed-in user's own post, with edit time still
     * above 0 and no reference.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            PublicMessage message = mMessages.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if(message.getUserId().equals(MyApplication.getInstance().getLoginUserId())){
                if(message.getEditTimeRemaining()>0l&&message.getReference()==null){
                    viewHolder.tv_edit.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tv_edit.setVisibility(View.GONE);
                }
            }else{
                viewHolder.tv_edit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a row in a fixed order: forward header and forward count, type-specific content,
     * avatar, body text, name and place, counters and praise icon, owner actions, praise and
     * comment sublists, and then the click listeners. Listeners capture message and position at
     * bind time, and clicks that read mMessages.get(position) use that captured index.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        final PublicMessage message = mMessages.get(position);
        final PublicMessage.Body body = message.getBody();
        ViewHolder baseViewHolder = (ViewHolder) holder;
        // Same forward test as getItemViewType, so the forward header and the forward button agree
        // with the chosen view type.
        boolean isForwarding = (message.getRefMsgId() != null && !TextUtils.isEmpty(message.getRefMsgId()));

        if(isForwarding){//转发的类型
            // Builds "@name : " as a clickable span coloured t_color_4CB7A5 and then appends the
            // original text when present. With the display name "Ann" and the original text "hi",
            // the row shows "@Ann : hi".
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if(message.getReference() != null){
                // The name comes from getShowName, which falls back to the reference's nickname
                // when it finds no cached, own or friend name.
                String nickName = "@"+ getShowName(message.getRefMsgId(),message.getReference().getNickname())+" : ";
                UserClickableSpan.setClickableSpan(mContext.getResources().getColor(R.color.t_color_4CB7A5), mContext, sb, nickName, message.getRefMsgId());
                if(message.getReference().getBody() != null && !TextUtils.isEmpty(message.getReference().getBody().getText())) {
                    sb.append(message.getReference().getBody().getText());
                }
                baseViewHolder.fwTvContent.setText(sb);
            }
            // A forward always shows 0 forwards, whatever its count says.
            baseViewHolder.tv_forward_num.setText("0");
        }else {
            // An own post shows its forward count, or 0 when the count object is missing.
            if (message.getCount() != null)
                baseViewHolder.tv_forward_num.setText(message.getCount().getForward() + "");
            else
                baseViewHolder.tv_forward_num.setText("0");
        }

        /*
         * 二级布局选择对应的类型视频控件
         */
        List<ImageBean> imgUrls;
        // This is the same type that was chosen for the holder, so each cast below matches the
        // holder built in onCreateViewHolder.
        switch (getItemViewType(position)) {
            // Each body image becomes an ImageBean with its original and thumbnail URLs. A tap
            // opens the multi-image preview at the tapped index, started from the current fragment
            // of GarlaFenMainActivity.
            case 2:
                imgUrls= new ArrayList<>();
                for (int i = 0; i < message.getBody().getImages().size(); i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setOriginal( message.getBody().getImages().get(i).getOriginalUrl());
                    imageBean.setThumbnail(message.getBody().getImages().get(i).getThumbnailUrl());
                    imgUrls.add(imageBean);
                }
                // For a type 6 body, only the first video and the post's first frame are passed to
                // the image widget; with no videos it shows the images alone.
                if(message.getBody().getType()== 6 ){
                    if(message.getBody().getVideos().size()>0) {
                        NormalSingleImageHolder imageHolder1 = (NormalSingleImageHolder) holder;
                        imageHolder1.imagView.setVideo(message.getBody().getVideos().get(0), message.getFirstFrame());
                    }
                }
                final NormalSingleImageHolder imageHolder = (NormalSingleImageHolder) holder;
                imageHolder.imagView.setList(imgUrls);
                imageHolder.imagView.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        TimeMultiImagePreviewFragment.start(((GarlaFenMainActivity) mContext).getCurrentFragment(), (ArrayList<ImageBean>)imgUrls , position, false);
                    }
                });
                break;
            // The original is gone, so the forwarded text is replaced by a localized string.
            case 13://转发的原内容不存在
                baseViewHolder.fwTvContent.setText(InternationalizationHelper.getString("A03_01_L084"));
                break;
            // Tapping the forwarded text switches it between 2 lines and practically unlimited
            // lines (100000) and records the choice in explandFwTv.
            case 7://转发图文，点击展开收起
                baseViewHolder.fwTvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(explandFwTv.contains(""+message.getMessageId())){
                            explandFwTv.remove(""+message.getMessageId());
                            baseViewHolder.fwTvContent.setMaxLines(2);
                        }else {
                            explandFwTv.add(""+message.getMessageId());
                            baseViewHolder.fwTvContent.setMaxLines(100000);
                        }
                    }
                });
                break;
            // Forwarded images take their URLs from getTUrl and getOUrl rather than the own-post
            // getters. A video is added only when the reference body is type 6 and has at least
            // one video.
            case 8:
                if (message.getReference() == null)
                    break;
                final List<ImageBean> fwImgUrls = new ArrayList<>();
                for (int i = 0; i < message.getReference().getBody().getImages().size(); i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setThumbnail(message.getReference().getBody().getImages().get(i).getTUrl());
                    imageBean.setOriginal(message.getReference().getBody().getImages().get(i).getOUrl());
                    fwImgUrls.add(imageBean);
                }
                if(message.getReference().getBody().getType() == 6
                        && message.getReference().getBody().getVideos().size() > 0) {
                    NormalSingleImageHolder fwImageHolder1 = (NormalSingleImageHolder) holder;
                    fwImageHolder1.imagView.setVideo(message.getReference().getBody().getVideos().get(0), message.getReference().getFirstFrame());
                }
                final NormalSingleImageHolder fwImageHolder = (NormalSingleImageHolder) holder;
                fwImageHolder.imagView.setList(fwImgUrls);
                fwImageHolder.imagView.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        TimeMultiImagePreviewFragment.start(((GarlaFenMainActivity) mContext).getCurrentFragment(), (ArrayList<ImageBean>)fwImgUrls , position, false);
                    }
                });
                break;
            // The poster comes from the first frame when one is given. Otherwise Glide loads the
            // first video URL itself into the poster, with default_img shown while loading.
            case 4:
                final NormalVideoHolder normalVideoHolder = (NormalVideoHolder) holder;
                String firstFrame = message.getFirstFrame();
                if (TextUtils.isEmpty(firstFrame)){
                    Glide.with(mContext).load(message.getFirstVideo())
                            .apply(new RequestOptions().placeholder(R.drawable.default_img)).into(normalVideoHolder.gridViewVideoPlayer.posterImageView);
                }else{
                    Glide.with(mContext).load(firstFrame)
                            .apply(new RequestOptions().placeholder(R.drawable.default_img)).into(normalVideoHolder.gridViewVideoPlayer.posterImageView);
                }
                // processingVideoData sets up playback and height, and does nothing when the URL
                // is empty.
                processingVideoData(normalVideoHolder.gridViewVideoPlayer, message.getFirstVideo());
                break;
            // A forwarded video follows the same steps with the reference's frame and video; with
            // no reference, the player keeps whatever it showed before.
            case 10:
                final NormalVideoHolder fwVideoHolder = (NormalVideoHolder) holder;
                if (message.getReference() != null) {
                    String fwFirstFrame = message.getReference().getFirstFrame();
                    if (TextUtils.isEmpty(fwFirstFrame)){
                        Glide.with(mContext).load(message.getReference().getFirstVideo())
                                .apply(new RequestOptions().placeholder(R.drawable.default_img)).into(fwVideoHolder.gridViewVideoPlayer.posterImageView);
                    }else{
                        Glide.with(mContext).load(fwFirstFrame)
                                .apply(new RequestOptions().placeholder(R.drawable.default_img)).into(fwVideoHolder.gridViewVideoPlayer.posterImageView);
                    }
                    processingVideoData(fwVideoHolder.gridViewVideoPlayer, message.getReference().getFirstVideo());
                }
                break;
            // The animation is set from mVoicePlayId on every bind, so a recycled holder never
            // keeps another post's playing state. The length label is the first audio's length
            // plus "s", so 12 gives "12s"; without audio the label keeps its old text.
            case 3:
                final NormalVoiceHolder voiceHolder = (NormalVoiceHolder) holder;
                if (mVoicePlayId != null && mVoicePlayId.equals(message.getMessageId())) {
                    voiceHolder.voice_anim.play();
                } else {
                    voiceHolder.voice_anim.stop();
                }
                if (body != null && body.getAudios() != null && body.getAudios().size() > 0) {
                    voiceHolder.tv_timelen.setText(message.getBody().getAudios().get(0).getLength() + "s");
                }
                // Attaching the shared player lets the waveform follow the clip that is playing.
                voiceHolder.voice_anim.setAudioPlater(mAudioPalyer);
                // The tap goes to play(), which starts, stops or switches the clip.
                voiceHolder.ll_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play( baseViewHolder, message);
                    }
                });
                message.getFirstImageOriginal();
                break;
            // Same as type 3 but with the reference's audio. index stays 0, so only the first
            // audio's length is shown.
            case 9:
                final NormalVoiceHolder fwVoiceHolder = (NormalVoiceHolder) holder;
                if (mVoicePlayId != null && mVoicePlayId.equals(message.getMessageId())) {
                    fwVoiceHolder.voice_anim.play();
                } else {
                    fwVoiceHolder.voice_anim.stop();
                }
                int index = 0;
                if (message.getReference() != null) {

                    if (message.getReference().getBody() != null && message.getReference().getBody().getAudios() != null && message.getReference().getBody().getAudios().size() > 0) {
                        fwVoiceHolder.tv_timelen.setText(message.getReference().getBody().getAudios().get(index).getLength() + "s");
                    }
                    fwVoiceHolder.voice_anim.setAudioPlater(mAudioPalyer);

                    fwVoiceHolder.ll_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play( baseViewHolder, message);
                        }
                    });


                    message.getFirstImageOriginal();
                }
                break;
            // Type 11 reads the address and title from the reference, type 5 from the post. An
            // empty address returns from onBindViewHolder here, so the avatar, text, counters and
            // listeners set further down are not bound for this row.
            case 11:
            case 5:
                String fileUrl = getItemViewType(position) == 11 ? message.getReference().getBody().getAddress() : message.getBody().getAddress();
                if(TextUtils.isEmpty(fileUrl))
                    return;
                final NormalFileHolder fileHolder = (NormalFileHolder) holder;
                fileHolder.text_tv.setText("["+ InternationalizationHelper.getString("A02_07_L002")+"]"+ (getItemViewType(position) == 11 ? message.getReference().getBody().getTitle() : message.getBody().getTitle()));
                // The extension is the text after the last dot, lower-cased. ".../Plan.JPG" gives
                // "jpg" and loads the file itself as a 100 by 100 thumbnail, while ".../a.pdf"
                // gives "pdf" and FileUtil.fillFileView picks the icon. A URL without a dot leaves
                // the icon unchanged.
                int dot = fileUrl.lastIndexOf(".");
                if (dot != -1) {
                    String type = fileUrl.substring(dot + 1).toLowerCase();
                    if(type.equals("png")||type.equals("jpg")){//以图片形式显示
                        Glide.with(mContext).load(fileUrl)
                                .apply(new RequestOptions().override( 100, 100))
                                .into(fileHolder.file_image);
                    }else{
                        FileUtil.fillFileView(type, fileHolder.file_image);
                    }
                }
                fileHolder.file_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is copied to the clipboard after the same special-character and
                        // line-break handling as body text. The dialog's confirm button then opens
                        // the URL in the web view fragment.
                        CharSequence textMsg = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(fileUrl).replaceAll("\n", "\r\n"), true);

                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(textMsg);
                        final MessageDialog dialog = new MessageDialog(mContext);
                        dialog.setContentText(InternationalizationHelper.getString("A05_01_L133"));
                        dialog.setOnSureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("webview_url", fileUrl);
                                ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);

                            }
                        });
                        dialog.show();
                    }
                });
                break;
            // Shows the title, or the address when the title is empty; tapping opens the address
            // in TOpenWebFragment.
            case 6:
                final LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
                linkViewHolder.linkContentTextView.setText(TextUtils.isEmpty(body.getTitle()) ? body.getAddress() :body.getTitle());
                linkViewHolder.linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TOpenWebFragment.start(easyFragment, "commenurl", "", body.getAddress());
                    }
                });
                break;
            // Same as type 6, with title and address read from the reference body.
            case 12:
                final LinkViewHolder fwLinkViewHolder = (LinkViewHolder) holder;
                fwLinkViewHolder.linkContentTextView.setText(TextUtils.isEmpty(message.getReference().getBody().getTitle())
                        ? message.getReference().getBody().getAddress() : message.getReference().getBody().getTitle());
                fwLinkViewHolder.linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TOpenWebFragment.start(easyFragment, "commenurl", "", message.getReference().getBody().getAddress());
                    }
                });
                break;
        }
        AvatarHelper.getInstance().displaySingleAvatarUrl(message.getUserId(), message.getAvatarUrl(), baseViewHolder.img_head);
        // Body text goes through replaceSpecialChar, "\n" becomes "\r\n", and
        // HtmlUtils.transform200SpanString handles the result. A null body gives "", so the text
        // block is hidden.
        CharSequence openBodyText = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(body == null ? "" : body.getText()).replaceAll("\n", "\r\n"), true);

        // With no text, the text, expand toggle and translation views are all hidden, because a
        // recycled holder can still be showing them from another post.
        if(TextUtils.isEmpty(openBodyText)){
            baseViewHolder.open_tv.setVisibility(View.GONE);
            baseViewHolder.tv_expand.setVisibility(View.GONE);
            baseViewHolder.chakanfanyi.setVisibility(View.GONE);
            baseViewHolder.fanyineirong.setVisibility(View.GONE);
            baseViewHolder.chakanfanyiprogressbar.setVisibility(View.GONE);
        }else{
            baseViewHolder.open_tv.setVisibility(View.VISIBLE);
            baseViewHolder.open_tv.setText(String.valueOf(openBodyText));
            // chakanfanyiProcess wires the translation button before textViewExpand measures the
            // text.
            chakanfanyiProcess(baseViewHolder, message);
            // textViewExpand measures the text and shows the toggle only beyond three lines, using
            // explandTv to restore the earlier choice.
            textViewExpand(baseViewHolder.open_tv,baseViewHolder.tv_expand,
                    String.valueOf(openBodyText),explandTv.contains("" + message.getMessageId()));//根据文字行数展开收起
            // The toggle switches between 3 lines and 100000 lines, swaps the label between keys
            // A03_01_L028 and A03_01_L029, and records the choice in explandTv so rebinding keeps
            // it.
            baseViewHolder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(explandTv.contains(""+message.getMessageId())){
                        explandTv.remove(""+message.getMessageId());
                        baseViewHolder.open_tv.setMaxLines(3);
                        baseViewHolder.tv_expand.setText(InternationalizationHelper.getString("A03_01_L028"));
                    }else {
                        explandTv.add(""+message.getMessageId());
                        baseViewHolder.open_tv.setMaxLines(100000);
                        baseViewHolder.tv_expand.setText(InternationalizationHelper.getString("A03_01_L029"));
                    }
                }
            });


            // A long press offers copying the processed text; returning true marks the long press
            // as handled.
            baseViewHolder.open_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBodyTextLongClickDialog(String.valueOf(openBodyText));
                    return true;
                }
            });

        }

        //设置显示
        String name = message.getNickName();
        // Name rule: the signed-in user's own posts show the post's nickname. Other posts show the
        // friend's remark name from FriendDao when one is set, and the post's nickname otherwise.
        if(MyApplication.getInstance().getLoginUserId().equals(message.getUserId())){
                name =  message.getNickName();
        }else {
            Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), message.getUserId());
            if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
                name = friend.getRemarkName();
            } else {
                name = message.getNickName();
            }
        }
        baseViewHolder.tv_name.setText(name
        );

        // The location label is hidden when empty and shown otherwise, so recycled rows never keep
        // another post's place.
        if (TextUtils.isEmpty(message.getLocation())) {
            baseViewHolder.tv_position.setVisibility(View.GONE);
        } else {
            baseViewHolder.tv_position.setVisibility(View.VISIBLE);
            baseViewHolder.tv_position.setText(message.getLocation());
        }
        // A missing count object is shown as zero praises and zero comments.
        final int praiseNum = message.getCount() == null ? 0 : message.getCount().getPraise();
        final int commentNum = message.getCount() == null ? 0 : message.getCount().getComment();
        baseViewHolder.tv_zan_num.setText(""+praiseNum);
        baseViewHolder.tv_comment_num.setText(""+commentNum);

        // Whether the signed-in user has praised (isPraise == 1) picks the red or the white icon.
        // The value is captured so that the click sends the opposite state.
        boolean meIsZan =  ((message.getIsPraise() == 1));
        if(meIsZan){
            baseViewHolder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_icon_red_zan));
        }else{
            baseViewHolder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_icon_white_zan));
        }
        // The last-change text starts hidden and is shown only in the owner branch once the edit
        // window is over.
        baseViewHolder.tv_last_change.setVisibility(View.GONE);
        baseViewHolder.tv_time.setText(TimeUtils.getFriendlyTimeDesc(mContext, (int) message.getTime()));
        // Only the author sees delete and edit. Others have both hidden, so recycled rows drop
        // them.
        if(message.getUserId().equals(MyApplication.getInstance().getLoginUserId())){
            baseViewHolder.tv_delete.setVisibility(View.VISIBLE);
            baseViewHolder.tv_delete.setText(InternationalizationHelper.getString("A05_01_L004"));
            // Delete asks for confirmation first, and deleteMsg later reads the position captured
            // here.
            baseViewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteMsgDialog(position);
                }
            });
            // Editing is offered while edit time remains above 0 and the post is not a forward.
            // After that, a non-zero updateTime shows when the post was last changed.
            if(message.getEditTimeRemaining()>0l&&message.getReference()==null){
                baseViewHolder.tv_edit.setVisibility(View.VISIBLE);
            }else {
                baseViewHolder.tv_edit.setVisibility(View.GONE);
                if(message.getUpdateTime()!=0) {
                    baseViewHolder.tv_last_change.setVisibility(View.VISIBLE);
                    baseViewHolder.tv_last_change.setText(InternationalizationHelper.getString("A03_01_L104") + ":" + TimeUtils.getFriendlyTimeDesc(mContext, (int) message.getUpdateTime()));
                }
            }
            // The server is asked whether the post may still be edited before the editor opens.
            baseViewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanEdit(message.getMessageId(),message);
                }
            });
        }else {
            baseViewHolder.tv_delete.setVisibility(View.GONE);
            baseViewHolder.tv_edit.setVisibility(View.GONE);
        }

        // The praise list handed to PraiseAdapter is the one stored on the post, or empty when
        // none is stored.
        List<Praise> praiseList = message.getPraises() != null ? message.getPraises() : new ArrayList<Praise>();

        // The praise area follows the count from the server, not the praise list held, so it can
        // show with an empty list.
        if (praiseNum!=0){
            baseViewHolder.ll_prise.setVisibility(View.VISIBLE);
            baseViewHolder.imgPrise.setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.ll_prise.setVisibility(View.GONE);
            baseViewHolder.imgPrise.setVisibility(View.GONE);
        }

        // A new eight-column grid and a new PraiseAdapter are set on every bind, so eight praises
        // fill exactly one row.
        baseViewHolder.rc_prise.setLayoutManager(new GridLayoutManager(mContext,8));
        PraiseAdapter praiseAdapter = new PraiseAdapter(mContext);
        baseViewHolder.rc_prise.setAdapter(praiseAdapter);
        praiseAdapter.setData(praiseList);
        Drawable down = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
        down.setBounds(0,0,10,6);
        // diff is the praise count minus the number of praises held.
        int diff = praiseNum - praiseList.size();
        // Over eight praises, a diff of 0 or less means all are held and the toggle offers
        // collapsing with an up arrow. A positive diff offers the rest with that number, so a
        // count of 12 with 8 held gives diff 4. Eight praises or fewer hide the toggle. The arrows
        // are bounded to 16 by 10 pixels.
        if (praiseNum > 8 && diff <= 0){
            baseViewHolder.tv_expand_praise.setVisibility(View.VISIBLE);
            baseViewHolder.tv_expand_praise.setText(InternationalizationHelper.getString("A03_01_L029"));
            Drawable up = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_up);
            up.setBounds(0,0,16,10);
            baseViewHolder.tv_expand_praise.setCompoundDrawables(null,null,up,null);
        }else if (praiseNum > 8 && diff > 0){
            baseViewHolder.tv_expand_praise.setVisibility(View.VISIBLE);
            baseViewHolder.tv_expand_praise.setText(String.format(InternationalizationHelper.getString("A03_01_L106"),diff));
            Drawable down1 = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
            down1.setBounds(0,0,16,10);
            baseViewHolder.tv_expand_praise.setCompoundDrawables(null,null,down1,null);
        }else {
            baseViewHolder.tv_expand_praise.setVisibility(View.GONE);
            baseViewHolder.tv_expand_praise.setText("");
        }

        // Comments held on the post, or an empty list when there are none.
        List<Comment> commentList = message.getComments() != null ? message.getComments() : new ArrayList<Comment>();

        // As with praises, the comment area follows the count, not the list held.
        if (commentNum!=0){
            baseViewHolder.ll_comment.setVisibility(View.VISIBLE);
            baseViewHolder.img_comment2.setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.ll_comment.setVisibility(View.GONE);
            baseViewHolder.img_comment2.setVisibility(View.GONE);
        }

        // A new CommentAdapter is created on every bind and given the post, the context and this
        // row's position.
        CommentAdapter commentAdapter = new CommentAdapter(message,mContext,position);
        baseViewHolder.rc_comment.setLayoutManager(new LinearLayoutManager(mContext));
        baseViewHolder.rc_comment.setAdapter(commentAdapter);
        commentAdapter.setData(commentList);
        // diff1 is the comment count minus the comments held. A count of 5 with none held gives
        // diff1 5, which is above 3, so the "more" text shows 5.
        int diff1 = commentNum - commentList.size();

        // Over three comments with all held (diff1 of 0 or less, such as a count of 5 with 5
        // held), the toggle offers collapsing with an up arrow. Otherwise key A03_01_L105 is
        // formatted with diff1. Three comments or fewer hide the toggle.
        if (commentNum > 3 && diff1 <= 0){
            baseViewHolder.tv_expand_comment.setVisibility(View.VISIBLE);
            baseViewHolder.tv_expand_comment.setText(InternationalizationHelper.getString("A03_01_L029"));
            Drawable up = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_up);
            up.setBounds(0,0,16,10);
            baseViewHolder.tv_expand_comment.setCompoundDrawables(null,null,up,null);
        }else if(commentNum > 3 && diff1 >0){
            baseViewHolder.tv_expand_comment.setVisibility(View.VISIBLE);
            baseViewHolder.tv_expand_comment.setText(String.format(InternationalizationHelper.getString("A03_01_L105"),diff1));
            Drawable down2 = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
            down2.setBounds(0,0,16,10);
            baseViewHolder.tv_expand_comment.setCompoundDrawables(null,null,down2,null);
        }else {
            baseViewHolder.tv_expand_comment.setVisibility(View.GONE);
            baseViewHolder.tv_expand_comment.setText("");
        }

        // With no praises and no comments held, the combined block is hidden and the divider's top
        // margin is 0. Otherwise the block shows and the divider gets a top margin of 15, in
        // pixels, because setMargins takes pixels.
        if (praiseList.size() == 0 && commentList.size() == 0){
            baseViewHolder.ll_pc.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baseViewHolder.line.getLayoutParams();
            params.setMargins(0,0,0,0);
            baseViewHolder.line.setLayoutParams(params);
        }else {
            baseViewHolder.ll_pc.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baseViewHolder.line.getLayoutParams();
            params.setMargins(0,15,0,0);
            baseViewHolder.line.setLayoutParams(params);
        }

        // The index is looked up again with indexOf at click time, so the request targets this
        // post even if its position has moved. The new state is the opposite of the bound one.
        baseViewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrCancle(mMessages.indexOf(message), (!meIsZan));
            }
        });

        // Opens the original post's detail page, or shows a toast when there is no reference. The
        // page receives position 0 and the reference's message id, and it opens only when
        // LoginHelper.login returns true.
        baseViewHolder.ll_fw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getReference() == null) {
                    Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L084"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(LoginHelper.login(easyFragment.getFragmentManager(),easyFragment.getCurrentActivity())){
                    if(LoginHelper.login(easyFragment.getFragmentManager(),easyFragment.getCurrentActivity())){
                        if (mMessages.get(position).getReference() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("position", 0);
                            bundle.putSerializable("isdongtai",false);
                            bundle.putSerializable("messageid",mMessages.get(position).getReference().getMsgId());
                            easyFragment.newIntent(GarlaFenTrancode.t_code_circle_detail,bundle);
                        }
                    }
                }
            }
        });
        // The comments area requires sign-in and then opens this post's detail page; tapping the
        // row itself opens it without the sign-in check.
        baseViewHolder.ll_comment_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginHelper.login(easyFragment.getFragmentManager(),easyFragment.getCurrentActivity())){
                    toCircleDetail(mMessages.get(position),position);
                }
            }
        });
        baseViewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCircleDetail(mMessages.get(position),position);
            }
        });
        // A forward without its original shows a toast; otherwise the post object is passed to the
        // forward screen.
        baseViewHolder.ll_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForwarding) {
                    if (message.getReference() != null) {
                        toForward(message);
                    } else {
                        Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L084"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    toForward(mMessages.get(position));
                }
            }
        });
        // The profile opens only for an author other than mUserId.
        baseViewHolder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mUserId.equals(message.getUserId())) {
                    Bundle bundle = new Bundle();
                    TDiscoverFragment2.start(easyFragment, message.getUserId(), message.getNickName(), AvatarHelper.getAvatarUrl(message.getUserId(), message.getAvatarUrl(), false));
                }
            }
        });
        // When comments are missing (diff1 > 0), all of them are fetched from offset 0 up to the
        // count, stored on the post, and the row is rebound. Otherwise the list is cut to its
        // first three, and putItWay rebinds the row and scrolls to it.
        baseViewHolder.tv_expand_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (diff1 > 0){
                    TimeRequestHelper.commentList((Activity) mContext, message.getMessageId(), 0, message.getCount().getComment(), new RequestResult<List<Comment>>() {
                        @Override
                        public void onSuccess(List<Comment> result) {
                            message.setComments(result);
                            mMessages.get(position).setComments(result);
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }else {
                    message.setComments(message.getComments().subList(0,3));
                    mMessages.get(position).setComments(message.getComments().subList(0,3));
                    putItWay(position);
                }
            }
        });
        // When the praise adapter holds fewer praises than the count, up to 10000 are fetched and
        // the row is rebound; otherwise the list is cut to its first eight and the row is rebound.
        baseViewHolder.tv_expand_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (praiseAdapter.getPraiseList().size() < message.getCount().getPraise()){
                    TimeRequestHelper.getPraiseList((Activity) mContext, message.getMessageId(), 0, 10000, new RequestResult<List<Praise>>() {
                        @Override
                        public void onSuccess(List<Praise> result) {
                            message.setPraises(result);
                            mMessages.get(position).setPraises(result);
                            notifyItemChanged(position);

                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }else {
                    message.setPraises(message.getPraises().subList(0,8));
                    mMessages.get(position).setPraises(message.getPraises().subList(0,8));
                    notifyItemChanged(position);
                }
            }
        });
        // The first row gets a 10 dp top padding. The others are reset to 0 because holders are
        // reused between positions.
        if (position == 0) {
            baseViewHolder.ll_root.setPadding(0, ScreenUtil.dp2px(mContext, 10), 0, 0);
        } else {
            baseViewHolder.ll_root.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The whole post is passed as a Serializable under "public_message" to the forward screen.
     */
    private void toForward(PublicMessage publicMessage) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("public_message",publicMessage);
        easyFragment.newIntent(GarlaFenTrancode.t_code_circle_forward,bundle);
    }

    /**
     * Opens the detail page with the row position, the message id, isdongtai false and the post
     * itself.
     */
    private void toCircleDetail(PublicMessage publicMessage, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("position",position);
        bundle.putSerializable("isdongtai",false);
        bundle.putSerializable("messageid",publicMessage.getMessageId());
        bundle.putSerializable("publicMessage",publicMessage);
        easyFragment.newIntent(GarlaFenTrancode.t_code_circle_detail,bundle);
    }

    /**
     * Rebinds the row and then scrolls to it. recyclerView comes from the constructor and must be
     * non-null here.
     */
    private void putItWay(final int position) {

        notifyItemChanged(position);
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * When the server approves, the editor activity opens for a result with request code 1 and the
     * post; an error does nothing.
     */
    private void isCanEdit(String messageId,final PublicMessage message) {
        TimeRequestHelper.timeCanEdit((Activity) mContext, messageId, new RequestResult() {
            @Override
            public void onSuccess(Object result) {

                SendTimeCircleActivity.startActivityForResult(mContext,message,1);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Reads the locally stored praise notices. With at least one, the block shows the first
     * entry's avatar, the number of notices followed by a localized label, and a fixed message;
     * with none, it is hidden. Tapping opens the new-praise page with OpenALL set to true.
     */
    private void showZanPinglunTip(ViewTopHolder viewTopHolder) {
        viewTopHolder.ll_zan.setVisibility(View.VISIBLE);
        List<MyZan> zans = MyZanDao.getInstance().queryZan();
        if (zans != null && zans.size() > 0){
            viewTopHolder.ll_zan.setVisibility(View.VISIBLE);
            AvatarHelper.getInstance().displaySingleAvatarUrl(zans.get(0).getFromUserId(), zans.get(0).getAvatarUrl(), viewTopHolder.img_last_zan);
            viewTopHolder.tv_num.setText(zans.size()+InternationalizationHelper.getString("A03_01_L97"));
            viewTopHolder.tv_message.setText(InternationalizationHelper.getString("A03_01_T007"));
        }else {
            viewTopHolder.ll_zan.setVisibility(View.GONE);
        }

        viewTopHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("OpenALL",true);
                ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_circle_new_zan,bundle);
            }
        });
    }

    /**
     * 处理视频
     *
     * @param jzvdStd      视频控件
     * @param videoUrl     视频地址
     */

    private void processingVideoData(final JzvdStd jzvdStd, final String videoUrl) {
        // An empty URL returns before the mute and long-press handling are set. The tag
        // video_tag_cache_1 keeps the URL the player was last sized for: a new URL triggers
        // measuring and resizing, while the same URL only sets up playback again.
        if (TextUtils.isEmpty(videoUrl))
            return;
        if (jzvdStd.getTag(R.id.video_tag_cache_1) == null || !jzvdStd.getTag(R.id.video_tag_cache_1).equals(videoUrl)) {
            /**
             *  show this:视频地址已经改变，按照原先的方式去显示，并把地址放在里面
             *  检查是否已经下载过，没下载过去下载，下载了展示本地文件，
             *  提前获取视频的宽和高，并且传入jzvdstd.
             *
             */
            String localVideoPath = DownLoadUrils.videoExsitsInside(videoUrl, "DiscoverVideos/");
            // A downloaded copy under "DiscoverVideos/" is played first, and the height is then
            // fitted to the video's shape.
            if (!TextUtils.isEmpty(localVideoPath)) {//如果有本地视频地址，优先播放本地的
                Jzvd.setVideoImageDisplayType(2);
                jzvdStd.setUp(localVideoPath, "", 0);
                VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(float width, float height,float vt) {
                        // A measured size of 0 leaves the tag unset, so the next bind measures
                        // again.
                        if (width > 0 && height >0){
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The resizing runs on the UI thread, with mContext used as an
                                    // Activity.
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) jzvdStd.getLayoutParams();

                                    // Videos at least as tall as 990:750 are capped at screen
                                    // width × 990 / 750, and others get a width-scaled height. On
                                    // a 1080-pixel screen, a 1080×1920 portrait video gives 1080 ×
                                    // 990 / 750 = 1425 in integer division, and a 1920×1080
                                    // landscape video gives 1080 × 1080 / 1920 = 607.
                                    if(height / width >= (float) 990 / 750){
                                        layoutParams.height = ScreenUtil.getScreenWidth(mContext) * 990 / 750;
                                    }else {
                                        layoutParams.height = (int) (ScreenUtil.getScreenWidth(mContext) * height / width);
                                    }

                                    jzvdStd.setTag(R.id.video_tag_cache_1, videoUrl);
                                    jzvdStd.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }
                });
                videoUtils.getVideoWidthAndHeightAndVideoTimes(videoUrl);
            } else {
                /**
                 *  show this;视频地址已经改变，按照原先的方式去显示
                 *  本地没有进行下载的处理，直接加载网络地址，不用展示宽高，但会进行后面的下载操作
                 */
                VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(float width, float height,float vt) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) jzvdStd.getLayoutParams();
                                int maxHeight = ScreenUtil.dp2px(mContext,900);
                                if(height >= maxHeight){
                                    layoutParams.height = maxHeight;
                                }else {
                                    layoutParams.height = ScreenUtil.dp2px(mContext,202);
                                }
                                jzvdStd.setTag(R.id.video_tag_cache_1, videoUrl);
                                jzvdStd.setLayoutParams(layoutParams);
                                Jzvd.setVideoImageDisplayType(2);
                                // The local check is repeated inside the UI task. Without a copy,
                                // the network URL is played and downLoadVideoInside is started, so
                                // later binds can find a local file.
                                String localVideoPath = DownLoadUrils.videoExsitsInside(videoUrl, "DiscoverVideos/");
                                if (!TextUtils.isEmpty(localVideoPath)) {//如果有本地视频地址，优先播放本地的
                                    jzvdStd.setUp(localVideoPath, "", 0);
                                } else {
                                    jzvdStd.setUp(videoUrl, "", 0);
                                    DownLoadUrils.downLoadVideoInside(videoUrl, 0);
                                }
                            }
                        });
                    }
                });
                videoUtils.getVideoWidthAndHeightAndVideoTimes(videoUrl);
            }
        } else {//地址没有改变,直接根据地址播放就可以
            /**
             *  视频地址没有改变，只需要按照以前的方式进行播放就可以，如果之前已经下载了应该优先播放本地文件，没下载的话重新下载，不过仍旧播放线上的
             */
            String localVideoPath = DownLoadUrils.videoExsitsInside(videoUrl, "DiscoverVideos/");
            if (!TextUtils.isEmpty(localVideoPath)) {//如果有本地视频地址，优先播放本地的
                jzvdStd.setUp(localVideoPath, "", 0);
            } else {
                jzvdStd.setUp(videoUrl, "", 0);
                DownLoadUrils.downLoadVideoInside(videoUrl, 0);
            }
        }
        /**
         * 视频静音
         */
        jzvdStd.setManualMute(MyApplication.getInstance().isVideoMute());

        jzvdStd.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press acts only when jzvdStd.screen is 1; in any other state it returns
                // false at once.
                if (jzvdStd.screen != 1) {//全屏
                    return false;
                }
                // Saving downloads the video URL and then shows a toast ending with the local
                // path. The popup needs rootView as its anchor and is not shown without one.
                SaveWindow saveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                    @Override
                    public void saveVideo() {
                        DownLoadUrils.downLoadVideo(videoUrl, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                            @Override
                            public void loadVideoSuccess(String localVideoPath, int position) {
                                Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028") + localVideoPath, Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                });
                if (rootView != null) {
                    saveWindow.showTime(rootView);
                }
                // Returning false leaves the long press unconsumed, even after the popup is shown.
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
     * 文字展开
     */
    private void textViewExpand(TextView tv_expandable, TextView expandable_tv, String value, boolean needExpand) {
        // Measures the text with a separate StaticLayout from createWorkingLayout. Over three
        // lines the toggle shows: expanded means 100000 max lines with key A03_01_L029, and
        // collapsed means 3 lines with key A03_01_L028. Three lines or fewer hide the toggle, and
        // maxLines is left as the view had it.
        Layout layout = createWorkingLayout(tv_expandable,new StringBuilder(value).toString());
        if(layout.getLineCount()>3){
            if (needExpand) {
                tv_expandable.setMaxLines(100000);
                expandable_tv.setVisibility(View.VISIBLE);
                expandable_tv.setText(InternationalizationHelper.getString("A03_01_L029"));
            } else {
                tv_expandable.setMaxLines(3);
                expandable_tv.setVisibility(View.VISIBLE);
                expandable_tv.setText(InternationalizationHelper.getString("A03_01_L028"));
            }
        }else{
            expandable_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Per-post translation state kept on body.fanyiState. State 0 with no stored translation shows
     * the spinner and requests one, with "auto" as source and the device language as target. State
     * 0 with a stored translation switches to 1 without a request, and state 1 switches back to 0.
     */
    private void chakanfanyiProcess(final ViewHolder baseViewHolder, final PublicMessage item) {
        showfanyiview(baseViewHolder,item);
        baseViewHolder.chakanfanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getBody().fanyiState == 0){
                    if(TextUtils.isEmpty(item.getBody().getTranslateText())) {
                        baseViewHolder.chakanfanyiprogressbar.setVisibility(View.VISIBLE);
                        String systemLanuage = mContext.getResources().getConfiguration().locale.getLanguage();
                        getTranslator(baseViewHolder,item,"auto",systemLanuage);
                    }else{
                        item.getBody().fanyiState = 1;
                        showfanyiview(baseViewHolder,item);
                    }
                }else if(item.getBody().fanyiState == 1){
                    item.getBody().fanyiState = 0;
                    showfanyiview(baseViewHolder,item);
                }
            }
        });
    }

    /**
     * 说明：文字翻译
     */
    private void getTranslator(final ViewHolder baseViewHolder, final PublicMessage item, String leftCode, final String rigthCode) {

        // Empty source text shows a localized toast and hides the spinner without sending a
        // request.
        if(TextUtils.isEmpty(item.getBody().getText())){
            ToastUtil.showToast(mContext,InternationalizationHelper.getString("A02_01_L085"));
            baseViewHolder.chakanfanyiprogressbar.setVisibility(View.GONE);
            return;
        }
        // Sends the access token, the source code, the device language mapped through
        // InternationalizationHelper.yuZhong, the text and a fixed gender of "female".
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("origLanguageCode", leftCode);
        params.put("destLanguageCode", InternationalizationHelper.yuZhong(rigthCode));
        params.put("text", item.getBody().getText());
        params.put("gender", "female");
        HttpUtils.post().url(MyApplication.getInstance().getConfig().SPEECH_TEXT_TRANSLATION_URL).params(params).build().execute(new IChatCallBack<String>(String.class) {
            @Override
            public void onResponse(ObjectResult<String> result) {
                // The spinner is hidden on every response. Only a resultCode of "1" with non-empty
                // data stores destText as the translation, sets state 1 and redraws every row, so
                // the bound row picks up the new state.
                baseViewHolder.chakanfanyiprogressbar.setVisibility(View.GONE);
                JSONObject jsonObjectFrom = JSON.parseObject(result.toString());
                String resultCode = jsonObjectFrom.getString("resultCode");
                if ("1".equals(resultCode)){
                    String data = result.getData();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject object = JSON.parseObject(data);
                        String destText = object.getString("destText");
                        item.getBody().setTranslateText(destText);
                        item.getBody().fanyiState = 1;
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // An error hides the spinner and toasts the exception message. The state stays 0,
                // so the next tap sends a new request.
                baseViewHolder.chakanfanyiprogressbar.setVisibility(View.GONE);
                ToastUtil.showToast(mContext,e.getMessage());
            }
        });
    }


    /**
     * The width is the screen width minus the view's horizontal padding, not the view's measured
     * width, so the line count matches the view only when it spans the screen. From API 16 the
     * view's own line spacing is used; earlier versions use multiplier 1 and extra 0, because
     * those getters appeared in API 16.
     */
    private Layout createWorkingLayout(TextView tv_expandable, String working) {
        Layout workingLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            workingLayout = new StaticLayout(working, tv_expandable.getPaint(), ScreenUtil.getScreenWidth(mContext)-tv_expandable.getPaddingLeft()-tv_expandable.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                    tv_expandable.getLineSpacingMultiplier(), tv_expandable.getLineSpacingExtra(), false);
        } else {
            workingLayout = new StaticLayout(working, tv_expandable.getPaint(), ScreenUtil.getScreenWidth(mContext)-tv_expandable.getPaddingLeft()-tv_expandable.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }
        return workingLayout;
    }

    /**
     * On click, opens SingleImagePreviewActivity for the URL given at construction.
     */
    public class SingleImageClickListener implements View.OnClickListener {
        private String url;

        public SingleImageClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            SingleImagePreviewActivity.start(mContext, url);
        }
    }

    /**
     * Callback that receives a row position together with a type code.
     */
    public interface TimeAdapterClickListener {
        void adpterClick(int position, int type);
    }

    @Override
    public int getItemCount() {
        // Example: with model empty, 5 posts show as 3 rows and 2 posts as 2 rows; with a
        // non-empty model all 5 show.
        if(TextUtils.isEmpty(model)){
            if (mMessages.size() < 3){
                return mMessages.size();
            }else {
                return 3;
            }
        }
        return mMessages.size();
    }

    /**
     * Redraws every row from the current list.
     */
    public void freshData() {
        notifyDataSetChanged();
    }

    /**
     * Stores the header values and rebinds row 0. An empty recentHeader keeps the earlier mUserId.
     */
    public void setTopData(String path,String bgPath, String mNickName, String content, String recentHeader) {
        this.avartarPath = path;
        this.bgPath = bgPath;
        this.nickName = mNickName;
        this.content = content;
        if (!TextUtils.isEmpty(recentHeader))
            this.mUserId = recentHeader;
        notifyItemChanged(0);
    }

    /**
     * Base holder with the views every post row shares. onCreateViewHolder fills these fields; the
     * constructor does not.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TNineGridImageView img_head;
        TextView tv_delete;
        TextView tv_name;
        TextView tv_position;
        TextView tv_time;
        TextView tv_edit;
        TextView tv_last_change;
        TextView open_tv;
        TextView tv_expand;
        TextView chakanfanyi;
        TextView fanyineirong;
        LinearLayout ll_root;
        TextView tv_forward_num;
        TextView tv_comment_num;
        TextView tv_zan_num;
        FrameLayout content;
        FrameLayout fwContent;
        TextView fwTvContent;
        LinearLayout ll_fw;
        ImageView img_zan;
        LinearLayout ll_forward;
        LinearLayout ll_comment_all;
        LinearLayout ll_zan;
        ProgressBar chakanfanyiprogressbar;
        RecyclerView rc_photo;
        ImageView imgPrise;
        ImageView img_comment2;
        RecyclerView rc_prise;
        RecyclerView rc_comment;
        View line;
        LinearLayout ll_pc;
        LinearLayout ll_prise;
        TextView tv_expand_praise;
        LinearLayout ll_comment;
        TextView tv_expand_comment;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for view types 5 and 11.
     */
    static class NormalFileHolder extends ViewHolder {
        ImageView file_image;
        TextView text_tv;
        RelativeLayout file_click;

        public NormalFileHolder(View itemView) {
            super(itemView);
        }
    }
    class FwFileHolder extends ViewHolder {
        TextView text_tv;
        TextView video_desc_tv;
        ImageView video_thumb_img;

        public FwFileHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for view types 6 and 12.
     */
    static class LinkViewHolder extends ViewHolder {
        LinearLayout linkLayout;
        TextView linkContentTextView;

        public LinkViewHolder(View itemView) {
            super(itemView);
        }
    }
    class FwLinkHolder extends ViewHolder {
        TextView text_tv;
        TextView video_desc_tv;
        ImageView video_thumb_img;

        public FwLinkHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for view types 3 and 9; play() and the player listener stop or start its voice_anim.
     */
    static class NormalVoiceHolder extends ViewHolder {
        TextView voice_desc_tv;
        TextView tv_timelen;
        VoiceLineView2 voice_anim;
        LinearLayout ll_voice;

        public NormalVoiceHolder(View itemView) {
            super(itemView);
        }
    }
    class FwVoiceHolder extends ViewHolder {
        TextView text_tv;
        TextView voice_desc_tv;
        ImageView voice_action_img, img_view;

        public FwVoiceHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for view types 4 and 10.
     */
    static class NormalVideoHolder extends ViewHolder {
        JzvdStd gridViewVideoPlayer;

        public NormalVideoHolder(View itemView) {
            super(itemView);
        }
    }
    class FwVideoHolder extends ViewHolder {
        TextView text_tv;
        TextView video_desc_tv;
        ImageView video_thumb_img;

        public FwVideoHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for view types 2 and 8; imagView receives the images and, for type 6 bodies, the
     * first video.
     */
    static class NormalSingleImageHolder extends ViewHolder {
        ImageView image_view;
        TTimeCircleImagView imagView;

        public NormalSingleImageHolder(View itemView) {
            super(itemView);
        }
    }

    class FwSingleImageHolder extends ViewHolder {
        TextView text_tv;
        ImageView image_view;

        public FwSingleImageHolder(View itemView) {
            super(itemView);
        }
    }
    class FwTextHolder extends ViewHolder {
        TextView text_tv;

        public FwTextHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row holder. Unlike the post holders, it looks up its views in its own constructor.
     */
    class ViewTopHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_cover;
        private final TNineGridImageView img_avatar;
        private final TextView tv_nickname;
        private final TextView tv_content;
        public ImageView img_cover;
        public LinearLayout ll_zan;
        public TNineGridImageView img_last_zan;
        public TextView tv_num;
        public TextView tv_message;

        public ViewTopHolder(View itemView) {
            super(itemView);
            rl_cover = itemView.findViewById(R.id.rl_cover);
            img_avatar = itemView.findViewById(R.id.img_avatar);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_content = itemView.findViewById(R.id.tv_content);
            img_cover = itemView.findViewById(R.id.img_cover);
            ll_zan = itemView.findViewById(R.id.ll_zan);
            img_last_zan = itemView.findViewById(R.id.img_last_zan);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_message = itemView.findViewById(R.id.tv_message);
        }
    }

    /**
     * Resolves and caches a display name: the signed-in user's nickname for their own id,
     * otherwise a friend's show name from FriendDao, otherwise the fallback. The fallback is
     * cached too, so for user "u7" with no friend record and fallback "Bob", later calls return
     * "Bob" even when given another fallback.
     */
    private String getShowName(String fromUserId, String replyNickName) {

        if (!mShowNameMaps.containsKey(fromUserId)) {
            if(fromUserId.equals(MyApplication.getInstance().getLoginUser().getUserId())){
                mShowNameMaps.put(fromUserId,MyApplication.getInstance().getLoginUser().getNickName());
            }else {
                Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUser().getUserId(), fromUserId);
                if (friend != null)
                    mShowNameMaps.put(fromUserId, friend.getShowName());
            }
        }

        // An empty or missing cached name falls back to replyNickName, which replaces it in the
        // cache.
        String userName = mShowNameMaps.get(fromUserId);
        if (TextUtils.isEmpty(userName)) {
            mShowNameMaps.put(fromUserId, replyNickName);
            userName = replyNickName;
        }
        return userName;
    }

    /**
     * Stores a new cover path and rebinds row 0.
     */
    public void notifyBgCoverChanged(String bgPath) {
        this.bgPath = bgPath;
        notifyItemChanged(0);
    }

    /**
     * Exposes the shared player so the host can stop or release it.
     */
    public AudioPalyer getmAudioPalyer() {
        return mAudioPalyer;
    }

    /**
     * The audio address is the post's first audio, or the original's first audio for a forward.
     * mVoicePlayViewHolder is set only after a successful start, so the listeners can stop its
     * animation.
     */
    private void play(ViewHolder viewHolder, PublicMessage message) {
        String audioAddress = null;
        boolean isForwarding = false;
        if (message.getRefMsgId() != null && !TextUtils.isEmpty(message.getRefMsgId()))
            isForwarding = true;
        if (!isForwarding) {
            audioAddress = message.getFirstAudio();
        } else {
            audioAddress = message.getReference().getFirstAudio();
        }
        // Nothing is playing, so start this one. A playback error is logged and leaves this
        // message unmarked.
        if (mVoicePlayId == null) {
            try {
                mAudioPalyer.play(audioAddress);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mVoicePlayId = message.getMessageId();
            updateVoiceViewHolderIconStatus(true, viewHolder);
            mVoicePlayViewHolder = viewHolder;
        } else if (mVoicePlayId.equals(message.getMessageId())) {
            mAudioPalyer.stop();
            mVoicePlayId = null;
            updateVoiceViewHolderIconStatus(false, viewHolder);
            mVoicePlayViewHolder = null;
        } else {
            mAudioPalyer.stop();
            mVoicePlayId = null;
            if(mVoicePlayViewHolder != null)
                updateVoiceViewHolderIconStatus(false, mVoicePlayViewHolder);
            try {
                mAudioPalyer.play(audioAddress);
            } catch (Exception e) {
                e.printStackTrace();
                mVoicePlayViewHolder = null;
                return;
            }
            mVoicePlayId = message.getMessageId();
            mVoicePlayViewHolder = viewHolder;
            updateVoiceViewHolderIconStatus(true, viewHolder);
        }
    }
    /**
     * Only NormalVoiceHolder rows have an animation; other holders are ignored.
     */
    private void updateVoiceViewHolderIconStatus(boolean isPlaying, ViewHolder viewHolder) {
        if (viewHolder instanceof NormalVoiceHolder) {
            if (isPlaying) {
                ((NormalVoiceHolder)viewHolder).voice_anim.play();
            } else {
                ((NormalVoiceHolder)viewHolder).voice_anim.stop();
            }
        }
    }
    /**
     * Each tick subtracts 60 from the remaining edit time of every post with time left and no
     * reference, then asks for that row's partial rebind. A post at 150 goes to 90, then 30, then
     * -30, and the edit button disappears at the third tick because it shows only above 0.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            // The Timer thread only hands this task to the main thread, where the list and the edit
            // times are also changed, so the work below runs on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mHandler.post(this);
                return;
            }
            // With no posts, the tick ends without doing anything.
            if(mMessages.isEmpty()){
                return;
            }
            int size = mMessages.size();
            for (int i = 0; i < size; i++) {
                PublicMessage message = mMessages.get(i);
                if (message.getEditTimeRemaining() > 0l && message.getReference() == null) {
                    message.setEditTimeRemaining(message.getEditTimeRemaining() - 60l);
                    // Message what 1 carries the row index in arg1, and mHandler turns it into a
                    // payload notice.
                    Message msg = mHandler.obtainMessage(1);
                    msg.arg1 = i;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Main-thread handler. For what 1 it calls notifyItemChanged with the "update-time" payload,
     * which routes to the partial bind. MyTask also posts itself here.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                notifyItemChanged(msg.arg1,"update-time");
            }
        }
    };


    /**
     * Anchor for the save popup; when null, the popup is not shown.
     */
    private View rootView;
    /**
     * The list this adapter serves; putItWay scrolls it, and its attach and detach events start
     * and stop the edit timer.
     */
    private RecyclerView recyclerView;

    /**
     * Confirmation dialog with a localized title and text; confirming deletes the post at the
     * given position.
     */
    private void showDeleteMsgDialog(final int position){
        DialogHelper.showSingleTextDialog((Activity) mContext, InternationalizationHelper.getString("A03_02_L023"), InternationalizationHelper.getString("A03_01_L024"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsg(position);
            }
        });
    }

    private void deleteMsg(final int position) {
        // The position is the one captured when the row was bound. The post read here is removed
        // after the server confirms.
        final PublicMessage message = mMessages.get(position);
        // A null entry ends the call without a request.
        if(message == null)
            return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", message.getMessageId());
        // The progress dialog can be cancelled, which only dismisses it; the request still
        // completes and its callback runs.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity)mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().CIRCLE_MSG_DELETE).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                // On success the post is also deleted through CircleMessageDao, and it is removed
                // from the list by object rather than by index.
                CircleMessageDao.getInstance().deleteMessage(message.getMessageId());
                mMessages.remove(message);
                notifyDataSetChanged();
            }
            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }
    /**
     * Removes the post's emojiId through the collection-remove endpoint. On success the entry at
     * the given index is removed, without looking it up by object.
     */
    public void deleteCollection(final int position) {
        final PublicMessage message = mMessages.get(position);
        if(message == null)
            return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("emojiId", message.getEmojiId());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity)mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_REMOVE).params(params).build().execute(new IChatCallBack<Collectiion>(Collectiion.class) {
            @Override
            public void onResponse(ObjectResult<Collectiion> result) {
                DialogHelper.dismissProgressDialog();
                mMessages.remove(position);
                notifyDataSetChanged();
            }
            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }


    /**
     * Updates praise once the server accepts. It sets isPraise and creates the praise list if
     * missing. Cancelling removes the signed-in user's first entry and lowers the count by one,
     * and the count stays unchanged when that user is not in the held list. Praising inserts the
     * user at the front and raises the count, so 4 becomes 5. Errors change nothing.
     */
    private void praiseOrCancle (final int index,final boolean isPraise){
        PublicMessage publicMessage = mMessages.get(index);
        if(publicMessage == null)
            return;
        TimeRequestHelper.changePraiseStatus((Activity) mContext, publicMessage.getMessageId(), isPraise, new RequestResult() {
            @Override
            public void onSuccess(Object result) {
                DialogHelper.dismissProgressDialog();
                publicMessage.setIsPraise(isPraise?1:0);
                List<Praise> praises = publicMessage.getPraises();
                if(praises == null){
                    praises = new ArrayList<>();
                    publicMessage.setPraises(praises);
                }
                int praiseCount = publicMessage.getPraise();
                if(!isPraise){
                    for (int i = 0; i < praises.size(); i++) {
                        if(MyApplication.getInstance().getLoginUser().getUserId().equals(praises.get(i).getUserId())){
                            praises.remove(i);
                            praiseCount --;
                            publicMessage.setPraise(praiseCount);
                            break;
                        }
                    }
                }else {
                    Praise praise = new Praise();
                    praise.setUserId(MyApplication.getInstance().getLoginUser().getUserId());
                    praise.setNickName(MyApplication.getInstance().getLoginUser().getNickName());
                    praise.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                    praises.add(0,praise);
                    praiseCount ++;
                    publicMessage.setPraise(praiseCount);

                }

                notifyDataSetChanged();
            }
            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Menu with a single item; choosing index 0 copies the text through SystemUtil.copyText, and
     * the dialog can be cancelled.
     */
    private void showBodyTextLongClickDialog(final String handledString) {

        CharSequence[] items = {InternationalizationHelper.getString("A02_01_L033")};
        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        SystemUtil.copyText(mContext, handledString);
                        break;

                }
            }
        }).setCancelable(true).create().show();
    }

    private void showfanyiview( ViewHolder baseViewHolder, PublicMessage item) {
    }
}
