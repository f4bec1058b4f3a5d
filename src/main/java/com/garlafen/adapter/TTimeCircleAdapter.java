/*
 * Feeds a RecyclerView with a header row followed by one row per feed post from a shared
 * PublicMessage list, so adapter position p shows mMessages.get(p - 1), and an empty list shows a
 * placeholder at position 1. getItemViewType maps each post's body type to a view type; for a
 * forward it uses the referenced post's body type instead. onCreateViewHolder builds a common
 * shell and plugs a type-specific content view into it. onBindViewHolder fills text, media, praise
 * and comment lists, and wires clicks that either call the server through TimeRequestHelper or
 * HttpUtils or hand a list index to TimeAdapterClickListener. A Timer ticking every 60 seconds
 * counts down the edit window of each post that still has one and refreshes those rows through a
 * payload bind. Expanded-text ids, the playing voice id and holder, and a display-name cache are
 * adapter state kept across rebinds.
 */
package com.garlafen.adapter;

import android.annotation.SuppressLint;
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
import com.bumptech.glide.signature.ObjectKey;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.UserClickableSpan;
import com.zenbevel.ichat.audio.AudioPalyer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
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
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.zenbevel.ichat.ui.dialog.SingleBottomHomeDialog;
import com.zenbevel.ichat.ui.tool.SingleImagePreviewActivity;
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
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.ShareData;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.TTimeDetailFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.share.TNewsShareFragment;
import com.garlafen.fragments.time.TimeRequestHelper;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;
import com.garlafen.utils.UserHelper;
import com.garlafen.utils.VideoUtils;
import com.garlafen.view.CircleProgressView;
import com.garlafen.view.TTimeCircleImagView;
import com.garlafen.view.VoiceLineView2;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import utils.AppUtil;
import utils.DownLoadUrils;

/**
 * Row positions are shifted by one for the header. Adapter position p shows mMessages.get(p - 1),
 * and post click callbacks convert back to that list index before leaving the adapter.
 */
public class TTimeCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, not copied, so addMessages, deleteMsg, deleteCollection and
     * the sort in isTopOrCancel change the caller's list as well. The Timer task reads and updates
     * it only through mHandler on the main thread.
     */
    private List<PublicMessage> mMessages;
    private Context mContext;

    /**
     * Header row data, set by setTopData and notifyBgCoverChanged and read only when position 0 is
     * bound.
     */
    private String nickName, avartarPath, bgPath, content;

    /**
     * Types 1 to 6 are posts shown directly. Types 7 to 12 are forwards keyed by the referenced
     * post's body type, and 13 is a forward whose reference or reference body is null.
     */
    public final static int VIEW_TYPE_NORMAL_TEXT = 1;
    public final static int VIEW_TYPE_NORMAL_SINGLE_IMAGE = 2;
    public final static int VIEW_TYPE_NORMAL_VOICE = 3;
    public final static int VIEW_TYPE_NORMAL_VIDEO = 4;
    public final static int VIEW_TYPE_NORMAL_FILE = 5;
    public final static int VIEW_TYPE_NORMAL_LINK = 6;
    public final static int VIEW_TYPE_FW_TEXT = 7;
    public final static int VIEW_TYPE_FW_SINGLE_IMAGE = 8;
    public final static int VIEW_TYPE_FW_VOICE = 9;
    public final static int VIEW_TYPE_FW_VIDEO = 10;
    public final static int VIEW_TYPE_FW_FILE = 11;
    public final static int VIEW_TYPE_FW_LINK = 12;
    public final static int VIEW_TYPE_FW_DELETE = 13;


    public final static int VIEW_TYPE_TOP = 14;
    /**
     * Negative types mark the empty placeholder (-1) and posts whose body is null or whose body
     * type is not recognised (-2). Both skip the common ViewHolder setup in onCreateViewHolder.
     */
    public final static int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_MIX = 15;
    public static final int VIEW_TYPE_FW_MIX = 16;
    public static final int VIEW_TYPE_NEWTYPE = -2;
    /**
     * Chooses the placeholder text in the empty row: 1 picks one string key, and any other value
     * picks another. The image is the same in both cases.
     */
    private int emptyType = 0;


    /**
     * Host fragment used to open links, the share screen and the pin dialog. showQuxiaozhiding
     * does nothing while it is null.
     */
    EasyFragment easyFragment;

    /**
     * When the list is empty, position 1 is the placeholder row, so only that row is refreshed to
     * pick up the new text.
     */
    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
        if (mMessages.size() == 0){
            notifyItemChanged(1);
        }
    }
    /**
     * Swaps in a new list and rebinds everything. Expanded-text ids, the name cache and the voice
     * state are not cleared.
     */
    public void setmMessages(List<PublicMessage> mMessages) {
        this.mMessages = mMessages;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held, which may be the caller's own list, then rebinds all
     * rows.
     */
    public void addMessages(List<PublicMessage> moreData) {
        mMessages.addAll(moreData);
        notifyDataSetChanged();
    }

    /**
     * Selects which of the two info rows each post shows: ll_info_person with the *_p views when
     * true, rl_info otherwise.
     */
    private boolean isPersonSpace;

    public void setIsPersonSpace(boolean isPersonSpace) {
        this.isPersonSpace = isPersonSpace;
    }

    public void setEasyFragment(EasyFragment easyFragmetn) {
        this.easyFragment = easyFragmetn;
    }


    /**
     * Position 0 is always the header, and on an empty list any other position is the placeholder.
     * For posts, only body type 1 can be a forward, and then the referenced post decides the type.
     * Example: body type 1 with refMsgId "m9" and a reference of body type 6 returns
     * VIEW_TYPE_FW_SINGLE_IMAGE, while a plain body type 6 returns VIEW_TYPE_NORMAL_SINGLE_IMAGE.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return VIEW_TYPE_TOP;
        }

        // Reached only for position 1 when there are no posts, because getItemCount reports 2 in
        // that case.
        if (mMessages.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }

        // The list is non-empty here, so position 1 maps to index 0.
        PublicMessage message = mMessages.get(position - 1);
        PublicMessage.Body body = message.getBody();

        // A post without a body gets the bare new-type row, which onBindViewHolder leaves
        // untouched.
        if (body == null) {
            return VIEW_TYPE_NEWTYPE;
        }

        if (body.getType() == 1) {
            boolean isForwarding = false;
            if (message.getRefMsgId() != null && !TextUtils.isEmpty(message.getRefMsgId())) {
                //转发模式
                isForwarding = true;
            }

            // A forward with no reference, or a reference without a body, is drawn as a deleted
            // forward rather than as its content type.
            if (isForwarding) {
                if (message.getReference() == null) {
                    return VIEW_TYPE_FW_DELETE;
                }

                if (message.getReference().getBody() == null) {
                    return VIEW_TYPE_FW_DELETE;
                }

                // Body types 2 and 6 share the image layout, matching the non-forward mapping
                // below. An unknown referenced type falls back to the forwarded-text row.
                if (message.getReference().getBody().getType() == 1) {
                    return VIEW_TYPE_FW_TEXT;
                } else if (message.getReference().getBody().getType() == 2) {
                    return VIEW_TYPE_FW_SINGLE_IMAGE;
                } else if (message.getReference().getBody().getType() == 3) {
                    return VIEW_TYPE_FW_VOICE;
                } else if (message.getReference().getBody().getType() == 4) {
                    return VIEW_TYPE_FW_VIDEO;
                } else if (message.getReference().getBody().getType() == 5) {
                    return VIEW_TYPE_FW_FILE;
                } else if (message.getReference().getBody().getType() == 6) {
                    return VIEW_TYPE_FW_SINGLE_IMAGE;
                } else if (message.getReference().getBody().getType() == 7) {
                    return VIEW_TYPE_FW_LINK;
                } else {
                    return VIEW_TYPE_FW_TEXT;
                }
            } else {
                return VIEW_TYPE_NORMAL_TEXT;

            }

        } else if (body.getType() == 2) {
            return VIEW_TYPE_NORMAL_SINGLE_IMAGE;
        } else if (body.getType() == 3) {
            return VIEW_TYPE_NORMAL_VOICE;
        } else if (body.getType() == 4) {
            return VIEW_TYPE_NORMAL_VIDEO;
        } else if (body.getType() == 6) {
            // Type 6 reuses the image row; the bind step hands its first video to the same image
            // view.
            return VIEW_TYPE_NORMAL_SINGLE_IMAGE;
        } else if (body.getType() == 5) {
            return VIEW_TYPE_NORMAL_FILE;
        } else if (body.getType() == 7) {
            return VIEW_TYPE_NORMAL_LINK;
        } else {
            // Body types outside 1 to 7 render as the bare new-type row instead of reaching a
            // content layout.
            return VIEW_TYPE_NEWTYPE;
        }

    }

    /**
     * rootView anchors the video save popup, and recyclerView is scrolled by putItWay. With a null
     * recyclerView, the Timer is started once here and no detach listener ever stops it.
     */
    public TTimeCircleAdapter(Context context, boolean isMySelf, List<PublicMessage> messageList, View rootView,RecyclerView recyclerView) {
        mContext = context;
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        mMessages = messageList;
        explandTv = new ArrayList<>();
        explandFwTv = new ArrayList<>();
        // Starts the edit countdown right away and repeats every 60 s. The Timer is cancelled
        // while the list is detached from the window and started again when it is attached.
        startEditTimer(0);
        if (recyclerView != null) {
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
        // isMySelf hides the more button and wires the pin icon in every post row.
        this.isMySelf = isMySelf;
        mShowNameMaps = new HashMap<>();
        // A single player serves the whole list. Its listener clears mVoicePlayId and stops the
        // animation of the recorded holder when a clip ends or fails.
        mAudioPalyer = new AudioPalyer();
        mAudioPalyer.setAudioPlayListener(new AudioPalyer.AudioPlayListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onCompletion() {
                mVoicePlayId = null;
                if (mVoicePlayViewHolder != null) {
                    updateVoiceViewHolderIconStatus(false, mVoicePlayViewHolder);
                }
                mVoicePlayViewHolder = null;
            }

            @Override
            public void onPreparing() {

            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onError() {
                mVoicePlayId = null;
                if (mVoicePlayViewHolder != null) {
                    updateVoiceViewHolderIconStatus(false, mVoicePlayViewHolder);
                }
                mVoicePlayViewHolder = null;
            }
        });
    }

    /**
     * Non-null only while a countdown is scheduled. startEditTimer checks it so that attaching the
     * list again does not schedule a second Timer.
     */
    private Timer mEditTimer;

    /**
     * delay is the wait before the first tick; after that, ticks repeat every 60 000 ms. A
     * cancelled Timer cannot be scheduled again, so stopEditTimer discards it and the next start
     * builds a new one.
     */
    private void startEditTimer(long delay) {
        if (mEditTimer != null) {
            return;
        }
        MyTask task = new MyTask();
        mEditTimer = new Timer();
        mEditTimer.schedule(task, delay, 60 * 1000);
    }

    /**
     * Called on detach; cancel stops future ticks, and a task already posted to mHandler still
     * runs once.
     */
    private void stopEditTimer() {
        if (mEditTimer != null) {
            mEditTimer.cancel();
            mEditTimer = null;
        }
    }

    /**
     * Tells whether a holder still shows the given post by comparing the list entry at its current
     * adapter position by identity. Position 0 (the header) and NO_POSITION (-1) fail the first
     * test. Example: a holder now at position 3 passes only if mMessages.get(2) is the same
     * object.
     */
    private boolean isBoundTo(ViewHolder holder, PublicMessage message) {
        int adapterPosition = holder.getAdapterPosition();
        return adapterPosition > 0 && adapterPosition <= mMessages.size() && mMessages.get(adapterPosition - 1) == message;
    }

    private boolean isMySelf;

    /**
     * Owner of the header. It starts empty, and setTopData replaces it only with a non-empty id.
     * It keys the cover image signature and decides which header extras are shown.
     */
    private String mUserId = "";

    /**
     * Every post row starts from the item_circle_normal_text shell. The type-specific content is
     * inflated separately and added into the shell's content or fw_content frame further down.
     * Header, placeholder and new-type rows replace itemView with their own layouts.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_normal_text, parent, false);
        TFontSizeUtil.onReSizeFontSizeWithView(itemView);
        View contentView = null;
        boolean haveFw = false;
        RecyclerView.ViewHolder holder = null;
        View fwContentView = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL_TEXT:
                holder = new ViewHolder(itemView);
                break;
            case VIEW_TYPE_NORMAL_SINGLE_IMAGE:
                holder = new NormalSingleImageHolder(itemView);
                // Content views are inflated without a parent because they are attached by addView
                // after the shared fields are found.
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_in_eight, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                ((NormalSingleImageHolder) holder).imagView = contentView.findViewById(R.id.time_img);
                break;
            case VIEW_TYPE_NORMAL_VOICE:
                holder = new NormalVoiceHolder(itemView);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_circle_voice, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                ((NormalVoiceHolder) holder).voice_desc_tv = contentView.findViewById(R.id.voice_desc_tv);
                ((NormalVoiceHolder) holder).tv_timelen = contentView.findViewById(R.id.tv_timelen);
                ((NormalVoiceHolder) holder).voice_anim = contentView.findViewById(R.id.voice_anim);
                ((NormalVoiceHolder) holder).ll_voice = contentView.findViewById(R.id.ll_voice);
                break;
            case VIEW_TYPE_NORMAL_VIDEO:
                holder = new NormalVideoHolder(itemView);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_normal_video, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                ((NormalVideoHolder) holder).gridViewVideoPlayer = contentView.findViewById(R.id.preview_video);
                break;
            case VIEW_TYPE_NORMAL_FILE:
                holder = new NormalFileHolder(itemView);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_normal_file, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                ((NormalFileHolder) holder).file_click = contentView.findViewById(R.id.collection_file);
                ((NormalFileHolder) holder).file_image = contentView.findViewById(R.id.file_img);
                ((NormalFileHolder) holder).text_tv = contentView.findViewById(R.id.file_name);
                break;
            case VIEW_TYPE_NORMAL_LINK:
                // Links are a non-forward row, so contentView goes into the content frame and
                // ll_fw is hidden.
                haveFw = false;
                holder = new LinkViewHolder(itemView);
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_link_text, null);
                TFontSizeUtil.onReSizeFontSizeWithView(contentView);
                ((LinkViewHolder) holder).linkLayout = contentView.findViewById(R.id.link_layout);
                ((LinkViewHolder) holder).linkContentTextView = contentView.findViewById(R.id.link_text_view);
                break;
            // Forwarded text has no extra content view. The forward text lives in the shell's
            // tv_fw_content, and fw_content is hidden.
            case VIEW_TYPE_FW_TEXT:
                holder = new ViewHolder(itemView);
                haveFw = true;
                break;
            // Forward types reuse the normal holder classes with the content placed in
            // fwContentView, so bind code handles normal and forwarded rows through one holder
            // type.
            case VIEW_TYPE_FW_SINGLE_IMAGE:
                holder = new NormalSingleImageHolder(itemView);
                fwContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_in_eight, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwContentView);
                ((NormalSingleImageHolder) holder).imagView = fwContentView.findViewById(R.id.time_img);
                haveFw = true;
                break;
            case VIEW_TYPE_FW_VOICE:
                holder = new NormalVoiceHolder(itemView);
                fwContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_circle_voice, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwContentView);
                ((NormalVoiceHolder) holder).voice_desc_tv = fwContentView.findViewById(R.id.voice_desc_tv);
                ((NormalVoiceHolder) holder).tv_timelen = fwContentView.findViewById(R.id.tv_timelen);
                ((NormalVoiceHolder) holder).voice_anim = fwContentView.findViewById(R.id.voice_anim);
                ((NormalVoiceHolder) holder).ll_voice = fwContentView.findViewById(R.id.ll_voice);
                haveFw = true;
                break;
            case VIEW_TYPE_FW_VIDEO:
                holder = new NormalVideoHolder(itemView);
                fwContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_normal_video, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwContentView);
                ((NormalVideoHolder) holder).gridViewVideoPlayer = fwContentView.findViewById(R.id.preview_video);
                haveFw = true;
                break;
            case VIEW_TYPE_FW_FILE:
                holder = new NormalFileHolder(itemView);
                fwContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_normal_file, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwContentView);
                ((NormalFileHolder) holder).file_click = fwContentView.findViewById(R.id.collection_file);
                ((NormalFileHolder) holder).file_image = fwContentView.findViewById(R.id.file_img);
                ((NormalFileHolder) holder).text_tv = fwContentView.findViewById(R.id.file_name);
                haveFw = true;
                break;
            case VIEW_TYPE_FW_LINK:
                holder = new LinkViewHolder(itemView);
                fwContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_link_text, null);
                TFontSizeUtil.onReSizeFontSizeWithView(fwContentView);
                ((LinkViewHolder) holder).linkLayout = fwContentView.findViewById(R.id.link_layout);
                ((LinkViewHolder) holder).linkContentTextView = fwContentView.findViewById(R.id.link_text_view);
                haveFw = true;
                break;
            // A forward whose reference is gone keeps only the shell, and onBindViewHolder writes
            // a fixed string into tv_fw_content.
            case VIEW_TYPE_FW_DELETE:
                holder = new ViewHolder(itemView);
                haveFw = true;
                break;

            // The header, placeholder and new-type layouts are inflated with the parent so their
            // XML layout params apply.
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_circle_top, parent, false);
                TFontSizeUtil.onReSizeFontSizeWithView(itemView);
                holder = new ViewTopHolder(itemView);
                break;

            case VIEW_TYPE_EMPTY:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_nodata_new, parent, false);
                TFontSizeUtil.onReSizeFontSizeWithView(itemView);
                holder = new NoDataViewHolder(itemView);
                break;

            case VIEW_TYPE_NEWTYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_type, parent, false);
                holder = new NewTypeViewHolder(itemView);
                break;
            // Unrecognised types fall back to the plain shell, so the common field setup below
            // still runs.
            default:
                holder = new ViewHolder(itemView);
                break;
        }

        // Every message row, whatever its type, has the common fields of ViewHolder. Only the
        // header, empty placeholder and new-type rows skip this, because their holders are not
        // ViewHolder subclasses.
        if (viewType != VIEW_TYPE_TOP && viewType != VIEW_TYPE_EMPTY && viewType != VIEW_TYPE_NEWTYPE) {
            ViewHolder returnHolder = (ViewHolder) holder;
            returnHolder.img_head = itemView.findViewById(R.id.img_head);
            returnHolder.tv_delete = itemView.findViewById(R.id.tv_delete);
            returnHolder.tv_position = itemView.findViewById(R.id.tv_position);

            returnHolder.tv_name = itemView.findViewById(R.id.tv_name);
            returnHolder.tv_time = itemView.findViewById(R.id.tv_time);
            returnHolder.tv_edit = itemView.findViewById(R.id.tv_edit);
            returnHolder.tv_last_change = itemView.findViewById(R.id.tv_last_change);
            returnHolder.open_tv = itemView.findViewById(R.id.open_tv);
            returnHolder.tv_expand = itemView.findViewById(R.id.tv_expand);
            returnHolder.chakanfanyi = itemView.findViewById(R.id.chakanfanyi);
            returnHolder.fanyineirong = itemView.findViewById(R.id.fanyineirong);
            returnHolder.chakanfanyiprogressbar = itemView.findViewById(R.id.chakanfanyiprogressbar);
            returnHolder.tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
            returnHolder.ll_comment_all = itemView.findViewById(R.id.ll_comment_all);
            returnHolder.ll_zan = itemView.findViewById(R.id.ll_zan);
            returnHolder.tv_zan_num = itemView.findViewById(R.id.tv_zan_num);
            returnHolder.img_zan = itemView.findViewById(R.id.img_zan);
            returnHolder.tv_forward_num = itemView.findViewById(R.id.tv_forward_num);
            returnHolder.ll_forward = itemView.findViewById(R.id.ll_forward);
            returnHolder.ll_share = itemView.findViewById(R.id.ll_share);
            returnHolder.img_more = itemView.findViewById(R.id.img_more);
            returnHolder.content = itemView.findViewById(com.briribex.R.id.content);
            returnHolder.fwContent = itemView.findViewById(R.id.fw_content);
            returnHolder.fwTvContent = itemView.findViewById(R.id.tv_fw_content);
            returnHolder.ll_fw = itemView.findViewById(R.id.ll_fw);
            returnHolder.imgPrise = itemView.findViewById(R.id.img_prise);

            returnHolder.ll_pc = itemView.findViewById(R.id.ll_pc);
            returnHolder.line = itemView.findViewById(R.id.line);
            returnHolder.img_comment2 = itemView.findViewById(R.id.img_comment2);


            returnHolder.rc_prise = itemView.findViewById(R.id.rc_prise);
            returnHolder.rc_comment = itemView.findViewById(R.id.rc_comment);

            returnHolder.ll_root = itemView.findViewById(R.id.ll_root);

            returnHolder.ll_prise = itemView.findViewById(R.id.ll_prise);
            returnHolder.tv_expand_praise = itemView.findViewById(R.id.tv_expand_praise);
            returnHolder.ll_comment = itemView.findViewById(R.id.ll_comment);
            returnHolder.tv_expand_comment = itemView.findViewById(R.id.tv_expand_comment);


            // Forward rows show ll_fw and put their content under it; non-forward rows hide ll_fw
            // and use the content frame. Holders are reused only for the same view type, so this
            // layout choice is made once per holder.
            if (haveFw) {
                if (fwContentView != null) {
                    returnHolder.fwContent.addView(fwContentView);
                    returnHolder.fwContent.setVisibility(View.VISIBLE);
                } else {
                    returnHolder.fwContent.setVisibility(View.GONE);
                }
                returnHolder.ll_fw.setVisibility(View.VISIBLE);
            } else {
                if (contentView != null) {
                    returnHolder.content.addView(contentView);
                }
                returnHolder.ll_fw.setVisibility(View.GONE);
            }
            // The *_p views are the person-space variant of the info row; the bind step shows one
            // set or the other based on isPersonSpace.
            returnHolder.relZhiding = itemView.findViewById(R.id.rel_zhiding);
            returnHolder.ivZhidingR = itemView.findViewById(R.id.iv_zhiding_r);
            returnHolder.flag_zhiding = itemView.findViewById(R.id.flag_zhiding);

            returnHolder.rl_info = itemView.findViewById(R.id.rl_info);
            returnHolder.ll_info_person = itemView.findViewById(R.id.ll_info_person);
            returnHolder.tv_time_p = itemView.findViewById(R.id.tv_time_p);
            returnHolder.tv_delete_p = itemView.findViewById(R.id.tv_delete_p);
            returnHolder.tv_edit_p = itemView.findViewById(R.id.tv_edit_p);
            returnHolder.tv_last_change_p = itemView.findViewById(R.id.tv_last_change_p);
            returnHolder.flag_zhiding_p = itemView.findViewById(R.id.flag_zhiding_p);
            returnHolder.iv_flag_zhiding_p = itemView.findViewById(R.id.iv_flag_zhiding_p);
        }

        return holder;
    }

    /**
     * The Timer path sends the "update-time" payload, and any non-empty payload list redraws
     * tv_edit alone instead of the whole row. An empty payload list means a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof ViewHolder) {
            PublicMessage message = mMessages.get(position - 1);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Same visibility rule as the full bind: the post belongs to the login user, edit time
            // remains, and the post is not a forward.
            if (message.getUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                if (message.getEditTimeRemaining() > 0 && message.getReference() == null) {
                    viewHolder.tv_edit.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_edit.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_edit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delegates the VIP badge and the two progress views of the header to UserHelper.
     */
    private void fillVipView(ViewTopHolder viewTopHolder){
        CircleProgressView cpv = viewTopHolder.cpv;
        CircleProgressView cpv2 = viewTopHolder.cpv2;
        TextView ivVIP = viewTopHolder.ivVIP;
        UserHelper.fillVipView(mContext,cpv,cpv2,ivVIP);
    }

    /**
     * Full bind, in this order: the header at position 0, the placeholder when the list is empty,
     * new-type rows left blank, then every post row. A post row gets its forward header,
     * type-specific content, shared text and translation, info row, praise and comment lists, and
     * click handlers.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            ViewTopHolder viewTopHolder = (ViewTopHolder) holder;
            viewTopHolder.tv_nickname.setText(nickName);//用户名设置
            viewTopHolder.tv_content.setText(content);//简介设置
            AvatarHelper.getInstance().displaySingleAvatarUrl(mUserId,avartarPath,viewTopHolder.img_avatar);
            // A URL background loads plainly, with the default cover as placeholder. A local path
            // is keyed by the user's Glide signature from UserSp, so a new signature makes Glide
            // reload the same path instead of serving the cached bitmap.
            if(HttpUtil.isURl(bgPath)){
                Glide.with(mContext).load(bgPath).apply(new RequestOptions().placeholder(R.mipmap.timg_person_info_user_bg).error(R.mipmap.timg_person_info_user_bg)).into(viewTopHolder.img_cover);
            }else {
                Glide.with(mContext).load(bgPath).apply(new RequestOptions().signature(new ObjectKey(UserSp.getInstance(mContext).getGlideSignature(mUserId))).error(R.mipmap.timg_person_info_user_bg)).into(viewTopHolder.img_cover);
            }

            // Only the owner, or the "0" id, sees the new-praise tip and VIP views. Only the owner
            // can tap the cover, which reports adapter position 0 with the cover's view id.
            if (mUserId != null) {
                if (mUserId.equals(MyApplication.getInstance().getLoginUserId())) {
                    viewTopHolder.img_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapterClickListener.adpterClick(position, v.getId());
                        }
                    });
                    showZanPinglunTip(viewTopHolder);
                    fillVipView(viewTopHolder);
                } else if (mUserId.equals("0")) {
                    showZanPinglunTip(viewTopHolder);
                    fillVipView(viewTopHolder);
                } else {
                    viewTopHolder.ll_zan.setVisibility(View.GONE);
                    viewTopHolder.cpv.setVisibility(View.GONE);
                    viewTopHolder.cpv2.setVisibility(View.GONE);
                }
            } else {
                viewTopHolder.ll_zan.setVisibility(View.GONE);
                viewTopHolder.cpv.setVisibility(View.GONE);
                viewTopHolder.cpv2.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            // The placeholder image is fixed; only its second text line depends on emptyType.
            NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
            if (emptyType == 1) {
                noDataViewHolder.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_nodata_time));
                noDataViewHolder.tv_nodata2.setText(InternationalizationHelper.getString("A03_01_L081"));

            }else {
                noDataViewHolder.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_nodata_time));
                noDataViewHolder.tv_nodata2.setText(InternationalizationHelper.getString("A05_01_L184"));
            }
        } else if (holder instanceof NewTypeViewHolder) {
            // Body-less or unknown posts get no content and no listeners.
            return;
        } else {

            // body is non-null here, because null bodies map to the new-type holder handled above.
            PublicMessage message = mMessages.get(position - 1);
            PublicMessage.Body body = message.getBody();
            ViewHolder viewHolder = (ViewHolder) holder;

            boolean isForwarding = false;
            if (message.getRefMsgId() != null && !TextUtils.isEmpty(message.getRefMsgId())) {
                isForwarding = true;
            }

            if (isForwarding) {
                // The forward header reads "@name : " as a clickable span, followed by the
                // referenced post's text when it has any. The name comes from getShowName keyed by
                // refMsgId, with the reference's nickname as fallback.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                if (message.getReference() != null) {
                    String fwUserName = getShowName(message.getRefMsgId(), message.getReference().getNickname()) + " : ";
                    UserClickableSpan.setClickableSpan(mContext.getResources().getColor(R.color.t_color_4CB7A5), mContext, spannableStringBuilder, "@" + fwUserName, message.getRefMsgId());

                    if (message.getReference().getBody() != null && !TextUtils.isEmpty(message.getReference().getBody().getText())) {
                        spannableStringBuilder.append(message.getReference().getBody().getText());
                    }
                    viewHolder.fwTvContent.setText(spannableStringBuilder);
                }
                // Forwards always show a forward count of 0. Originals show count.forward, or 0
                // when the count object is missing.
                viewHolder.tv_forward_num.setText("0");
            } else {
                if (message.getCount() != null) {
                    viewHolder.tv_forward_num.setText(("" + message.getCount().getForward()));
                } else {
                    viewHolder.tv_forward_num.setText("0");
                }
            }

            // Only the forwarded-text and deleted-forward cases set this; the other cases work on
            // holder directly.
            ViewHolder finalViewHolder = null;
            switch (getItemViewType(position)) {

                case VIEW_TYPE_NORMAL_TEXT:
                    break;
                case VIEW_TYPE_NORMAL_SINGLE_IMAGE:
                    // Builds preview beans from the post's own images in list order, pairing
                    // original and thumbnail URLs. Type 6 posts also hand the first video and its
                    // first frame to the same view.
                    final List<ImageBean> imgUrls = new ArrayList<>();
                    for (int i = 0; i < message.getBody().getImages().size(); i++) {
                        ImageBean imgUrl = new ImageBean();
                        imgUrl.setOriginal(message.getBody().getImages().get(i).getOriginalUrl());
                        imgUrl.setThumbnail(message.getBody().getImages().get(i).getThumbnailUrl());
                        imgUrls.add(imgUrl);
                    }
                    //视频
                    if (message.getBody().getType() == 6 && message.getBody().getVideos().size() > 0) {
                        ((NormalSingleImageHolder) holder).imagView.setVideo(message.getBody().getVideos().get(0), message.getFirstFrame());
                    }
                    ((NormalSingleImageHolder) holder).imagView.setList(imgUrls);
                    ((NormalSingleImageHolder) holder).imagView.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // mContext must be a GarlaFenMainActivity. Previews open on top of its
                            // current fragment.
                            GarlaFenMainActivity activity = (GarlaFenMainActivity) mContext;
                            EasyFragment currentFragment = activity.getCurrentFragment();
                            TimeMultiImagePreviewFragment.start(currentFragment, (ArrayList<ImageBean>) imgUrls, position, false);
                        }
                    });
                    break;
                case VIEW_TYPE_NORMAL_FILE:
                case VIEW_TYPE_FW_FILE:
                    NormalFileHolder fileHolder = (NormalFileHolder) holder;
                    // A forwarded file lives in the reference body, which getItemViewType checked.
                    PublicMessage.Body fileBody = getItemViewType(position) == VIEW_TYPE_FW_FILE ? message.getReference().getBody() : message.getBody();
                    String filePath = fileBody.getAddress();
                    // An empty address skips the file content; the shared header, counters and
                    // click handlers below are still set for this row.
                    if (TextUtils.isEmpty(filePath)) {
                        break;
                    }

                    // The file title is shown after a bracketed localized label.
                    fileHolder.text_tv.setText("[" + InternationalizationHelper.getString("A02_07_L002") + "]" + fileBody.getTitle());

                    // The extension is taken after the last dot and lowercased. For example,
                    // "a/b/Report.JPG" gives "jpg" and loads the file itself as a 100 x 100
                    // thumbnail, while "x.pdf" gets an icon from FileUtil. An address with no dot
                    // leaves file_image as it was.
                    int index = filePath.lastIndexOf(".");
                    if (index != -1) {
                        String fileExt = filePath.substring(index + 1).toLowerCase();
                        if (fileExt.equals("png") || fileExt.equals("jpg")) {
                            Glide.with(mContext).load(filePath).apply(new RequestOptions().override(100, 100)).into(fileHolder.file_image);
                        } else {
                            FileUtil.fillFileView(fileExt, fileHolder.file_image);
                        }
                    }

                    fileHolder.file_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping copies the processed address to the clipboard first, then
                            // asks for confirmation before opening the raw address in the webview
                            // fragment.
                            CharSequence text = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(filePath).replaceAll("\n", "\r\n"), true);
                            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                            clip.setText(text);
                            final MessageDialog dialog = new MessageDialog(TTimeCircleAdapter.this.mContext);
                            dialog.setContentText(InternationalizationHelper.getString("A05_01_L133"));
                            dialog.setOnSureClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    Bundle bundle = new Bundle();
                                    bundle.putString("webview_url", filePath);
                                    ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);

                                }
                            });
                            dialog.show();
                        }
                    });

                    break;
                case VIEW_TYPE_FW_SINGLE_IMAGE:
                    final List<ImageBean> refImgUrls = new ArrayList<>();
                    if (message.getReference() == null) {
                        break;
                    }
                    // Forwarded images read getTUrl and getOUrl from the referenced post, not the
                    // thumbnail and original getters used for the post's own images.
                    for (int i = 0; i < message.getReference().getBody().getImages().size(); i++) {
                        ImageBean imgUrl = new ImageBean();
                        imgUrl.setThumbnail(message.getReference().getBody().getImages().get(i).getTUrl());
                        imgUrl.setOriginal(message.getReference().getBody().getImages().get(i).getOUrl());
                        refImgUrls.add(imgUrl);
                    }

                    //视频
                    if (message.getReference().getBody().getType() == 6 && message.getReference().getBody().getVideos().size() > 0) {
                        ((NormalSingleImageHolder) holder).imagView.setVideo(message.getReference().getBody().getVideos().get(0), message.getReference().getFirstFrame());
                    }
                    ((NormalSingleImageHolder) holder).imagView.setList(refImgUrls);
                    ((NormalSingleImageHolder) holder).imagView.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            GarlaFenMainActivity activity = (GarlaFenMainActivity) mContext;
                            EasyFragment currentFragment = activity.getCurrentFragment();
                            TimeMultiImagePreviewFragment.start(currentFragment, (ArrayList<ImageBean>) refImgUrls, position, false);
                        }
                    });


                    break;
                case VIEW_TYPE_NORMAL_VIDEO:
                case VIEW_TYPE_FW_VIDEO:
                    // The poster is the first frame when the post has one; otherwise the video URL
                    // itself is passed to Glide, with default_img as placeholder.
                    String imgThumUrl = "";
                    NormalVideoHolder videoHolder = (NormalVideoHolder) holder;

                    if (getItemViewType(position) == VIEW_TYPE_NORMAL_VIDEO) {
                        imgThumUrl = message.getFirstFrame();
                        if (TextUtils.isEmpty(imgThumUrl)) {
                            Glide.with(mContext).load(message.getFirstVideo()).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(((NormalVideoHolder) holder).gridViewVideoPlayer.posterImageView);
                        } else {
                            Glide.with(mContext).load(imgThumUrl).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(((NormalVideoHolder) holder).gridViewVideoPlayer.posterImageView);
                        }

                        // processingVideoData receives the list index, which it passes on to
                        // DownLoadUrils.downLoadVideoInside together with the URL.
                        processingVideoData(videoHolder.gridViewVideoPlayer, message.getFirstVideo(), position - 1);
                    } else {
                        // Forwarded videos take frame and URL from the reference; with no
                        // reference the player is left unset.
                        if (message.getReference() == null) {
                            break;
                        }

                        imgThumUrl = message.getReference().getFirstFrame();
                        if (TextUtils.isEmpty(imgThumUrl)) {
                            Glide.with(mContext).load(message.getReference().getFirstVideo()).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(((NormalVideoHolder) holder).gridViewVideoPlayer.posterImageView);

                        } else {
                            Glide.with(mContext).load(imgThumUrl).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(((NormalVideoHolder) holder).gridViewVideoPlayer.posterImageView);
                        }
                        processingVideoData(videoHolder.gridViewVideoPlayer, message.getReference().getFirstVideo(), position - 1);
                    }

                    break;
                case VIEW_TYPE_NORMAL_VOICE:
                case VIEW_TYPE_FW_VOICE:
                    NormalVoiceHolder voiceHolder = (NormalVoiceHolder) holder;
                    // Holders are recycled, so the voice animation is re-synced on every bind from
                    // mVoicePlayId rather than left in the reused holder's state.
                    if (mVoicePlayId != null && mVoicePlayId.equals(message.getMessageId())) {
                        ((NormalVoiceHolder) holder).voice_anim.play();
                    } else {
                        ((NormalVoiceHolder) holder).voice_anim.stop();
                    }
                    // The duration text is the first audio's length followed by "s"; for example,
                    // 12 gives "12s". With no audios the text is not set.
                    if (getItemViewType(position) == VIEW_TYPE_NORMAL_VOICE) {
                        if (body != null && message.getBody().getAudios() != null && message.getBody().getAudios().size() > 0) {
                            voiceHolder.tv_timelen.setText(message.getBody().getAudios().get(0).getLength() + "s");
                        }
                    } else {
                        if (message.getReference() == null) {
                            break;
                        }
                        if (message.getReference().getBody() != null && message.getReference().getBody().getAudios() != null && message.getReference().getBody().getAudios().size() > 0) {
                            voiceHolder.tv_timelen.setText(message.getReference().getBody().getAudios().get(0).getLength() + "s");
                        }
                    }
                    // Each voice row's animation is attached to the shared player. The tap goes
                    // through play, which decides between start, stop and switch.
                    voiceHolder.voice_anim.setAudioPlater(mAudioPalyer);
                    ((NormalVoiceHolder) holder).ll_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play((ViewHolder) holder, message);
                        }
                    });
                    message.getFirstImageOriginal();
                    break;
                case VIEW_TYPE_NORMAL_LINK:
                case VIEW_TYPE_FW_LINK:
                    //普通连接
                    LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
                    if (getItemViewType(position) == VIEW_TYPE_NORMAL_LINK) {
                        // The link text falls back to the address when the title is empty. The tap
                        // opens the address in TOpenWebFragment through easyFragment.
                        linkViewHolder.linkContentTextView.setText(TextUtils.isEmpty(body.getTitle()) ? body.getAddress() : body.getTitle());
                        linkViewHolder.linkLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                TOpenWebFragment.start(easyFragment, "commenurl", "", body.getAddress());

                            }
                        });
                    } else {
                        // A forwarded link reads title and address from the reference body, which
                        // getItemViewType already found non-null.
                        linkViewHolder.linkContentTextView.setText(TextUtils.isEmpty(message.getReference().getBody().getTitle()) ? message.getReference().getBody().getAddress() : message.getReference().getBody().getTitle());
                        linkViewHolder.linkLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TOpenWebFragment.start(easyFragment, "commenurl", "", message.getReference().getBody().getAddress());

                            }
                        });
                    }


                    break;
                case VIEW_TYPE_FW_TEXT:
                    finalViewHolder = viewHolder;
                    finalViewHolder.fwTvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Expanded forwarded texts are tracked by message id in explandFwTv. A
                            // tap toggles between 2 lines and 100000 lines, the latter being
                            // effectively unlimited.
                            if (explandFwTv.contains("" + message.getMessageId())) {
                                explandFwTv.remove("" + message.getMessageId());
                                ((ViewHolder) holder).fwTvContent.setMaxLines(2);
                            } else {
                                explandFwTv.add("" + message.getMessageId());
                                ((ViewHolder) holder).fwTvContent.setMaxLines(100000);
                            }
                        }
                    });
                    break;

                case VIEW_TYPE_FW_DELETE:
                    finalViewHolder = viewHolder;
                    // Deleted forwards show the same string that the ll_fw and ll_forward taps
                    // toast when the reference is null.
                    finalViewHolder.fwTvContent.setText(InternationalizationHelper.getString("A03_01_L084"));
                    break;
            }

            //通用的操作

            AvatarHelper.getInstance().displaySingleAvatarUrl(message.getUserId(),message.getAvatarUrl(),viewHolder.img_head);

            final ViewHolder finalViewHolder1 = viewHolder;
            // Body text is normalised through StringUtils.replaceSpecialChar, with newlines turned
            // into CRLF, then through HtmlUtils.transform200SpanString. For a forward this is the
            // forwarder's own text, not the reference's.
            CharSequence mContentText = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(message.getBody().getText()).replaceAll("\n", "\r\n"), true);
            // Empty text hides the text, its expand toggle and every translation control.
            if (TextUtils.isEmpty(mContentText)) {
                finalViewHolder1.open_tv.setVisibility(View.GONE);
                finalViewHolder1.tv_expand.setVisibility(View.GONE);
                finalViewHolder1.chakanfanyi.setVisibility(View.GONE);
                finalViewHolder1.fanyineirong.setVisibility(View.GONE);
                finalViewHolder1.chakanfanyiprogressbar.setVisibility(View.GONE);
            } else {

                // isIgnorgeFanyi decides whether the text needs no translation controls at all;
                // otherwise the language detection below decides.
                boolean b = TTimeDetailFragment.isIgnorgeFanyi(String.valueOf(mContentText));
                finalViewHolder1.open_tv.setVisibility(View.VISIBLE);

                finalViewHolder1.open_tv.setText(String.valueOf(mContentText));
                if (b) {
                    finalViewHolder1.chakanfanyi.setVisibility(View.GONE);
                    finalViewHolder1.fanyineirong.setVisibility(View.GONE);
                    finalViewHolder1.chakanfanyiprogressbar.setVisibility(View.GONE);
                } else {
                    // Language detection runs asynchronously. Its result is applied to the holder
                    // captured at this bind only while it still shows this message, and controls
                    // stay as they were until the callback arrives.
                    LanguageIdentifier languageIdentifier = LanguageIdentification.getClient();
                    languageIdentifier.identifyLanguage(String.valueOf(mContentText)).addOnSuccessListener(
                            new OnSuccessListener<String>() {
                                @Override
                                public void onSuccess(String languageCode) {
                                    languageIdentifier.close();
                                    if (!isBoundTo(finalViewHolder1, message)) {
                                        return;
                                    }
                                    // When the detected language matches the app's language per
                                    // isEqualYuyanStyleIden, the translation controls stay hidden.
                                    // A failed detection still offers translation.
                                    if (TTimeDetailFragment.isEqualYuyanStyleIden(mContext, languageCode)) {
                                        finalViewHolder1.chakanfanyi.setVisibility(View.GONE);
                                        finalViewHolder1.fanyineirong.setVisibility(View.GONE);
                                        finalViewHolder1.chakanfanyiprogressbar.setVisibility(View.GONE);
                                    } else {
                                        chakanfanyiProcess(finalViewHolder1, message);
                                    }
                                }
                            })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            languageIdentifier.close();
                                            if (!isBoundTo(finalViewHolder1, message)) {
                                                return;
                                            }
                                            chakanfanyiProcess(finalViewHolder1, message);
                                        }
                                    });

                }
                // Whether the text is expanded is restored from explandTv by message id, so
                // scrolling away and back keeps the user's choice.
                textViewExpand(finalViewHolder1.open_tv, finalViewHolder1.tv_expand, String.valueOf(mContentText), explandTv.contains("" + message.getMessageId()));

                finalViewHolder1.tv_expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles between 3 lines and 100000 lines and swaps the label. The label
                        // keys match those textViewExpand sets, so a rebind and a tap agree.
                        if (explandTv.contains("" + message.getMessageId())) {

                            explandTv.remove("" + message.getMessageId());
                            finalViewHolder1.open_tv.setMaxLines(3);
                            finalViewHolder1.tv_expand.setText(InternationalizationHelper.getString("A03_01_L028"));
                        } else {
                            explandTv.add("" + message.getMessageId());
                            finalViewHolder1.open_tv.setMaxLines(100000);
                            finalViewHolder1.tv_expand.setText(InternationalizationHelper.getString("A03_01_L029"));
                        }
                    }
                });

                // A long press offers to copy the processed text.
                finalViewHolder1.open_tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showBodyTextLongClickDialog(String.valueOf(mContentText));
                        return true;
                    }
                });
                finalViewHolder1.open_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A plain tap opens the webview only when the whole text is a URL,
                        // completed by HttpUtil.getCompleteURl first.
                        if (HttpUtil.isURl(String.valueOf(mContentText))) {
                            String completeURl = HttpUtil.getCompleteURl(String.valueOf(mContentText));
                            Bundle bundle = new Bundle();
                            bundle.putString("webview_url", completeURl);
                            ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);
                        }
                    }
                });
            }

            // Own posts show the post's nickname. Others prefer the friend remark name from
            // FriendDao and fall back to the nickname; the lookup runs on each bind.
            String showName = "";
            if (MyApplication.getInstance().getLoginUserId().equals(message.getUserId())) {
                showName = message.getNickName();
            } else {
                Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), message.getUserId());
                if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
                    showName = friend.getRemarkName();
                } else {
                    showName = message.getNickName();
                }
            }

            viewHolder.tv_name.setText(showName);

            // An empty location hides the location line.
            if (TextUtils.isEmpty(message.getLocation())) {
                //为空，就是没有位置信息
                viewHolder.tv_position.setVisibility(View.GONE);
            } else {
                viewHolder.tv_position.setVisibility(View.VISIBLE);
                viewHolder.tv_position.setText(message.getLocation());
            }

            // The praise and comment counters use the post's own praise and commnet fields, not
            // the count object used for the expand links below.
            viewHolder.tv_zan_num.setText(message.getPraise() + "");
            viewHolder.tv_comment_num.setText(message.getCommnet() + "");
            // An isPraise value of 1 selects t_icon_red_zan; any other value selects
            // t_icon_white_zan.
            boolean promise = message.getIsPraise() == 1 ? true : false;
            if (promise) {
                viewHolder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_icon_red_zan));
            } else {
                viewHolder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_icon_white_zan));
            }

            // Captured so the forward-icon handler sees the value computed for this bind.
            boolean finalIsForwarding = isForwarding;

            //是否是个人空间
            if (isPersonSpace) {
                //个人空间情况下
                viewHolder.rl_info.setVisibility(View.GONE);
                // Person space shows tv_time_p; the post time is cast to int before formatting.
                viewHolder.ll_info_person.setVisibility(View.VISIBLE);
                viewHolder.tv_last_change_p.setVisibility(View.GONE);
                viewHolder.tv_time_p.setText(com.zenbevel.ichat.util.TimeUtils.getFriendlyTimeDesc(mContext, (int) message.getTime()));
                // Delete and edit are offered only on the login user's posts. Edit shows while
                // editTimeRemaining is positive and the post is not a forward. Once the window
                // ends, a non-zero updateTime shows the last-change line instead.
                if (message.getUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                    viewHolder.tv_delete_p.setVisibility(View.VISIBLE);
                    viewHolder.tv_delete_p.setText(InternationalizationHelper.getString("A05_01_L004"));
                    viewHolder.tv_delete_p.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteMsgDialog(position - 1);
                        }
                    });
                    if (message.getEditTimeRemaining() > 0 && message.getReference() == null) {
                        viewHolder.tv_edit_p.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_edit_p.setVisibility(View.GONE);
                        if (message.getUpdateTime() != 0) {
                            viewHolder.tv_last_change_p.setVisibility(View.VISIBLE);
                            viewHolder.tv_last_change_p.setText(InternationalizationHelper.getString("A03_01_L104") + ":" + com.zenbevel.ichat.util.TimeUtils.getFriendlyTimeDesc(mContext, (int) message.getUpdateTime()));
                        }
                    }

                    // Edit first asks the server through isCanEdit; the editor opens only on
                    // success.
                    viewHolder.tv_edit_p.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isCanEdit(message.getMessageId(), message);
                        }
                    });

                } else {
                    viewHolder.tv_delete_p.setVisibility(View.GONE);
                    viewHolder.tv_edit_p.setVisibility(View.GONE);
                }
            } else {
                // Feed branch: the same rules as above, applied to rl_info and the views without
                // the _p suffix.
                viewHolder.rl_info.setVisibility(View.VISIBLE);
                viewHolder.ll_info_person.setVisibility(View.GONE);
                viewHolder.tv_last_change.setVisibility(View.GONE);
                viewHolder.tv_time.setText(com.zenbevel.ichat.util.TimeUtils.getFriendlyTimeDesc(mContext, (int) message.getTime()));
                if (message.getUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                    viewHolder.tv_delete.setVisibility(View.VISIBLE);
                    viewHolder.tv_delete.setText(InternationalizationHelper.getString("A05_01_L004"));
                    viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the list index, not the adapter position, to the confirmation
                            // dialog.
                            showDeleteMsgDialog(position - 1);
                        }
                    });
                    if (message.getEditTimeRemaining() > 0 && message.getReference() == null) {
                        viewHolder.tv_edit.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_edit.setVisibility(View.GONE);
                        if (message.getUpdateTime() != 0) {
                            viewHolder.tv_last_change.setVisibility(View.VISIBLE);
                            viewHolder.tv_last_change.setText(InternationalizationHelper.getString("A03_01_L104") + ":" + com.zenbevel.ichat.util.TimeUtils.getFriendlyTimeDesc(mContext, (int) message.getUpdateTime()));
                        }
                    }

                    viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isCanEdit(message.getMessageId(), message);
                        }
                    });

                } else {
                    viewHolder.tv_delete.setVisibility(View.GONE);
                    viewHolder.tv_edit.setVisibility(View.GONE);
                }
            }
            // Captured at bind, so the praise tap sends the opposite of what this bind showed.
            boolean mePromise = promise;
            List<Praise> praiseList = message.getPraises();
            if (praiseList.size() != 0) {
                viewHolder.ll_prise.setVisibility(View.VISIBLE);
                viewHolder.imgPrise.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_prise.setVisibility(View.GONE);
                viewHolder.imgPrise.setVisibility(View.GONE);
            }

            // A new 8-column grid and a new PraiseAdapter are set on every bind, so nothing of the
            // previous post's praise list carries over to a recycled holder.
            viewHolder.rc_prise.setLayoutManager(new GridLayoutManager(mContext, 8));
            PraiseAdapter praiseAdapter = new PraiseAdapter(mContext);
            viewHolder.rc_prise.setAdapter(praiseAdapter);
            praiseAdapter.setData(praiseList);

            Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
            nav_up.setBounds(0, 0, 10, 6);
            // diff is how many praisers the server counts beyond those loaded. Example: count 12
            // with 8 loaded gives diff 4, a "more" label formatted with 4 and a down arrow. Count
            // 12 with 12 loaded gives diff 0, the collapse label and an up arrow. A count of 8 or
            // less hides the link.
            int praiseCount = message.getCount() != null ? message.getCount().getPraise() : 0;
            int diff = praiseCount - praiseList.size();


            if (praiseCount > 8 && diff <= 0) {
                viewHolder.tv_expand_praise.setVisibility(View.VISIBLE);
                viewHolder.tv_expand_praise.setText(InternationalizationHelper.getString("A03_01_L029"));
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_up);
                drawable.setBounds(0, 0, 16, 10);
                viewHolder.tv_expand_praise.setCompoundDrawables(null, null, drawable, null);
            } else if (praiseCount > 8 && diff > 0) {
                viewHolder.tv_expand_praise.setVisibility(View.VISIBLE);
                viewHolder.tv_expand_praise.setText(String.format(InternationalizationHelper.getString("A03_01_L106"), diff));
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
                drawable.setBounds(0, 0, 16, 10);
                viewHolder.tv_expand_praise.setCompoundDrawables(null, null, drawable, null);
            } else {
                viewHolder.tv_expand_praise.setVisibility(View.GONE);
                viewHolder.tv_expand_praise.setText("");
            }

            // The comment list and its icon are hidden when the post carries no loaded comments.
            List<Comment> commentList = message.getComments();
            if (commentList.size() != 0) {
                viewHolder.ll_comment.setVisibility(View.VISIBLE);
                viewHolder.img_comment2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_comment.setVisibility(View.GONE);
                viewHolder.img_comment2.setVisibility(View.GONE);
            }

            // CommentAdapter gets the post and its list index, and a fresh adapter is set on each
            // bind, as for the praise grid.
            CommentAdapter commentAdapter = new CommentAdapter(message, mContext, position - 1);
            viewHolder.rc_comment.setLayoutManager(new LinearLayoutManager(mContext));
            viewHolder.rc_comment.setAdapter(commentAdapter);
            commentAdapter.setData(commentList);

            // Same scheme as praises, with a threshold of 3. Example: count 5 with 3 loaded gives
            // diffComment 2 and the "more" label with 2; count 5 with 5 loaded offers collapse.
            int commentCount = message.getCount() != null ? message.getCount().getComment() : 0;
            int diffComment = commentCount - commentList.size();
            if (commentCount > 3 && diffComment <= 0) {
                viewHolder.tv_expand_comment.setVisibility(View.VISIBLE);
                viewHolder.tv_expand_comment.setText(InternationalizationHelper.getString("A03_01_L029"));
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_up);
                drawable.setBounds(0, 0, 16, 10);
                viewHolder.tv_expand_comment.setCompoundDrawables(null, null, drawable, null);
            } else if (commentCount > 3 && diffComment > 0) {
                viewHolder.tv_expand_comment.setVisibility(View.VISIBLE);
                viewHolder.tv_expand_comment.setText(String.format(InternationalizationHelper.getString("A03_01_L105"), diffComment));
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_arrow_stroke_down);
                drawable.setBounds(0, 0, 16, 10);
                viewHolder.tv_expand_comment.setCompoundDrawables(null, null, drawable, null);
            } else {
                viewHolder.tv_expand_comment.setVisibility(View.GONE);
                viewHolder.tv_expand_comment.setText("");
            }

            //如果点赞和评论都为空，隐藏点赞评论区域
            if (praiseList.size() == 0 && commentList.size() == 0) {
                // With neither praises nor comments the panel is hidden and the divider loses its
                // top margin; otherwise the divider gets a 15 px top margin.
                viewHolder.ll_pc.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                viewHolder.line.setLayoutParams(layoutParams);
            } else {
                viewHolder.ll_pc.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
                layoutParams.setMargins(0, 15, 0, 0);
                viewHolder.line.setLayoutParams(layoutParams);
            }

            viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list index is looked up at tap time with indexOf, so the tap still
                    // reaches the right post if rows above it were removed after this bind.
                    praiseOrCancle(mMessages.indexOf(message), !mePromise);
                }
            });

            viewHolder.ll_fw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A forward whose reference is gone only shows a toast; otherwise the list
                    // index and view id go to the adapter listener.
                    if (message.getReference() == null) {
                        Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L084"), Toast.LENGTH_SHORT).show();
                    } else {
                        adapterClickListener.adpterClick(position - 1, v.getId());

                    }
                }
            });
            viewHolder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share data carries the first image's original URL and the body text when
                    // present, with the message id as the parameter.
                    ShareData shareData = new ShareData();
                    shareData.setApptype(FragmentConstant.SHARE_TIME);
                    if (message.getBody().getImages() != null && message.getBody().getImages().size() > 0) {
                        shareData.setImg(message.getBody().getImages().get(0).getOriginalUrl());
                    }
                    if (!TextUtils.isEmpty(message.getBody().getText())) {
                        shareData.setTitle(message.getBody().getText());
                    }
                    shareData.setParam(message.getMessageId());
                    TNewsShareFragment.startFromTime(easyFragment, shareData);
                }
            });
            viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more menu's only effect is to call changeTimePropeity with the poster's
                    // user id and false. The chosen option, the status and both outcomes are
                    // ignored.
                    SingleBottomHomeDialog dialog = new SingleBottomHomeDialog(mContext, "url_times", 0, 0, 0,
                            new SingleBottomHomeDialog.SingleBottomDialogListener() {
                                @Override
                                public void click(SingleBottomHomeBean.HomeMoreEnum oprType, int status) {
                                    ApiHelper.changeTimePropeity(mContext, message.getUserId(), false, new RequestResult() {
                                        @Override
                                        public void onSuccess(Object o) {

                                        }

                                        @Override
                                        public void onError(String error) {

                                        }
                                    });

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                    dialog.show();
                }

            });

            // Comment-area and whole-row taps are both forwarded as list index plus view id; the
            // listener tells them apart by id.
            viewHolder.ll_comment_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterClickListener.adpterClick(position - 1, v.getId());
                }
            });

            viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterClickListener.adpterClick(position - 1, v.getId());
                }
            });

            viewHolder.ll_forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a forward, the forward tap works only while the reference exists;
                    // originals always go to the listener.
                    if (finalIsForwarding) {
                        //如果本身就是转发

                        if (message.getReference() != null) {
                            //回复给别人的转发
                            adapterClickListener.adpterClick(position - 1, v.getId());
                        } else {
                            //这个转发已经被删除
                            Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L084"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        adapterClickListener.adpterClick(position - 1, v.getId());
                    }
                }
            });
            viewHolder.img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", message.getUserId());
                    // Opens the poster's basic info page; the type value 7 is passed through
                    // unchanged.
                    bundle.putInt("type", 7);
                    ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_basic_info, bundle);
                }
            });

            viewHolder.tv_expand_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // diffComment comes from this bind. When comments remain on the server, all of
                    // them (count.comment) are fetched and the row rebinds, which then offers
                    // collapse.
                    if (diffComment > 0) {
                        TimeRequestHelper.commentList((Activity) mContext, message.getMessageId(), 0, message.getCount().getComment(), new RequestResult<List<Comment>>() {
                            @Override
                            public void onSuccess(List<Comment> comments) {
                                message.setComments(comments);
                                mMessages.get(position - 1).setComments(comments);
                                notifyItemChanged(position);
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    } else {
                        // Collapsing cuts the list to its first 3 entries, then putItWay rebinds
                        // the row and scrolls to it.
                        message.setComments(message.getComments().subList(0, 3));
                        mMessages.get(position - 1).setComments(message.getComments().subList(0, 3));
                        putItWay(position);
                    }
                }
            });

            viewHolder.tv_expand_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Praises compare the loaded list size with count.praise at tap time. If the
                    // server has more, up to 10000 are fetched in one page and the row rebinds.
                    if (praiseAdapter.getPraiseList().size() < message.getCount().getPraise()) {
                        TimeRequestHelper.getPraiseList((Activity) mContext, message.getMessageId(), 0, 10000, new RequestResult<List<Praise>>() {
                            @Override
                            public void onSuccess(List<Praise> praiseList) {

                                message.setPraises(praiseList);
                                mMessages.get(position - 1).setPraises(praiseList);
                                notifyItemChanged(position);
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    } else {
                        //大于8 就需要隐藏
                        message.setPraises(message.getPraises().subList(0, 8));
                        // The same subList view is stored on the post and, through the list, on
                        // the entry at position - 1, which is normally the same object.
                        mMessages.get(position - 1).setPraises(message.getPraises().subList(0, 8));
                        notifyItemChanged(position);
                    }
                }
            });


            //是否是自己
            if (isMySelf) {
                // In the user's own feed the more button is hidden and the pin icon is wired.
                viewHolder.img_more.setVisibility(View.GONE);
                viewHolder.relZhiding.setVisibility(View.GONE);
                if ("1".equals(message.getIsTop())) {
                    viewHolder.ivZhidingR.setImageResource(R.drawable.icon_zhiding_r_down);
                } else {
                    viewHolder.ivZhidingR.setImageResource(R.drawable.icon_zhiding_r_up);
                }
                // The post is stored on the icon's tag, so the click reads the post this holder
                // was last bound to.
                viewHolder.ivZhidingR.setTag(message);
                viewHolder.ivZhidingR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicMessage publicMessage = (PublicMessage) view.getTag();
                        if ("1".equals(publicMessage.getIsTop())) {
                            ((ViewHolder) holder).ivZhidingR.setImageResource(R.drawable.icon_zhiding_r_down);
                        } else {
                            ((ViewHolder) holder).ivZhidingR.setImageResource(R.drawable.icon_zhiding_r_up);
                        }
                        // position is the adapter position; isTopOrCancel converts it to a list
                        // index.
                        showQuxiaozhiding(publicMessage, position, ((ViewHolder) holder).ivZhidingR);
                    }
                });
            } else {
                viewHolder.img_more.setVisibility(View.VISIBLE);
                viewHolder.relZhiding.setVisibility(View.GONE);
            }


            // The pin flag shows only in person space and only for posts whose isTop is "1".
            if (isPersonSpace) {
                if ("1".equals(message.getIsTop())) {
                    viewHolder.flag_zhiding_p.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.flag_zhiding_p.setVisibility(View.GONE);
                }
            } else {
                viewHolder.flag_zhiding_p.setVisibility(View.GONE);
            }


        }

    }

    //置顶或取消置顶
    private void showQuxiaozhiding(final PublicMessage publicMessage, final int position, final ImageView imageView) {
        // The dialog needs the fragment's FragmentManager, so nothing happens without a host
        // fragment.
        if (easyFragment == null) {
            return;
        }
        // The single option depends on the current pin state. Choosing it (status 0) requests the
        // opposite state, and cancel restores the icon to match the unchanged state.
        ArrayList<String> titles = new ArrayList<>();
        if ("1".equals(publicMessage.getIsTop())) {
            titles.add(InternationalizationHelper.getString("A02_04_L016"));
        } else {
            titles.add(InternationalizationHelper.getString("A02_04_L017"));
        }

        SingleBottomDialog singleConfirmDialog = new SingleBottomDialog(titles, mContext);
        singleConfirmDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
            @Override
            public void cancel() {
                if ("1".equals(publicMessage.getIsTop())) {
                    imageView.setImageResource(R.drawable.icon_zhiding_r_down);
                } else {
                    imageView.setImageResource(R.drawable.icon_zhiding_r_up);
                }
            }

            @Override
            public void click(String title, int status) {
                if (status == 0) {
                    if ("1".equals(publicMessage.getIsTop())) {
                        isTopOrCancel(position, "0");
                    } else {
                        isTopOrCancel(position, "1");
                    }
                }

            }
        });
        singleConfirmDialog.show(easyFragment.getFragmentManager(), "shiguangzhiding");
    }


    /**
     * Rebinds the row and scrolls to it, so a collapsed comment list stays in view. recyclerView
     * is the one passed to the constructor.
     */
    private void putItWay(int position) {
        notifyItemChanged(position);
        recyclerView.smoothScrollToPosition(position);
    }

    private void isCanEdit(String messageId, final PublicMessage message) {

        // Success opens SendTimeCircleActivity for a result with request code 1; errors are
        // ignored.
        TimeRequestHelper.timeCanEdit((Activity) mContext, messageId, new RequestResult() {
            @Override
            public void onSuccess(Object o) {
                SendTimeCircleActivity.startActivityForResult(mContext, message, 1);
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * The tip shows the avatar of the first stored MyZan and the number of stored records; with no
     * records the tip is hidden. Tapping opens the t_code_circle_new_zan fragment with OpenALL set
     * to true.
     */
    private void showZanPinglunTip(ViewTopHolder viewTopHolder) {
        viewTopHolder.ll_zan.setVisibility(View.VISIBLE);

        List<MyZan> myZans = MyZanDao.getInstance().queryZan();
        if (myZans != null && myZans.size() > 0) {

            viewTopHolder.ll_zan.setVisibility(View.VISIBLE);
            AvatarHelper.getInstance().displaySingleAvatarUrl(myZans.get(0).getFromUserId(), myZans.get(0).getAvatarUrl() ,viewTopHolder.img_last_zan);
            // Example: 3 stored records show "3" followed by the localized suffix.
            viewTopHolder.tv_num.setText(myZans.size() + InternationalizationHelper.getString("A03_01_L97"));
            viewTopHolder.tv_message.setText(InternationalizationHelper.getString("A03_01_T007"));


        } else {
            viewTopHolder.ll_zan.setVisibility(View.GONE);
        }

        viewTopHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("OpenALL", true);
                ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_circle_new_zan, bundle);

            }
        });


    }

    /**
     * Sets up a JzvdStd for a video URL. The tag video_tag_cache_1 holds the URL whose size has
     * already been resolved on this player, and a match skips the metadata probe. Playback prefers
     * a copy under DiscoverVideos/ found by DownLoadUrils; without one, the remote URL is streamed
     * and a background download is started with the list index.
     */
    private void processingVideoData(final JzvdStd gridViewVideoPlayer, final String videoThumalUrl, final int position) {
        // An empty URL leaves the player untouched, including its mute and long-press setup.
        if (TextUtils.isEmpty(videoThumalUrl)) {
            return;
        }
        // When the URL itself carries width and height, the player is sized from them at once, and
        // the later probe does not resize it.
        boolean isHaveWidthAndHeight = StringUtils.isHaveWidthAndHeight(videoThumalUrl);
        if (isHaveWidthAndHeight) {
            FrameLayout.LayoutParams rlParams = AppUtil.homeAndTimeVideoSizeShow(gridViewVideoPlayer,
                    StringUtils.getUrlWidth(videoThumalUrl),
                    StringUtils.getUrlHeight(videoThumalUrl));
            gridViewVideoPlayer.setLayoutParams(rlParams);
        }
        // The same player was already set up for this URL, so it is reused without probing.
        if (gridViewVideoPlayer.getTag(R.id.video_tag_cache_1) != null && gridViewVideoPlayer.getTag(R.id.video_tag_cache_1).equals(videoThumalUrl)) {
            String notEmptyUrl = DownLoadUrils.videoExsitsInside(videoThumalUrl, "DiscoverVideos/");
            if (!TextUtils.isEmpty(notEmptyUrl)) {
                LogUtils.log().i(videoThumalUrl + "缓存视频使用成功" + notEmptyUrl);
                gridViewVideoPlayer.setUp(notEmptyUrl, "", 0);
            } else {
                gridViewVideoPlayer.setUp(videoThumalUrl, "", 0);
                DownLoadUrils.downLoadVideoInside(videoThumalUrl, position);
            }
        } else {
            // With a cached file, playback starts locally at once and the file's size is probed in
            // the background. Resizing and tagging happen on the UI thread only when both
            // dimensions are positive.
            String notEmptyUrl = DownLoadUrils.videoExsitsInside(videoThumalUrl, "DiscoverVideos/");
            if (!TextUtils.isEmpty(notEmptyUrl)) {
                Jzvd.setVideoImageDisplayType(2);
                gridViewVideoPlayer.setUp(notEmptyUrl, "", 0);
                VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(final float videoWidth, final float videoHeight, float videoTimes) {
                        if (videoWidth > 0 && videoHeight > 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isHaveWidthAndHeight) {
                                        FrameLayout.LayoutParams rlParams = AppUtil.homeAndTimeVideoSizeShow(gridViewVideoPlayer, videoWidth, videoHeight);
                                        gridViewVideoPlayer.setLayoutParams(rlParams);
                                    }
                                    gridViewVideoPlayer.setTag(R.id.video_tag_cache_1, videoThumalUrl);
                                }
                            });
                        }
                    }
                });
                videoUtils.getVideoWidthAndHeightAndVideoTimes(videoThumalUrl);
            } else {
                // With no cached file, the probe runs first; then, on the UI thread, the player is
                // sized and tagged, the cache is checked again, and local or remote playback is
                // set up. The player is not set up until the probe calls back.
                VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(final float videoWidth, final float videoHeight, float videoTimes) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isHaveWidthAndHeight) {
                                    FrameLayout.LayoutParams rlParams = AppUtil.homeAndTimeVideoSizeShow(gridViewVideoPlayer, videoWidth, videoHeight);
                                    gridViewVideoPlayer.setLayoutParams(rlParams);
                                }
                                gridViewVideoPlayer.setTag(R.id.video_tag_cache_1, videoThumalUrl);
                                Jzvd.setVideoImageDisplayType(2);
                                String notEmptyUrl = DownLoadUrils.videoExsitsInside(videoThumalUrl, "DiscoverVideos/");
                                if (!TextUtils.isEmpty(notEmptyUrl)) {
                                    LogUtils.log().i(videoThumalUrl + "缓存视频使用成功" + notEmptyUrl);
                                    gridViewVideoPlayer.setUp(notEmptyUrl, "", 0);
                                } else {
                                    gridViewVideoPlayer.setUp(videoThumalUrl, "", 0);
                                    DownLoadUrils.downLoadVideoInside(videoThumalUrl, position);
                                }
                            }
                        });
                    }
                });
                videoUtils.getVideoWidthAndHeightAndVideoTimes(videoThumalUrl);
            }
        }
        // Mute state is app-wide: it is read from MyApplication here and written back by the mute
        // listener below, so every player follows the last change.
        gridViewVideoPlayer.setManualMute(MyApplication.getInstance().isVideoMute());
        gridViewVideoPlayer.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The save popup is offered only when the player's screen field is 1, and it is
                // shown only if rootView was given.
                if (gridViewVideoPlayer.screen != 1) {
                    return false;
                }
                SaveWindow saveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                    @Override
                    public void saveVideo() {
                        DownLoadUrils.downLoadVideo(videoThumalUrl, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                            @Override
                            public void loadVideoSuccess(String filePath, int position) {
                                Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028") + filePath, Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                });
                if (rootView != null) {
                    saveWindow.showTime(rootView);
                }
                // Returning false leaves the long press unconsumed, so the player's own handling
                // still runs.
                return false;
            }
        });
        gridViewVideoPlayer.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean isMute) {
                MyApplication.getInstance().setVideoMute(isMute);
            }
        });
    }

    /**
     * Both views come from the constructor and may be null.
     */
    private View rootView;
    private RecyclerView recyclerView;

    /**
     * 判断是否显示
     *
     * @param open_tv
     * @param tv_expand
     * @param content
     */
    private void textViewExpand(TextView open_tv, TextView tv_expand, String content, boolean isExpland) {
        // Measures the full text with a StaticLayout sized to the screen width minus the
        // TextView's padding, which needs no prior layout pass. Over 3 lines shows the toggle, and
        // isExpland picks 100000 or 3 as max lines. Otherwise the toggle is hidden and maxLines is
        // not changed.
        Layout tempLayout = createWorkingLayout(open_tv, new StringBuilder(content).toString());
        if (tempLayout.getLineCount() > 3) {
            if (isExpland) {
                open_tv.setMaxLines(100000);
                tv_expand.setVisibility(View.VISIBLE);
                tv_expand.setText(InternationalizationHelper.getString("A03_01_L029"));
            } else {
                open_tv.setMaxLines(3);
                tv_expand.setVisibility(View.VISIBLE);
                tv_expand.setText(InternationalizationHelper.getString("A03_01_L028"));
            }
        } else {
//未超出3行不显示
            tv_expand.setVisibility(View.GONE);

        }
    }

    /**
     * Draws the translation controls from body.fanyiState. A value of 0 hides the translation and
     * shows one label; 1 shows translateText with the other label. Any other value only makes
     * chakanfanyi visible.
     */
    private void showfanyiview(ViewHolder holder, PublicMessage message) {

        holder.chakanfanyi.setVisibility(View.VISIBLE);
        if (message.getBody().fanyiState == 0) {

            holder.fanyineirong.setVisibility(View.GONE);
            holder.chakanfanyi.setText(InternationalizationHelper.getString("A03_01_L107"));
            holder.fanyineirong.setVisibility(View.GONE);
            holder.fanyineirong.setText("");
            holder.chakanfanyiprogressbar.setVisibility(View.GONE);


        } else if (message.getBody().fanyiState == 1) {
            holder.chakanfanyi.setText(InternationalizationHelper.getString("A03_01_L108"));
            holder.fanyineirong.setVisibility(View.VISIBLE);
            holder.fanyineirong.setText(message.getBody().getTranslateText());
            holder.chakanfanyiprogressbar.setVisibility(View.GONE);

        }

    }

    /**
     * Shows the controls for the current state and wires the toggle. The state lives on the
     * message body, so it survives rebinding to other holders.
     */
    private void chakanfanyiProcess(ViewHolder holder, PublicMessage message) {
        showfanyiview(holder, message);
        holder.chakanfanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (message.getBody().fanyiState == 0) {
                    // A translation already fetched is reused, so only the first request goes to
                    // the server. It uses source "auto" and the device locale's language as
                    // target.
                    if (TextUtils.isEmpty(message.getBody().getTranslateText())) {
                        holder.chakanfanyiprogressbar.setVisibility(View.VISIBLE);

                        String language = mContext.getResources().getConfiguration().locale.getLanguage();
                        getTranslator(holder, message, "auto", language);
                    } else {

                        message.getBody().fanyiState = 1;

                        showfanyiview(holder, message);
                    }

                } else if (message.getBody().fanyiState == 1) {
                    // Hiding sets the state to 0 but keeps translateText for the next toggle.
                    message.getBody().fanyiState = 0;
                    showfanyiview(holder, message);
                }
            }
        });
    }

    /**
     * Posts text for translation. The response wrapper is rendered to a string and re-parsed to
     * read resultCode. On "1", the data field is itself JSON whose destText becomes translateText;
     * the state turns 1 and every row rebinds, so whichever holder now shows the post picks it up.
     */
    private void getTranslator(final ViewHolder holder, final PublicMessage message, final String origLanguageCode, final String destLanguageCode) {

        // Empty body text ends with a toast and no request.
        if (TextUtils.isEmpty(message.getBody().getText())) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_01_L085"));
            holder.chakanfanyiprogressbar.setVisibility(View.GONE);

            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("origLanguageCode", origLanguageCode);
        // The target code goes through InternationalizationHelper.yuZhong before sending.
        params.put("destLanguageCode", InternationalizationHelper.yuZhong(destLanguageCode));
        params.put("text", message.getBody().getText());
        params.put("gender", "female");
        String url = MyApplication.getInstance().getConfig().SPEECH_TEXT_TRANSLATION_URL;
        HttpUtils.post().url(url).params(params).build().execute(new IChatCallBack<String>(String.class) {
            @Override
            public void onResponse(ObjectResult<String> result) {
                holder.chakanfanyiprogressbar.setVisibility(View.GONE);

                String v = result.toString();

                JSONObject jsonObject = JSON.parseObject(v);
                String resultCode = jsonObject.getString("resultCode");

                if ("1".equals(resultCode)) {
                    String destText = result.getData();
                    if (!TextUtils.isEmpty(destText)) {
                        jsonObject = JSON.parseObject(destText);
                        String data = jsonObject.getString("destText");
                        message.getBody().setTranslateText(data);
                        message.getBody().fanyiState = 1;

                        // A full rebind is used instead of touching holder, which may show another
                        // post by the time the response arrives.
                        notifyDataSetChanged();
                    }
                }

            }

            // Network failures hide the spinner and toast the exception message; the state stays
            // 0.
            @Override
            public void onError(Call call, Exception e) {
                holder.chakanfanyiprogressbar.setVisibility(View.GONE);

                ToastUtil.showToast(mContext, e.getMessage());
            }
        });
    }


    /**
     * The line spacing getters exist only from API 16 (JELLY_BEAN), so older devices measure with
     * the default spacing of 1.0 and 0.
     */
    private Layout createWorkingLayout(TextView open_tv, String workingText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new StaticLayout(workingText, open_tv.getPaint(),
                    ScreenUtil.getScreenWidth(mContext)- open_tv.getPaddingLeft() - open_tv.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, open_tv.getLineSpacingMultiplier(), open_tv.getLineSpacingExtra(), false);
        } else {
            return new StaticLayout(workingText, open_tv.getPaint(),
                    ScreenUtil.getScreenWidth(mContext)- open_tv.getPaddingLeft() - open_tv.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        }
    }

    /**
     * Message ids, stored as strings, whose body text is expanded; kept across rebinds and list
     * changes.
     */
    List<String> explandTv;

    /**
     * Same as explandTv, for forwarded text in tv_fw_content.
     */
    List<String> explandFwTv;

    /**
     * One extra row for the header; an empty list adds the placeholder, giving 2.
     */
    @Override
    public int getItemCount() {
        if (mMessages.size() == 0) {
            return 2;
        } else {
            return mMessages.size() + 1;
        }
    }

    public void freshData() {
        notifyDataSetChanged();
    }

    /**
     * An empty userID keeps the previous owner id, so a later call can update the header text
     * without losing it.
     */
    public void setTopData(String avartarPath, String backGroundImagePath, String nickName, String content, String userID) {
        this.avartarPath = avartarPath;
        this.bgPath = backGroundImagePath;
        this.nickName = nickName;
        this.content = content;
        if (!TextUtils.isEmpty(userID)) {
            this.mUserId = userID;
        }
        notifyItemChanged(0);

    }

    /**
     * Runs on the Timer thread and only posts work to mHandler, so the list is read and modified
     * on the main thread.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty list does nothing; the placeholder row has no edit button.
                    if (mMessages.isEmpty()) {
                        return;
                    }
                    int count = mMessages.size();
                    for (int i = 0; i < count; i++) {
                        PublicMessage message = mMessages.get(i);
                        if (message.getEditTimeRemaining() > 0 && message.getReference() == null) {
                            // Runs on the main thread, where the shared list is changed and bound.
                            // Each tick takes 60 off the remaining edit time, matching the 60 000 ms
                            // period. Example: 150 becomes 90, then 30, then -30; the edit button stays
                            // visible until the third tick makes the value negative.
                            message.setEditTimeRemaining(message.getEditTimeRemaining() - 60);
                            // Each changed post sends message 1 with its list index; handleMessage
                            // shifts it by one for the header.
                            Message handlerMsg = mHandler.obtainMessage(1);
                            handlerMsg.arg1 = i;
                            mHandler.sendMessage(handlerMsg);
                        }
                    }
                }
            });
        }
    }


    /**
     * Bound to the main looper, so notifications run on the UI thread whether posted from the
     * Timer or from this handler.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int index = msg.arg1;
                // The "update-time" payload routes into the payload onBindViewHolder, which only
                // updates tv_edit.
                notifyItemChanged(index + 1, "update-time");
            }
        }
    };

    /**
     * Opens the single-image preview for the URL given at construction.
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

    //更换position为为组成员的名称，如果以获取到就使用，没有就加入
    private Map<String, String> mShowNameMaps;

    /**
     * Returns a cached display name per id. On first use it fills the cache with the login user's
     * nickname or a friend's show name. When no name is found, defaultName is cached and returned,
     * so it sticks. Example: an id that is not a friend, first seen with default "Ann", returns
     * "Ann" on later calls even if they pass "Anna".
     */
    private String getShowName(String userId, String defaultName) {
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
            mShowNameMaps.put(userId, defaultName);
            return defaultName;
        }
        return showName;
    }


    /**
     * Holder and message id of the clip playing now, both null when idle; set and cleared by play
     * and by the player listener.
     */
    private ViewHolder mVoicePlayViewHolder;
    private AudioPalyer mAudioPalyer;
    private String mVoicePlayId;

    /**
     * Updates only the header background path and rebinds the header.
     */
    public void notifyBgCoverChanged(String path) {
        bgPath = path;
        notifyItemChanged(0);
    }

    public AudioPalyer getmAudioPalyer() {
        return mAudioPalyer;
    }


    /**
     * Builds a detached row for position pos: a new holder is created and fully bound, then
     * measured at the list's exact width with unlimited height. Binding registers click handlers
     * and may start image, video and translation work like a normal bind.
     */
    public View getRecyclerViewItem(RecyclerView recyclerView, int pos) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null || recyclerView.getAdapter() == null) {
            return null;
        }

        if (pos > recyclerView.getAdapter().getItemCount()) {
            return null;
        }

        RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder(recyclerView, recyclerView.getAdapter().getItemViewType(pos));
        recyclerView.getAdapter().onBindViewHolder(holder, pos);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return holder.itemView;

    }


    /**
     * Receives list indices for post taps, but adapter position 0 for the header cover tap.
     */
    private TimeAdapterClickListener adapterClickListener;


    public void addAdapterClickListener(TimeAdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Common shell views of every post row. They are filled by onCreateViewHolder rather than this
     * constructor, so subclasses share one lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }

        LinearLayout ll_root;
        /**
         * rl_info and the views without a suffix form the feed info row; ll_info_person and the
         * *_p views form the person-space row.
         */
        RelativeLayout rl_info;
        TNineGridImageView img_head;
        TextView tv_delete;
        TextView tv_position;
        TextView tv_name;
        TextView tv_time;
        TextView tv_last_change;
        TextView open_tv;
        TextView tv_expand;
        TextView fwTvContent;

        ImageView img_comment2, imgPrise;

        RecyclerView rc_prise, rc_comment;


        LinearLayout ll_fw;
        TextView tv_comment_num;
        LinearLayout ll_comment_all;
        ProgressBar chakanfanyiprogressbar;
        TextView fanyineirong;
        TextView chakanfanyi;
        View line;
        LinearLayout ll_prise;
        TextView tv_expand_praise;
        LinearLayout ll_comment;
        TextView tv_expand_comment;


        ImageView ivZhidingR;


        FrameLayout fwContent;
        FrameLayout content;
        LinearLayout ll_forward;
        LinearLayout ll_share;
        LinearLayout img_more;
        LinearLayout ll_zan;
        TextView tv_forward_num;
        TextView tv_zan_num;
        ImageView img_zan;

        LinearLayout ll_pc;

        TextView tv_edit;

        RecyclerView rc_photo;
        RelativeLayout relZhiding;
        TextView flag_zhiding;


        LinearLayout ll_info_person;
        TextView tv_delete_p;
        TextView tv_last_change_p;
        TextView flag_zhiding_p;
        TextView tv_time_p;
        TextView tv_edit_p;
        ImageView iv_flag_zhiding_p;
    }

    static class NewTypeViewHolder extends RecyclerView.ViewHolder {
        public NewTypeViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Header views are looked up in the constructor, unlike the views of post holders.
     */
    class ViewTopHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_cover;
        public ImageView img_cover;
        private final TNineGridImageView img_avatar;
        private final TextView tv_nickname;
        private final TextView tv_content;

        public ViewTopHolder(View view) {
            super(view);

            rl_cover = view.findViewById(R.id.rl_cover);
            img_avatar = view.findViewById(R.id.img_avatar);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_content = view.findViewById(R.id.tv_content);
            img_cover = view.findViewById(R.id.img_cover);

            ll_zan = view.findViewById(R.id.ll_zan);
            img_last_zan = view.findViewById(R.id.img_last_zan);
            tv_num = view.findViewById(R.id.tv_num);
            tv_message = view.findViewById(R.id.tv_message);
            cpv = view.findViewById(R.id.cpv);
            cpv2 = view.findViewById(R.id.cpv2);
            ivVIP = view.findViewById(R.id.iv_vip);
        }

        public LinearLayout ll_zan;
        public TNineGridImageView img_last_zan;
        public TextView tv_num, tv_message;

        private CircleProgressView cpv;
        private CircleProgressView cpv2;
        private TextView ivVIP;
    }


    /**
     * Used for both normal and forwarded image rows; imagView is set in onCreateViewHolder.
     */
    static class NormalSingleImageHolder extends ViewHolder {
        TTimeCircleImagView imagView;
        ImageView image_view;

        public NormalSingleImageHolder(View itemView) {
            super(itemView);
        }
    }

    static class FwSingleImageHolder extends ViewHolder {
        TextView text_tv;
        ImageView image_view;

        public FwSingleImageHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for both normal and forwarded file rows; the three views come from the
     * p_msg_item_normal_file content.
     */
    static class NormalFileHolder extends ViewHolder {
        RelativeLayout file_click;
        ImageView file_image;
        TextView text_tv;

        public NormalFileHolder(View itemView) {
            super(itemView);
        }
    }


    static class FwFileHolder extends ViewHolder {
        TextView text_tv;
        ImageView video_thumb_img;
        TextView video_desc_tv;

        public FwFileHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for both normal and forwarded link rows.
     */
    static class LinkViewHolder extends ViewHolder {
        LinearLayout linkLayout;
        TextView linkContentTextView;

        public LinkViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FwLinkHolder extends ViewHolder {
        TextView text_tv;
        ImageView video_thumb_img;
        TextView video_desc_tv;

        public FwLinkHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Serves both normal and forwarded voice rows, which updateVoiceViewHolderIconStatus relies
     * on.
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

    static class FwVoiceHolder extends ViewHolder {
        TextView text_tv;
        ImageView voice_action_img;
        TextView voice_desc_tv;
        ImageView img_view;

        public FwVoiceHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Used for both normal and forwarded video rows.
     */
    static class NormalVideoHolder extends ViewHolder {
        JzvdStd gridViewVideoPlayer;


        public NormalVideoHolder(View itemView) {
            super(itemView);
        }
    }


    static class FwVideoHolder extends ViewHolder {
        TextView text_tv;
        ImageView video_thumb_img;
        TextView video_desc_tv;

        public FwVideoHolder(View itemView) {
            super(itemView);
        }
    }

    static class FwTextHolder extends ViewHolder {
        TextView text_tv;

        public FwTextHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * i is a list index. The request sends the post's emojiId. The entry is removed and all rows
     * are rebound as soon as onResponse is called. Cancelling the progress dialog only dismisses
     * it; the request goes on.
     */
    public void deleteCollection(int i) {
        final int position = i;
        final PublicMessage message = mMessages.get(position);
        if (message == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("emojiId", message.getEmojiId());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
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
     * i is a list index captured when the row was bound (position - 1). Success deletes the post
     * from CircleMessageDao and from the list, then rebinds everything, because all following rows
     * shift.
     */
    private void deleteMsg(int i) {
        final int position = i;
        final PublicMessage message = mMessages.get(position);
        if (message == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", message.getMessageId());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().CIRCLE_MSG_DELETE).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                CircleMessageDao.getInstance().deleteMessage(message.getMessageId());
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
     * Confirmation step before deleteMsg; position is a list index.
     */
    private void showDeleteMsgDialog(final int position) {
        DialogHelper.showSingleTextDialog((Activity) mContext, InternationalizationHelper.getString("A03_02_L023"), InternationalizationHelper.getString("A03_01_L024"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsg(position);
            }
        });
    }

    /**
     * Three cases. If nothing is playing, this post starts. Tapping the playing post stops it.
     * Tapping another post stops the current one, resets the old holder's animation and starts
     * this one. A forward plays the reference's first audio. An exception from play is printed,
     * and the post is still marked as playing.
     */
    private void play(ViewHolder holder, PublicMessage message) {
        boolean isForwarding = false;
        if (message.getRefMsgId() != null && !TextUtils.isEmpty(message.getRefMsgId())) {
            isForwarding = true;
        }
        String url;
        if (!isForwarding) {
            url = message.getFirstAudio();
        } else {
            url = message.getReference().getFirstAudio();
        }
        if (mVoicePlayId == null) {
            try {
                mAudioPalyer.play(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVoicePlayId = message.getMessageId();
            updateVoiceViewHolderIconStatus(true, holder);
            mVoicePlayViewHolder = holder;
        } else if (mVoicePlayId.equals(message.getMessageId())) {
            mAudioPalyer.stop();
            mVoicePlayId = null;
            updateVoiceViewHolderIconStatus(false, holder);
            mVoicePlayViewHolder = null;
        } else {
            mAudioPalyer.stop();
            mVoicePlayId = null;

            if (mVoicePlayViewHolder != null) {
                updateVoiceViewHolderIconStatus(false, mVoicePlayViewHolder);
            }
            try {
                mAudioPalyer.play(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVoicePlayId = message.getMessageId();
            mVoicePlayViewHolder = holder;
            updateVoiceViewHolderIconStatus(true, holder);
        }
    }

    /**
     * Only NormalVoiceHolder has an animation; other holders are ignored.
     */
    private void updateVoiceViewHolderIconStatus(boolean isPlay, ViewHolder viewHolder) {
        if (viewHolder instanceof NormalVoiceHolder) {
            if (isPlay) {
                ((NormalVoiceHolder) viewHolder).voice_anim.play();
            } else {
                ((NormalVoiceHolder) viewHolder).voice_anim.stop();
            }
        }
    }

    /**
     * One-item menu; index 0 copies the text through SystemUtil.
     */
    private void showBodyTextLongClickDialog(final String s) {
        CharSequence[] items;
        items = new CharSequence[]{InternationalizationHelper.getString("A02_01_L033")};

        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 复制
                        SystemUtil.copyText(mContext, s);
                        break;
                }
            }
        }).setCancelable(true).create().show();
    }

    /**
     * Updates the post locally after the server accepts the change. Unpraise removes the first
     * praise entry by the login user and decrements the count; praise inserts the login user at
     * the head and increments. Example: a count of 4 becomes 5 after a praise, with the user
     * first. The row rebinds at position + 1.
     */
    private void praiseOrCancle(int i, final boolean isPraise) {
        final int position = i;
        final PublicMessage message = mMessages.get(position);
        if (message == null) {
            return;
        }
        TimeRequestHelper.changePraiseStatus((Activity) mContext, message.getMessageId(), isPraise, new RequestResult() {
            @Override
            public void onSuccess(Object o) {
                DialogHelper.dismissProgressDialog();
                message.setIsPraise(isPraise ? 1 : 0);
                List<Praise> praises = message.getPraises();
                // A null praise list is replaced by an empty one stored on the post, so the add
                // below has a target.
                if (praises == null) {
                    praises = new ArrayList<Praise>();
                    message.setPraises(praises);
                }
                // The count starts from the post's praise field, which the row shows in
                // tv_zan_num, not from the count object.
                int praiseCount = message.getPraise();
                if (!isPraise) {
                    //取消赞
                    for (int i = 0; i < praises.size(); i++) {
                        if (MyApplication.getInstance().getLoginUser().getUserId().equals(praises.get(i).getUserId())) {
                            praises.remove(i);
                            message.setPraise(--praiseCount);
                            break;
                        }
                    }
                } else {
                    Praise praise = new Praise();
                    praise.setUserId(MyApplication.getInstance().getLoginUser().getUserId());
                    praise.setNickName(MyApplication.getInstance().getLoginUser().getNickName());
                    praise.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                    praises.add(0, praise);
                    message.setPraise(++praiseCount);
                }
                notifyItemChanged(position + 1);
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    //position点击按钮的索引 isTopOrCancel ：置顶还是取消
    //这里状态置顶或取消

    private void isTopOrCancel(int i, final String isTopOrCancel) {
        // The caller passes an adapter position; subtracting 1 gives the list index.
        final int position = i - 1;
        PublicMessage message = mMessages.get(position);
        if (message == null) {
            return;
        }
        TimeRequestHelper.changeIsTop((Activity) mContext, message.getMessageId(), isTopOrCancel, new RequestResult() {
            @Override
            public void onSuccess(Object o) {
                DialogHelper.dismissProgressDialog();
                message.setIsTop(isTopOrCancel);
                // Pinning can change the order, so the list is re-sorted with PublicMessage's
                // natural ordering and every row is rebound.
                Collections.sort(mMessages);
                notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * position is a list index for post rows and 0 for the header cover; viewId tells which
     * control was tapped.
     */
    public interface TimeAdapterClickListener {
        //adapter 子布局点击回调接口
        void adpterClick(int position, int viewId);
    }


}
