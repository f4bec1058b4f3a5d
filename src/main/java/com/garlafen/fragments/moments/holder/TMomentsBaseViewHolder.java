/*
 * Binds one moments message to a list row: the view lookups, the header and body text, language
 * detection and on-demand translation, the praise and comment sub-lists, and every click handler
 * on the row. convert stores the row root and the message, resolves the child views, and runs the
 * subclass hook that fills the content area. It then applies the shared rules for visibility,
 * counts and actions. Server actions such as praise, delete, pin and expand go through helper
 * classes. Their callbacks change the shared TMomentsMessage and ask the adapter to rebind. The
 * later bind draws the new state. processingVideoData is a separate helper for subclasses that
 * host a JzvdStd player.
 */
package com.garlafen.fragments.moments.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.util.HttpUtil;
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.UserClickableSpan;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.zenbevel.ichat.event.TimePropeityEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.CommentAdapter;
import com.garlafen.adapter.PraiseAdapter;
import com.garlafen.bean.ShareData;
import com.garlafen.bean.moments.TMomentsComment;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.bean.moments.TMomentsPraise;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.CircleMessageDao;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.http.ApiHelper;
import com.garlafen.common.http.service.TServiceTimeHelper;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.common.third.translate.TranslatorProvider;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.moments.adapter.TTimeCircleAdapter;
import com.garlafen.fragments.moments.model.TMomentsMessageTopType;
import com.garlafen.fragments.share.TNewsShareFragment;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.garlafen.fragments.time.TimeRequestHelper;
import com.garlafen.fragments.time.net.TimeApiHelper;
import com.garlafen.ui.dialog.SingleBottomDialog;
import com.garlafen.ui.dialog.SingleBottomHomeDialog;
import com.garlafen.ui.jzvideo.Jzvd;
import com.garlafen.ui.jzvideo.JzvdStd;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;
import com.garlafen.ui.widget.headimage.THeadAvatarView;
import com.garlafen.utils.LanguageAnalysisUtils;
import com.garlafen.utils.VideoUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.AppUtil;
import utils.DownLoadUrils;

/**
 * Abstract base for moment rows. Subclasses implement the four-argument
 * convert(TMomentsBaseViewHolder, ...) to fill the type-specific content, and this class does
 * everything common to all rows. Most helpers expect the adapter to be a TTimeCircleAdapter. If it
 * is not, the adapter-backed getters return null.
 */
public abstract class TMomentsBaseViewHolder extends TRecyclerViewHolder<TBaseCommonAdapter, TBaseViewHolder, TMomentsMessage> {

    //操作
    protected LinearLayout ll_zan;
    protected TextView tv_zan_num;
    protected TextView tv_comment_num;
    protected TextView tv_forward_num;
    protected LinearLayout ll_comment_all;
    protected LinearLayout ll_prise;
    protected LinearLayout ll_comment;
    protected LinearLayout ll_share;
    protected LinearLayout ll_forward;
    protected LinearLayout ll_root;
    protected ImageView img_zan;
    protected ImageView imgPrise;
    protected TextView tv_expand_praise;
    protected TextView tv_expand_comment;
    protected LinearLayout ll_pc;
    protected LinearLayout img_more;
    protected View line;

    //内容
    protected FrameLayout content;
    protected FrameLayout fwContent;
    protected LinearLayout ll_fw;

    //列表
    protected RecyclerView rc_prise;
    protected RecyclerView rc_comment;

    //个人信息
    protected THeadAvatarView img_head;
    protected TextView tv_position;
    protected TextView tv_name;
    protected TextView tv_time;
    protected TextView tv_delete;
    protected TextView tv_edit;
    protected TextView tv_last_change;

    //置顶
    protected RelativeLayout relZhiding;
    protected ImageView ivZhidingR;
    protected ImageView ivZhidingNew;
    protected TextView flag_zhiding;

    //文本
    protected ExpandableTextView open_tv;
    protected TextView tv_expand;
    protected TextView chakanfanyi;
    protected TextView fanyineirong;
    protected ProgressBar chakanfanyiprogressbar;

    protected TextView fwTvContent;
    protected ImageView img_comment2;

    protected LinearLayout ll_info_person;
    protected TextView tv_time_p;
    protected TextView tv_delete_p;
    protected TextView tv_edit_p;
    protected TextView tv_last_change_p;
    protected TextView flag_zhiding_p;
    protected ImageView iv_flag_zhiding_p;
    protected RelativeLayout rl_info;
    /**
     * Root view of the row bound most recently, set at the start of each convert. getContext reads
     * it, so convert must have run before any call that needs a Context.
     */
    private View contentView;
    /**
     * Message bound to this holder most recently. Language-detection callbacks compare it with the
     * message they captured, so a result that arrives after the row has been recycled for another
     * message is dropped.
     */
    private TMomentsMessage boundData;

    /**
     * Passes the adapter to the base holder, where getAdapter later returns it.
     */
    public TMomentsBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    /**
     * Entry point for each bind. The order matters: the view fields must be resolved before the
     * subclass hook and the shared rules use them. The subclass hook runs before the edit, name
     * and count rules, so those rules are applied after whatever the hook sets.
     */
    @Override
    public void convert(TBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        // Both assignments come first because getContext depends on contentView and the async
        // callbacks below compare against boundData.
        contentView = holder.getConvertView();
        boundData = data;
        //顶
        img_head = (THeadAvatarView) holder.getView(R.id.img_avatar);
        tv_delete = (TextView) holder.getView(R.id.tv_delete);
        tv_position = (TextView) holder.getView(R.id.tv_position);
        tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_time = (TextView) holder.getView(R.id.tv_time);
        tv_edit = (TextView) holder.getView(R.id.tv_edit);
        tv_last_change = (TextView) holder.getView(R.id.tv_last_change);

        //文本
        open_tv = (ExpandableTextView) holder.getView(R.id.open_tv);
        tv_expand = (TextView) holder.getView(R.id.tv_expand);
        chakanfanyi = holder.getView(R.id.chakanfanyi);
        fanyineirong = holder.getView(R.id.fanyineirong);
        chakanfanyiprogressbar = holder.getView(R.id.chakanfanyiprogressbar);

        //操作
        tv_comment_num = (TextView) holder.getView(R.id.tv_comment_num);
        ll_comment_all = (LinearLayout) holder.getView(R.id.ll_comment_all);
        ll_zan = (LinearLayout) holder.getView(R.id.ll_zan);
        tv_zan_num = (TextView) holder.getView(R.id.tv_zan_num);
        img_zan = (ImageView) holder.getView(R.id.img_zan);
        tv_forward_num = (TextView) holder.getView(R.id.tv_forward_num);
        ll_forward = (LinearLayout) holder.getView(R.id.ll_forward);
        ll_share = (LinearLayout) holder.getView(R.id.ll_share);
        img_more = (LinearLayout) holder.getView(R.id.img_more);

        //内容
        content = (FrameLayout) holder.getView(R.id.content);
        fwContent = (FrameLayout) holder.getView(R.id.fw_content);
        fwTvContent = (TextView) holder.getView(R.id.tv_fw_content);
        ll_fw = (LinearLayout) holder.getView(R.id.ll_fw);
        imgPrise = (ImageView) holder.getView(R.id.img_prise);
        ll_pc = (LinearLayout) holder.getView(R.id.ll_pc);
        line = holder.getView(R.id.line);
        img_comment2 = (ImageView) holder.getView(R.id.img_comment2);
        rc_prise = (RecyclerView) holder.getView(R.id.rc_prise);
        rc_comment = (RecyclerView) holder.getView(R.id.rc_comment);
        ll_root = (LinearLayout) holder.getView(R.id.ll_root);
        ll_prise = (LinearLayout) holder.getView(R.id.ll_prise);
        tv_expand_praise = (TextView) holder.getView(R.id.tv_expand_praise);
        ll_comment = (LinearLayout) holder.getView(R.id.ll_comment);
        tv_expand_comment = (TextView) holder.getView(R.id.tv_expand_comment);
        relZhiding = holder.getView(R.id.rel_zhiding);
        ivZhidingR = holder.getView(R.id.iv_zhiding_r);
        ivZhidingNew = holder.getView(R.id.iv_flag_zhiding_r);
        flag_zhiding = holder.getView(R.id.flag_zhiding);
        rl_info = holder.getView(R.id.rl_info);
        ll_info_person = (LinearLayout) holder.getView(R.id.ll_info_person);
        tv_time_p = (TextView) holder.getView(R.id.tv_time_p);
        tv_delete_p = (TextView) holder.getView(R.id.tv_delete_p);
        tv_edit_p = (TextView) holder.getView(R.id.tv_edit_p);
        tv_last_change_p = (TextView) holder.getView(R.id.tv_last_change_p);
        flag_zhiding_p = (TextView) holder.getView(R.id.flag_zhiding_p);
        iv_flag_zhiding_p = (ImageView) holder.getView(R.id.iv_flag_zhiding_p);

        // The forwarded-content block starts hidden on every bind, before the subclass hook, so a
        // recycled row does not keep it from a previous message.
        ll_fw.setVisibility(View.GONE);
        // Calls the abstract hook with this holder, so the subclass can read the fields resolved
        // above.
        convert(this, data, position, isScrolling);
        // Becomes true only when the message quotes another one (non-empty refmsgid). The forward
        // click handler reads it through finalCanForward.
        boolean canForward = false;
        // Edit is offered only for the login user's own message, when editTimeRemaining is -1 or
        // positive, and only when there is no reference. Examples: -1 or 30 with no reference
        // shows it. 0, or any value with a reference, hides it. The feed branch further down
        // applies the same rule to tv_edit again.
        if (data.getUserId().equals(TCached.getInstance().getLoginUserId())) {
            //回复存在，则不可再编辑了
            if (((data.getEditTimeRemaining() == -1) || (data.getEditTimeRemaining() > 0)) && (data.getReference() == null)) {
                tv_edit.setVisibility(View.VISIBLE);
            } else {
                tv_edit.setVisibility(View.GONE);
            }
        } else {
            tv_edit.setVisibility(View.GONE);
        }

        //内容
        if (!StringUtil.isEmpty(data.getRefmsgid())) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (data.getReference() != null) {
                // getShowName resolves the quoted author through the shared name cache and falls
                // back to the reference nickname.
                String name = "@" + getShowName(data.getRefmsgid(), data.getReference().getNickname()) + " : ";
                // The span is coloured and carries the referenced user id. The quoted body text,
                // when present, is appended after it.
                UserClickableSpan.setClickableSpan(holder.getContext().getColor(R.color.t_color_35C758), holder.getContext(), spannableStringBuilder, name, data.getRefmsgid());
                if (data.getReference().getBody() != null && !TextUtils.isEmpty(data.getReference().getBody().getText())) {
                    spannableStringBuilder.append(data.getReference().getBody().getText());
                }
                fwTvContent.setText(spannableStringBuilder);
            }
            canForward = true;
            tv_forward_num.setText("");
        } else {
            if (data.getCount() != null) {
                tv_forward_num.setText(StringUtils.formatNum("" + data.getCount().getForward(), true));
            } else {
                tv_forward_num.setText("");
            }
        }
        img_head.loadSingleHead(data.getAvatarUrl());
        // Special characters are replaced and newlines become "\r\n" before HtmlUtils turns the
        // text into a span string.
        String content2 = StringUtils.replaceSpecialChar(data.getBody().getText());
        content2 = content2.replaceAll("\n", "\r\n");

        CharSequence spannable = HtmlUtils.transform200SpanString(content2, true);
        // When the transformed text is empty, the body, the expand label and all three translation
        // views are hidden, and no detection or click listeners are installed.
        if (TextUtils.isEmpty(spannable)) {
            open_tv.setVisibility(View.GONE);
            tv_expand.setVisibility(View.GONE);
            chakanfanyi.setVisibility(View.GONE);
            fanyineirong.setVisibility(View.GONE);
            chakanfanyiprogressbar.setVisibility(View.GONE);
        } else {
            // Texts that LanguageAnalysisUtils marks as ignorable skip detection entirely, and the
            // translation controls stay hidden.
            boolean ignorgeFanyi = LanguageAnalysisUtils.isIgnorgeFanyi(String.valueOf(spannable));
            open_tv.setVisibility(View.VISIBLE);
            open_tv.setText(spannable);
            if (ignorgeFanyi) {
                chakanfanyi.setVisibility(View.GONE);
                fanyineirong.setVisibility(View.GONE);
                chakanfanyiprogressbar.setVisibility(View.GONE);
            } else {
                // Language detection runs asynchronously. If the detected language matches the
                // app's language, translation controls are hidden. If detection fails, translation
                // is still offered rather than hidden. A result for a row since bound to another
                // message is dropped.
                LanguageIdentifier languageIdentifier = LanguageIdentification.getClient();
                languageIdentifier.identifyLanguage(String.valueOf(spannable)).addOnSuccessListener(
                        new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String languageCode) {
                                // The identifier is closed in both the success and the failure
                                // callback, so the client is released however detection ends.
                                languageIdentifier.close();
                                if (boundData != data) {
                                    return;
                                }
                                if (LanguageAnalysisUtils.isEqualYuyanStyleIden(holder.getContext(), languageCode)) {
                                    chakanfanyi.setVisibility(View.GONE);
                                    fanyineirong.setVisibility(View.GONE);
                                    chakanfanyiprogressbar.setVisibility(View.GONE);
                                } else {
                                    // chakanfanyiProcess shows the translate toggle and installs
                                    // its click handler.
                                    chakanfanyiProcess(data);
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        languageIdentifier.close();
                        if (boundData != data) {
                            return;
                        }
                        chakanfanyiProcess(data);
                    }
                });
            }
            // Returning true consumes the long press, so the copy dialog opens and the normal
            // click is not also delivered.
            open_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBodyTextLongClickDialog(String.valueOf(spannable));
                    return true;
                }
            });
            // A tap opens the in-app webview only when the whole text is a URL by HttpUtil.isURl.
            // The host activity must be a GarlaFenMainActivity for the cast to succeed.
            open_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HttpUtil.isURl(String.valueOf(spannable))) {
                        String url = HttpUtil.getCompleteURl(String.valueOf(spannable));
                        Bundle params = new Bundle();
                        params.putString("webview_url", url);
                        ((GarlaFenMainActivity) getCurrentActivity()).openFragment(GarlaFenTrancode.t_code_webview_fragment, params);
                    }
                }
            });
        }
        // Final copy of canForward so the anonymous forward listener can capture it.
        final boolean finalCanForward = canForward;

        //名称
        final String name;
        // The login user's own message shows its nickname. Any other author shows the friend's
        // remark name when the local friend record has a non-empty one, and the nickname
        // otherwise.
        if (TCached.getInstance().getLoginUserId().equals(data.getUserId())) {
            name = data.getNickName();
        } else {
            Friend friend = FriendDao.getInstance().getFriend(TCached.getInstance().getLoginUserId(), data.getUserId());
            if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
                name = friend.getRemarkName();
            } else {
                name = data.getNickName();
            }
        }
        tv_name.setText(name);

        //位置
        if (TextUtils.isEmpty(data.getLocation())) {
            tv_position.setVisibility(View.GONE);
        } else {
            tv_position.setVisibility(View.VISIBLE);
            tv_position.setText(data.getLocation());
        }

        // The praise and comment counters come from the message's own praise and commnet fields,
        // formatted by StringUtils.formatNum.
        String zanNum = StringUtils.formatNum(String.valueOf(data.getPraise()), true);
        tv_zan_num.setText(zanNum);

        String commentNum = StringUtils.formatNum(String.valueOf(data.getCommnet()), true);
        tv_comment_num.setText(commentNum);

        // isZan is captured for the click handler, which requests the opposite state. Only the
        // value 1 counts as praised.
        final boolean isZan = (data.getIsPraise() == 1 ? true : false);
        if (isZan) {
            img_zan.setImageDrawable(getContext().getDrawable(R.mipmap.t_icon_home_time_zan));
        } else {
            img_zan.setImageDrawable(getContext().getDrawable(R.mipmap.t_icon_home_time_no_zan));
        }

        // Personal-space lists use the ll_info_person header with the _p views, and other lists
        // use rl_info. Each branch shows only its own header and applies the same time, delete,
        // edit and last-change rules to its own views.
        if (getTTimeCircleAdapter().isPersonSpace()) {
            rl_info.setVisibility(View.GONE);
            ll_info_person.setVisibility(View.VISIBLE);
            //时间
            tv_time_p.setText(TimeUtils.getMemoryTimeDesc((int) data.getTime()));
            tv_last_change_p.setVisibility(View.GONE);
            // Delete and edit appear only on the login user's own messages. The edit rule matches
            // the one above: -1 or a positive remaining time, and no reference.
            if (data.getUserId().equals(TCached.getInstance().getLoginUserId())) {
                tv_delete_p.setVisibility(View.VISIBLE);
                tv_delete_p.setText(InternationalizationHelper.getString("A05_01_L004"));
                tv_delete_p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteMsgDialog(position);
                    }
                });
                if (((data.getEditTimeRemaining() == -1) || (data.getEditTimeRemaining() > 0)) && (data.getReference() == null)) {
                    tv_edit_p.setVisibility(View.VISIBLE);
                } else {
                    tv_edit_p.setVisibility(View.GONE);
                    // The last-changed line appears only when editing is no longer offered and
                    // updateTime is non-zero. It is the localized label plus ":" plus the friendly
                    // time.
                    if (data.getUpdateTime() != 0) {
                        tv_last_change_p.setVisibility(View.VISIBLE);
                        tv_last_change_p.setText(InternationalizationHelper.getString("A03_01_L104") + ":" + TimeUtils.getFriendlyTimeDesc(getContext(), (int) data.getUpdateTime()));
                    }
                }
                tv_edit_p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Edit opens the compose activity with this message.
                        isCanEdit(data.getMessageId(), data);
                    }
                });
            } else {
                tv_delete_p.setVisibility(View.GONE);
                tv_edit_p.setVisibility(View.GONE);
            }
        } else {
            rl_info.setVisibility(View.VISIBLE);
            ll_info_person.setVisibility(View.GONE);
            //时间
            tv_time.setText(TimeUtils.getMemoryTimeDesc((int) data.getTime()));
            tv_last_change.setVisibility(View.GONE);
            if (data.getUserId().equals(TCached.getInstance().getLoginUserId())) {
                tv_delete.setVisibility(View.VISIBLE);
                tv_delete.setText(InternationalizationHelper.getString("A05_01_L004"));
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteMsgDialog(position);
                    }
                });
                if (((data.getEditTimeRemaining() == -1) || (data.getEditTimeRemaining() > 0)) && (data.getReference() == null)) {
                    tv_edit.setVisibility(View.VISIBLE);
                } else {
                    tv_edit.setVisibility(View.GONE);
                    if (data.getUpdateTime() != 0) {
                        tv_last_change.setVisibility(View.VISIBLE);
                        tv_last_change.setText(InternationalizationHelper.getString("A03_01_L104") + ":" + TimeUtils.getFriendlyTimeDesc(getContext(), (int) data.getUpdateTime()));
                    }
                }
                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isCanEdit(data.getMessageId(), data);
                    }
                });
            } else {
                tv_delete.setVisibility(View.GONE);
                tv_edit.setVisibility(View.GONE);
            }
        }

        //点赞prise
        List<TMomentsPraise> praiseList = data.getPraiseList();
        // The praise block and its icon are hidden when the list is null or empty. A new 8-column
        // grid adapter is still created and fed the list on every bind.
        if (praiseList == null || praiseList.size() == 0) {
            ll_prise.setVisibility(View.GONE);
            imgPrise.setVisibility(View.GONE);
        } else {
            ll_prise.setVisibility(View.VISIBLE);
            imgPrise.setVisibility(View.VISIBLE);
        }
        rc_prise.setLayoutManager(new GridLayoutManager(getContext(), 8));
        PraiseAdapter praiseAdapter = new PraiseAdapter(getContext());
        rc_prise.setAdapter(praiseAdapter);
        praiseAdapter.setData(praiseList);

        //右侧展开 点赞
        Drawable drawable = getContext().getDrawable(R.mipmap.icon_arrow_stroke_down);
        drawable.setBounds(0, 0, 10, 6);
        // praiseCount is the server total and left is how many are not in the loaded list.
        // Example: total 12 with 8 loaded gives left 4, so the label shows the key A03_01_L106
        // formatted with 4 and a down arrow. Total 12 with 12 loaded gives left 0, which shows
        // A03_01_L029 with an up arrow. A total of 8 or less hides the label.
        int praiseCount = data.getCount() != null ? data.getCount().getPraise() : 0;
        int left = praiseCount - (praiseList != null ? praiseList.size() : 0);
        if (praiseCount > 8 && left <= 0) {
            tv_expand_praise.setVisibility(View.VISIBLE);
            tv_expand_praise.setText(InternationalizationHelper.getString("A03_01_L029"));
            Drawable drawable1 = getContext().getDrawable(R.mipmap.icon_arrow_stroke_up);
            drawable1.setBounds(0, 0, 16, 10);
            tv_expand_praise.setCompoundDrawables(null, null, drawable1, null);
        } else if (praiseCount > 8 && left > 0) {
            tv_expand_praise.setVisibility(View.VISIBLE);
            tv_expand_praise.setText(String.format(InternationalizationHelper.getString("A03_01_L106"), left));
            Drawable drawable1 = getContext().getDrawable(R.mipmap.icon_arrow_stroke_down);
            drawable1.setBounds(0, 0, 16, 10);
            tv_expand_praise.setCompoundDrawables(null, null, drawable1, null);
        } else {
            tv_expand_praise.setVisibility(View.GONE);
            tv_expand_praise.setText("");
        }

        //评论
        final List<TMomentsComment> commentList = data.getCommentList();
        if (commentList == null || commentList.size() == 0) {
            ll_comment.setVisibility(View.GONE);
            img_comment2.setVisibility(View.GONE);
        } else {
            ll_comment.setVisibility(View.VISIBLE);
            img_comment2.setVisibility(View.VISIBLE);
        }
        final CommentAdapter commentAdapter = new CommentAdapter(data, getContext(), position);
        rc_comment.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_comment.setAdapter(commentAdapter);
        commentAdapter.setData(commentList);

        //右侧展开 评论
        int lef = (commentList != null ? commentList.size() : 0);
        int commentCount = data.getCount() != null ? data.getCount().getComment() : 0;
        int left2 = commentCount - lef;
        if (commentCount > 3 && left2 <= 0) {
            tv_expand_comment.setVisibility(View.VISIBLE);
            tv_expand_comment.setText(InternationalizationHelper.getString("A03_01_L029"));
            Drawable drawable1 = getContext().getDrawable(R.mipmap.icon_arrow_stroke_up);
            drawable1.setBounds(0, 0, 16, 10);
            tv_expand_comment.setCompoundDrawables(null, null, drawable1, null);
        } else if ((commentCount > 3) && left2 > 0) {
            tv_expand_comment.setVisibility(View.VISIBLE);
            tv_expand_comment.setText(String.format(InternationalizationHelper.getString("A03_01_L105"), left2));
            Drawable drawable1 = getContext().getDrawable(R.mipmap.icon_arrow_stroke_down);
            drawable1.setBounds(0, 0, 16, 10);
            tv_expand_comment.setCompoundDrawables(null, null, drawable1, null);
        } else {
            tv_expand_comment.setVisibility(View.GONE);
            tv_expand_comment.setText("");
        }

        // When there are neither praises nor comments, the combined block is hidden and the
        // divider's top margin drops to 0. Otherwise the block shows and the divider gets a
        // 15-pixel top margin.
        if (((praiseList == null || praiseList.size() == 0) && (commentList == null || commentList.size() == 0))) {
            ll_pc.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            line.setLayoutParams(params);
        } else {
            ll_pc.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
            params.setMargins(0, 15, 0, 0);
            line.setLayoutParams(params);
        }

        //点击
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isFastClick()) {
                    return;
                }
                //点赞
                praiseOrCancle(getAdapter().getData().indexOf(data), !isZan);
            }
        });

        // Tapping the quoted block with no reference shows a toast. Otherwise the tap goes to the
        // adapter's click listener, keyed by position and view id.
        ll_fw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isFastClick()) {
                    return;
                }
                if (data.getReference() == null) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L084"));
                    return;
                } else {
                    if (getTTimeCircleAdapter().getAdapterClickListener() != null) {
                        getTTimeCircleAdapter().getAdapterClickListener().adpterClick(position, view.getId());
                    }
                }
            }
        });

        // The share payload uses the first image's original URL when images exist. The title is
        // the body text, or a localized fallback when the text is empty, and the message id is the
        // parameter.
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isFastClick()) {
                    return;
                }
                //分享
                ShareData shareData = new ShareData();
                shareData.setApptype(FragmentConstant.SHARE_TIME);
                if (data.getBody().getImages() != null && data.getBody().getImages().size() > 0) {
                    shareData.setImg(((TMomentsMessageResource) data.getBody().getImages().get(0)).getOriginalUrl());
                }
                if (!TextUtils.isEmpty(data.getBody().getText())) {
                    shareData.setTitle(data.getBody().getText());
                } else {
                    shareData.setTitle(InternationalizationHelper.getString("A01_04_L010"));
                }
                shareData.setParam(data.getMessageId());
                TNewsShareFragment.startFromTime(getCurrentEasyFragment(), shareData);
            }
        });

        // Any choice in the bottom dialog calls changeTimePropeity for the author with false. The
        // chosen type is not inspected. On success a TimePropeityEvent for that author is posted
        // on EventBus, and errors are ignored.
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingleBottomHomeDialog singleBottomHomeDialog = new SingleBottomHomeDialog(getContext(), "url_times", 0, 0, 0, new SingleBottomHomeDialog.SingleBottomDialogListener() {
                    @Override
                    public void click(SingleBottomHomeBean.HomeMoreEnum type, int position1) {
                        ApiHelper.changeTimePropeity(getContext(), data.getUserId(), false, new TAsyncResult() {
                            @Override
                            public void onResultSuccess(Object obj) {
                                EventBus.getDefault().post(new TimePropeityEvent(data.getUserId()));
                            }

                            @Override
                            public void onResultError(String error) {

                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
                singleBottomHomeDialog.show();
            }
        });

        // The comment and root-row taps are forwarded to the adapter listener. The listener tells
        // the actions apart by the view id it receives.
        ll_comment_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isFastClick()) {
                    return;
                }
                if (getTTimeCircleAdapter().getAdapterClickListener() != null) {
                    getTTimeCircleAdapter().getAdapterClickListener().adpterClick(position, view.getId());
                }
            }
        });

        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getTTimeCircleAdapter().getAdapterClickListener() != null) {
                    getTTimeCircleAdapter().getAdapterClickListener().adpterClick(position, view.getId());
                }
            }
        });

        // Forwarding a quoting message needs its reference and shows a toast without one. A
        // non-quoting message is always handed to the listener.
        ll_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isFastClick()) {
                    return;
                }
                if (finalCanForward) {
                    if (data.getReference() == null) {
                        ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L084"));
                    } else {
                        if (getTTimeCircleAdapter().getAdapterClickListener() != null) {
                            getTTimeCircleAdapter().getAdapterClickListener().adpterClick(position, view.getId());
                        }
                    }
                } else {
                    if (getTTimeCircleAdapter().getAdapterClickListener() != null) {
                        getTTimeCircleAdapter().getAdapterClickListener().adpterClick(position, view.getId());
                    }
                }
            }
        });

        // The avatar opens the author's profile. System ids use t_code_basic_info2 and all other
        // ids use t_code_basic_info, and both receive the same bundle.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("userId", data.getUserId());
                bundle.putInt("type", 7);
                ((GarlaFenMainActivity) getCurrentActivity()).openFragment(Friend.isSystemId(data.getUserId()) ? GarlaFenTrancode.t_code_basic_info2 : GarlaFenTrancode.t_code_basic_info, bundle);
            }
        });

        // left2 is captured at bind time. When it was positive, page 1 with 10 comments is fetched
        // and replaces the list, then the item rebinds. Otherwise the list is cut to its first 3
        // entries, and putItWay rebinds and scrolls to the row.
        tv_expand_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (left2 > 0) {
                    TimeApiHelper.commentList(getCurrentActivity(), data.getMessageId(), 1, 10, new TAsyncResult<List<TMomentsComment>>() {
                        @Override
                        public void onResultSuccess(List<TMomentsComment> obj) {
                            data.setCommentList(obj);
                            getAdapter().notifyItemChanged(position);
                        }

                        @Override
                        public void onResultError(String error) {

                        }
                    });
                } else {
                    data.setCommentList(data.getCommentList().subList(0, 3));
                    putItWay(position);
                }
            }
        });

        // Unlike the comment label, this compares the adapter's current list size with the server
        // total at click time. Fewer loaded means fetching up to 10000 praises to replace the
        // list. Otherwise the list is cut back to its first 8 entries and the item rebinds.
        tv_expand_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TMomentsPraise> praiseList1 = praiseAdapter.getPraiseList();
                if (praiseList1.size() < data.getCount().getPraise()) {
                    TimeApiHelper.getPraiseList(getCurrentActivity(), data.getMessageId(), 1, 10000, new TAsyncResult<List<TMomentsPraise>>() {
                        @Override
                        public void onResultSuccess(List<TMomentsPraise> obj) {
                            data.setPraiseList(obj);
                            getAdapter().notifyItemChanged(position);
                        }

                        @Override
                        public void onResultError(String error) {

                        }
                    });
                } else {
                    data.setPraiseList(data.getPraiseList().subList(0, 8));
                    getAdapter().notifyItemChanged(position);
                }
            }
        });

        // Both branches hide the more button, the pin layout and the pin icon. The isMySelf branch
        // also prepares the icon, tags it with the message and sets a listener that reads the
        // message back from the tag and opens the pin dialog.
        if (getTTimeCircleAdapter().isMySelf()) {
            img_more.setVisibility(View.GONE);
            relZhiding.setVisibility(View.GONE);
            iv_flag_zhiding_p.setVisibility(View.GONE);
            iv_flag_zhiding_p.setImageResource(R.drawable.icon_zhiding_r_down);
            iv_flag_zhiding_p.setTag(data);
            iv_flag_zhiding_p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TMomentsMessage tag = (TMomentsMessage) v.getTag();
                    // The icon switches to its up image while the dialog is open, and the dialog's
                    // cancel callback switches it back.
                    iv_flag_zhiding_p.setImageResource(R.drawable.icon_zhiding_r_up);
                    showQuxiaozhiding(tag, iv_flag_zhiding_p);
                }
            });
        } else {
            img_more.setVisibility(View.GONE);
            relZhiding.setVisibility(View.GONE);
            iv_flag_zhiding_p.setVisibility(View.GONE);
        }

        // The pinned label is shown only in personal space, and only when isTop equals the Top
        // type's value.
        if (getTTimeCircleAdapter().isPersonSpace()) {
            //置顶
            if (TMomentsMessageTopType.Top.getType().equals(data.getIsTop())) {
                flag_zhiding_p.setVisibility(View.VISIBLE);
            } else {
                flag_zhiding_p.setVisibility(View.GONE);
            }
        } else {
            flag_zhiding_p.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the row root stored by convert, and null before the first bind.
     */
    protected View getContentView() {
        return contentView;
    }

    /**
     * The Context comes from the bound row's view, so it is only available after convert has run.
     */
    public Context getContext() {
        return getContentView().getContext();
    }


    /**
     * Narrows the generic adapter. Every getter below falls back to null when the adapter is of
     * another type.
     */
    protected TTimeCircleAdapter getTTimeCircleAdapter() {
        if (getAdapter() instanceof TTimeCircleAdapter) {
            return (TTimeCircleAdapter) getAdapter();
        }
        return null;
    }

    protected Activity getCurrentActivity() {
        if (getTTimeCircleAdapter() != null) {
            return getTTimeCircleAdapter().getCurrentActivity();
        }
        return null;
    }

    protected EasyFragment getCurrentEasyFragment() {
        if (getTTimeCircleAdapter() != null) {
            return getTTimeCircleAdapter().getCurrentEasyFragment();
        }
        return null;
    }

    /**
     * The name cache belongs to the adapter, so every row of one list shares the same resolved
     * display names.
     */
    private Map<String, String> getShowNameCachedMap() {
        if (getTTimeCircleAdapter() != null) {
            return getTTimeCircleAdapter().getShowNameCachedMap();
        }
        return null;
    }

    /**
     * Returns the adapter's expanded-text list, or null without a TTimeCircleAdapter.
     */
    private List<String> getExplandTv() {
        if (getTTimeCircleAdapter() != null) {
            return getTTimeCircleAdapter().getExplandTv();
        }
        return null;
    }

    /**
     * Resolves a display name once per userId and caches it in the adapter map. The login user
     * maps to their nickname, and a friend maps to getShowName. A missing or empty result stores
     * the given default. Example: a user who is not a friend gets no entry, so the lookup is null
     * and defaultNmae is stored and returned. Later calls for that id then ignore their own
     * default.
     */
    private String getShowName(String userId, String defaultNmae) {
        if (!getShowNameCachedMap().containsKey(userId)) {
            if (userId.equals(TCached.getInstance().getLoginUser().getUserId())) {
                getShowNameCachedMap().put(userId, TCached.getInstance().getLoginUser().getNickName());
            } else {
                Friend friend = FriendDao.getInstance().getFriend(TCached.getInstance().getLoginUser().getUserId(), userId);
                if (friend != null) {
                    getShowNameCachedMap().put(userId, friend.getShowName());
                }
            }
        }
        String s = getShowNameCachedMap().get(userId);

        if (TextUtils.isEmpty(s)) {
            getShowNameCachedMap().put(userId, defaultNmae);
            s = defaultNmae;
        }
        return s;
    }

    /**
     * fanyiState on the message body drives the toggle: 0 means the translation is hidden and 1
     * means it is shown. A click in state 0 either requests a translation, when none is stored, or
     * shows the stored one. A click in state 1 hides it. Because the state lives on the message,
     * it survives rebinds.
     */
    private void chakanfanyiProcess(TMomentsMessage data) {
        showfanyiview(data);
        chakanfanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getBody().fanyiState == 0) {
                    if (TextUtils.isEmpty(data.getBody().getTranslateText())) {
                        chakanfanyiprogressbar.setVisibility(View.VISIBLE);
                        // The target is the language of the device locale. The source is passed as
                        // "auto".
                        String language = getContext().getResources().getConfiguration().locale.getLanguage();
                        getTranslator(data, "auto", language);
                    } else {
                        data.getBody().fanyiState = 1;
                        showfanyiview(data);
                    }
                } else if (data.getBody().fanyiState == 1) {
                    data.getBody().fanyiState = 0;
                    showfanyiview(data);
                }
            }
        });
    }

    /**
     * Draws the views for the current state. States other than 0 and 1 only make the toggle
     * visible and leave the rest unchanged.
     */
    private void showfanyiview(TMomentsMessage data) {
        chakanfanyi.setVisibility(View.VISIBLE);
        if (data.getBody().fanyiState == 0) {
            fanyineirong.setVisibility(View.GONE);
            chakanfanyi.setText(InternationalizationHelper.getString("A03_01_L107"));
            fanyineirong.setVisibility(View.GONE);
            fanyineirong.setText("");
            chakanfanyiprogressbar.setVisibility(View.GONE);
        } else if (data.getBody().fanyiState == 1) {
            chakanfanyi.setText(InternationalizationHelper.getString("A03_01_L108"));
            fanyineirong.setVisibility(View.VISIBLE);
            fanyineirong.setText(data.getBody().getTranslateText());
            chakanfanyiprogressbar.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter named body carries the source-language argument, not text. The text sent is
     * the message body. An empty body shows a toast and stops the spinner without a request.
     */
    private void getTranslator(TMomentsMessage data, String body, String target) {
        if (TextUtils.isEmpty(data.getBody().getText())) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L085"));
            chakanfanyiprogressbar.setVisibility(View.GONE);
            return;
        }
        // The target language is mapped through InternationalizationHelper.yuZhong before the
        // call.
        TranslatorProvider.getInstance(MyApplication.getContext()).textToText(body, InternationalizationHelper.yuZhong(target),
                data.getBody().getText(), new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        // The spinner is hidden on every response. Only a successful, non-empty
                        // response stores destText from the "data" map and switches to state 1.
                        chakanfanyiprogressbar.setVisibility(View.GONE);
                        if (response.isSuccess() && !TextUtils.isEmpty(response.getOriginalData())) {
                            String destText = (String) response.getMapObject("data").get("destText");
                            data.getBody().setTranslateText(destText);
                            data.getBody().fanyiState = 1;
                            // Every row rebinds, and the rebind draws the translated text through
                            // showfanyiview.
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Measures the full text off-screen. Over 3 lines, it either lifts the limit to 100000 lines
     * with one label or clamps to 3 lines with another. At 3 lines or fewer the expand label is
     * hidden.
     */
    private void textViewExpand(final TextView textView, final TextView tvExpand, final String content, boolean expand) {
        Layout layout = createWorkingLayout(textView, new StringBuilder(content).toString());
        if (layout.getLineCount() > 3) {
            if (expand) {
                textView.setMaxLines(100000);
                tvExpand.setVisibility(View.VISIBLE);
                tvExpand.setText(InternationalizationHelper.getString("A03_01_L029"));
            } else {
                textView.setMaxLines(3);
                tvExpand.setVisibility(View.VISIBLE);
                tvExpand.setText(InternationalizationHelper.getString("A03_01_L028"));
            }
        } else {
            tvExpand.setVisibility(View.GONE);
        }
    }

    /**
     * The measuring width is the screen width minus the TextView's left and right padding. It uses
     * the view's paint and line spacing, with includepad set to false.
     */
    private Layout createWorkingLayout(TextView textView, String workingText) {
        return new StaticLayout(workingText, textView.getPaint(),
                ScreenUtil.getScreenWidth(getContext()) - textView.getPaddingLeft() - textView.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), false);
    }


    /**
     * A cancelable dialog with a single item. Choosing index 0 copies the given text to the
     * clipboard through SystemUtil.
     */
    private void showBodyTextLongClickDialog(String s) {
        CharSequence[] items = {InternationalizationHelper.getString("A02_01_L033")};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                switch (which) {
                    case 0:
                        SystemUtil.copyText(getContext(), s);
                        break;
                }
            }
        });

        AlertDialog alertDialog = builder.setCancelable(true).create();
        alertDialog.show();
    }

    /**
     * A confirmation dialog runs first, and the delete happens only from its confirm click.
     */
    private void showDeleteMsgDialog(final int position) {
        DialogHelper.showSingleTextDialog(getCurrentActivity(),
                InternationalizationHelper.getString("A03_02_L023"),
                InternationalizationHelper.getString("A03_01_L024"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMsg(position);
                    }
                });
    }

    /**
     * The position is the one captured at bind time. After a successful server delete, the message
     * is removed from the local CircleMessageDao, the adapter drops the entry at p and the whole
     * list rebinds. A failure shows the server's return message.
     */
    private void deleteMsg(final int p) {
        final TMomentsMessage message = (TMomentsMessage) getAdapter().getData().get(p);
        if (message == null) {
            return;
        }
        TServiceTimeHelper.getInstance(MyApplication.getContext()).deleteMemories(message.getMessageId(), new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    CircleMessageDao.getInstance().deleteMessage(message.getMessageId());
                    getAdapter().remove(p);
                    getAdapter().notifyDataSetChanged();
                } else {

                    ToastUtil.showToast(MyApplication.getContext(), response.getReturnmsg());
                }
            }
        });
    }


    /**
     * Opens the compose activity for result with request code 1, passing the whole message. The
     * messageId argument is not passed on.
     */
    private void isCanEdit(String messageId, TMomentsMessage data) {
        SendTimeCircleActivity.startActivityForResult(getCurrentActivity(),data,1);
    }

    /**
     * Subclass hook, called from the shared convert after the view fields are resolved. It fills
     * the type-specific content for the row.
     */
    public abstract void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling);

    /**
     * Empty by default, so only subclasses that override it react.
     */
    public void updateVoiceViewHolderIconStatus(boolean b) {
    }

    /**
     * Needs the current EasyFragment, both to host the dialog and for its fragment manager, and
     * returns early without one. The single option's label depends on whether the message is
     * pinned now.
     */
    private void showQuxiaozhiding(TMomentsMessage data, ImageView imgZhiding) {
        if (getCurrentEasyFragment() == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        if (TMomentsMessageTopType.Top.getType().equals(data.getIsTop())) {
            list.add(InternationalizationHelper.getString("A02_04_L016"));
        } else {
            list.add(InternationalizationHelper.getString("A02_04_L017"));
        }
        final SingleBottomDialog singleBottomDialog = new SingleBottomDialog(list, getContext());
        singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
            @Override
            public void click(String fileName, int resId) {
                // Index 0 is the only option. A pinned message sends "0" and any other sends "1",
                // so the choice always flips the current state.
                if (resId == 0) {
                    if (TMomentsMessageTopType.Top.getType().equals(data.getIsTop())) {
                        isTopOrCancel(data, "0");
                    } else {
                        isTopOrCancel(data, "1");
                    }
                }
            }

            @Override
            public void cancel() {
                imgZhiding.setImageResource(R.drawable.icon_zhiding_r_down);
                singleBottomDialog.dismiss();
            }
        });
        singleBottomDialog.show(getCurrentEasyFragment().getFragmentManager(), "shiguangzhiding");
    }


    /**
     * On success the progress dialog is dismissed and isTop is updated locally. The adapter's
     * fragment is then cast to TDiscoverFragment2 and reloaded with requestData(true), so the host
     * fragment must be that type. Errors are ignored.
     */
    private void isTopOrCancel(final TMomentsMessage message, final String isTop) {
        TimeRequestHelper.changeIsTop(getCurrentActivity(), message.getMessageId(), isTop, new TAsyncResult() {
            @Override
            public void onResultSuccess(Object obj) {
                DialogHelper.dismissProgressDialog();
                message.setIsTop(isTop);
                TDiscoverFragment2 currentEasyFragment = (TDiscoverFragment2) getTTimeCircleAdapter().getCurrentEasyFragment();
                currentEasyFragment.requestData(true);
            }

            @Override
            public void onResultError(String error) {

            }
        });
    }

    /**
     * Local state changes only after the server confirms. Unpraising removes the first entry with
     * the login user's id and decrements the count, and if there is no such entry the count is
     * unchanged. Praising puts a new entry for the login user at the front and increments the
     * count. A null list is replaced with an empty one first.
     */
    private void praiseOrCancle(final int p, final boolean isZan) {
        final TMomentsMessage message = (TMomentsMessage) getAdapter().getData().get(p);
        if (message == null) {
            return;
        }
        TimeApiHelper.changePraiseStatus(getCurrentActivity(), message.getMessageId(), isZan, new TAsyncResult() {
            @Override
            public void onResultSuccess(Object obj) {
                DialogHelper.dismissProgressDialog();
                message.setIsPraise(isZan ? 1 : 0);
                List<TMomentsPraise> praiseList = message.getPraiseList();
                if (praiseList == null) {
                    praiseList = new ArrayList<TMomentsPraise>();
                    message.setPraiseList(praiseList);
                }
                // Example: praise count 5 and praising gives 6 with the login user first in the
                // list. The item then rebinds to redraw the icon, counters and grid.
                int praiseNum = message.getPraise();
                if (!isZan) {
                    for (int i = 0; i < praiseList.size(); i++) {
                        TMomentsPraise tcircle = praiseList.get(i);
                        if (TCached.getInstance().getLoginUser().getUserId().equals(tcircle.getUserId())) {
                            praiseList.remove(i);
                            praiseNum--;
                            message.setPraise(praiseNum);
                            break;
                        }
                    }
                } else {
                    TMomentsPraise tcircle = new TMomentsPraise();
                    tcircle.setUserId(TCached.getInstance().getLoginUser().getUserId());
                    tcircle.setNickName(TCached.getInstance().getLoginUser().getNickName());
                    tcircle.setAvatarUrl(TCached.getInstance().getLoginUser().getAvatarUrl());
                    praiseList.add(0, tcircle);

                    praiseNum++;
                    message.setPraise(praiseNum);
                }
                getAdapter().notifyItemChanged(p);
            }

            @Override
            public void onResultError(String error) {

            }
        });
    }

    /**
     * Rebinds the collapsed row, then scrolls the adapter's RecyclerView so the row comes into
     * view.
     */
    private void putItWay(int p) {
        getAdapter().notifyItemChanged(p);
        RecyclerView recyclerView = getTTimeCircleAdapter().getRecyclerView();
        recyclerView.smoothScrollToPosition(p);
    }

    /**
     * An empty URL leaves the player untouched. Playback uses the application's proxy URL, while
     * both save paths download the original videoUrl.
     */
    public void processingVideoData(JzvdStd jz_video, String videoUrl, int position) {
        if (TextUtils.isEmpty(videoUrl)){
            return;
        }
        final String proxyUrl = MyApplication.getInstance().getProxyUrl(videoUrl);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) jz_video.getLayoutParams();

        // VideoUtils reads the video's width, height and duration from the proxy URL. Its callback
        // resizes the player through AppUtil using the layout params read above.
        VideoUtils videoUtils = new VideoUtils(new VideoUtils.OnVideoListener() {
            @Override
            public void onVideoGetWidthAndHeight(int width, int height, String duration) {
                jz_video.setLayoutParamsEx(AppUtil.homeAndTimeVideoSizeShow(jz_video.getContext(), layoutParams, width, height));
            }
        });
        videoUtils.getVideoWidthAndHeightAndVideoTimes(proxyUrl);

        // The player is set up on the proxy URL with an empty title. Its mute state starts from
        // the cached global setting.
        jz_video.setUp(proxyUrl, "", 0);
        Jzvd.setVideoImageDisplayType(2);
        jz_video.setMute(TCached.getInstance().isVideoMute());
        jz_video.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the save button's id starts a download. A success toast joins two localized
                // strings.
                if (v.getId() == R.id.img_save) {

                    DownLoadUrils.downLoadVideo(getContext(), videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                        @Override
                        public void loadVideoSuccess(String videoPath, int position) {
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                        }
                    }));
                }
            }
        });
        // The long press returns false in every path, so it is never consumed. The save window is
        // shown only when the adapter has a RecyclerView to anchor it.
        jz_video.textureViewContainer.setOnLongClickListener(v -> {
            if (jz_video.screen != 1) {
                //小屏长按无效
                return false;
            }
            SaveWindow saveWindow = new SaveWindow(getContext(), new SaveWindow.SaveClickListener() {
                @Override
                public void saveVideo() {
                    DownLoadUrils.downLoadVideo(getContext(), videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                        @Override
                        public void loadVideoSuccess(String videoPath, int position) {
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                        }
                    }));
                }
            });
            if (getTTimeCircleAdapter().getRecyclerView() != null)
                saveWindow.showTime(getTTimeCircleAdapter().getRecyclerView());
            return false;
        });
        // Mute changes from the player are written back to TCached, so the next player set up
        // reads the same mute state.
        jz_video.setMuteListener(new Jzvd.MuteListener() {
            @Override
            public void isMute(boolean isMute) {
                TCached.getInstance().setVideoMute(isMute);
            }
        });
    }
}
