/*
 * Binds one moments post from a home-feed item to its row views and wires up the row's
 * interactions. The full `convert` looks up each view and calls the abstract `convert` overload so
 * a subclass can fill its own content. It then fills the shared header, body text, counters and
 * click handlers. Body text goes through on-device language identification, and when that calls
 * for it, `chakanfanyiProcess`, `showfanyiview` and `getTranslator` toggle a translation that is
 * cached on the message body. A praise toggle goes to the server, then patches the adapter item
 * and asks for a partial rebind with the "payload" marker, which the payload overload handles.
 * Navigation, the current activity, the fragment manager and the per-position expand states all
 * come from the `HomeBottomAdapter`.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.UserClickableSpan;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.zenbevel.ichat.event.TimePropeityEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.listeners.LoginListener;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.ShareData;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.bean.moments.TMomentsPraise;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.http.service.TServiceTimeHelper;
import com.garlafen.common.third.translate.TranslatorProvider;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.apphome.adapter.HomeBottomAdapter;
import com.garlafen.fragments.share.TNewsShareFragment;
import com.garlafen.fragments.time.net.TimeApiHelper;
import com.garlafen.ui.dialog.SingleBottomHomeDialog;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;
import com.garlafen.ui.widget.headimage.THeadAvatarView;
import com.garlafen.utils.LanguageAnalysisUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are reassigned on every full bind, so they point at the views of the row most
 * recently bound by this instance. Listeners and async callbacks use the row they captured as
 * `holder` for the context, but the fields for the views.
 */
public abstract class TAppHomeMomentsBaseViewHolder extends TRecyclerViewHolder<TBaseCommonAdapter, TBaseViewHolder, TAppHomeDataBean> {
    private static final String TAG = "TAppHomeMomentsBaseViewHolder";

    protected THeadAvatarView img_head;
    protected LinearLayout ll_head;
    protected TextView tv_name;
    protected TextView tv_position;
    protected TextView tv_time;
    protected ExpandableTextView open_tv;
    protected TextView tv_expand;
    protected TextView chakanfanyi;
    protected TextView fanyineirong;
    protected ProgressBar chakanfanyiprogressbar;
    protected TextView tv_comment_num;
    protected TextView tv_zan_num;
    protected ImageView img_zan;
    protected ImageView imgPrise;
    protected LinearLayout ll_zan;
    protected TextView tv_forward_num;
    protected LinearLayout ll_forward;
    protected LinearLayout ll_comment_all;
    protected RecyclerView rc_comment;
    protected FrameLayout content;
    protected FrameLayout fwContent;
    protected TextView fwTvContent;
    protected LinearLayout ll_fw;
    protected LinearLayout ll_share;
    protected LinearLayout ll_pc;
    protected ImageView img_forward;
    protected ImageView img_comment2;
    protected View t_apphome_module_1_line;
    protected RecyclerView rc_prise;
    protected LinearLayout ll_circle;
    protected ImageView img_more;
    protected TextView tv_delete;
    private boolean isHome;
    protected List<String> explandTv = new ArrayList<>();
    /**
     * Static, so one measured width serves every instance of every subclass. It stays 0 until the
     * first bound `open_tv` has been laid out, and after that it is reused for all later rows.
     */
    private static double etvWidth;

    /**
     * Root view of the last bound row. `getContext` depends on it, and so do toasts, dialogs and
     * translation requests, so `convert` must set it before any of those are used.
     */
    protected View contentView;
    protected RecyclerView rc_photo;

    public TAppHomeMomentsBaseViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    /**
     * Full bind of one row. The view lookups come first because both the subclass hook and all the
     * listeners below read these fields.
     */
    @Override
    public void convert(TBaseViewHolder holder, final TAppHomeDataBean data, final int position, boolean isScrolling) {
        contentView = holder.getConvertView();
        img_head = holder.getView(R.id.img_head);
        tv_delete =  holder.getView(R.id.tv_delete);
        tv_position =  holder.getView(R.id.tv_position);
        tv_name =  holder.getView(R.id.tv_name);
        ll_head =  holder.getView(R.id.ll_head);
        tv_time =  holder.getView(R.id.tv_time);
        open_tv =  holder.getView(R.id.open_tv);
        tv_expand =  holder.getView(R.id.tv_expand);
        chakanfanyi =  holder.getView(R.id.chakanfanyi);
        fanyineirong =  holder.getView(R.id.fanyineirong);
        chakanfanyiprogressbar =  holder.getView(R.id.chakanfanyiprogressbar);
        tv_comment_num =  holder.getView(R.id.tv_comment_num);
        tv_zan_num =  holder.getView(R.id.tv_zan_num);
        img_zan =  holder.getView(R.id.img_zan);
        ll_zan =  holder.getView(R.id.ll_zan);
        tv_forward_num =  holder.getView(R.id.tv_forward_num);
        ll_forward =  holder.getView(R.id.ll_forward);
        ll_comment_all =  holder.getView(R.id.ll_comment_all);
        //添加转发内容
        content =  holder.getView(R.id.content);
        fwContent =  holder.getView(R.id.fw_content);
        fwTvContent =  holder.getView(R.id.tv_fw_content);
        ll_fw =  holder.getView(R.id.ll_fw);
        ll_share =  holder.getView(R.id.ll_share);
        imgPrise =  holder.getView(R.id.img_prise);
        ll_pc =  holder.getView(R.id.ll_pc);
        t_apphome_module_1_line =  holder.getView(R.id.t_apphome_module_1_line);
        img_comment2 =  holder.getView(R.id.img_comment2);
        rc_prise = holder.getView(R.id.rc_prise);
        rc_comment = holder.getView(R.id.rc_comment);
        ll_circle =  holder.getView(R.id.ll_circle);
        img_more =  holder.getView(R.id.img_more);
        // Requires a non-null user id on the post. The overflow button is hidden for the logged-in
        // user's own posts and shown for everyone else's.
        String userId = data.getCircle().getUserId();
        String myId = TCached.getInstance().getLoginUserId();
        if (userId.equals(myId)) {
            img_more.setVisibility(View.GONE);
        } else {
            img_more.setVisibility(View.VISIBLE);
        }

        // Runs the subclass hook before the shared text, counters and listeners are set. The
        // subclass gets this holder, whose view fields are already resolved.
        convert(this, data.getCircle(), position, isScrolling);


        data.getCircle().getBody();
        // True when `refmsgid` is non-empty. `TextUtils.isEmpty` counts null as empty.
        final boolean isForwarding = !TextUtils.isEmpty(data.getCircle().getRefmsgid()) && data.getCircle().getRefmsgid() != null;
        //转发数

        if(isForwarding){

            // For a forwarded post the quoted block is a colored, clickable "@name : " prefix
            // followed by the referenced post's text. For example, the name Ann and the body "hi"
            // give "@Ann : hi". When the reference object is null, `fwTvContent` is not touched by
            // this bind.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if(data.getCircle().getReference() != null){
                String userName = getShowName(data.getCircle().getRefmsgid(), data.getCircle().getReference().getNickname());
                String rootText = "@" + userName + " : "; //根评论昵称/msgid
                // `UserClickableSpan` gets the color, the builder, the prefix and the `refmsgid`.
                // The referenced body text is appended only after that call, and only when it is
                // non-empty.
                UserClickableSpan.setClickableSpan(holder.getContext().getResources().getColor(R.color.t_color_69B9FC), holder.getContext(), spannableStringBuilder, rootText, data.getCircle().getRefmsgid());
                if(!TextUtils.isEmpty(data.getCircle().getReference().getBody().getText())){
                    spannableStringBuilder.append(data.getCircle().getReference().getBody().getText());
                }
                fwTvContent.setText(spannableStringBuilder);
            }
            //转发也不要 转发数
            tv_forward_num.setText("");

        }else{
            // Forwarded posts show no forward count. Other posts show the formatted forward count,
            // or an empty label when the count object is missing.
            if(data.getCircle().getCount() != null){
                tv_forward_num.setText(StringUtils.formatNum("" + data.getCircle().getCount().getForward(),true));
            }else{
                tv_forward_num.setText("");
            }
        }


        img_head.loadSingleHead(data.getCircle().getAvatarUrl());
        // Cleans the body with `replaceSpecialChar`, then replaces each pair of newlines with one.
        // Four newlines become two, and three also become two, because matches do not overlap. The
        // result is turned into a span string by `HtmlUtils` and used for display, language
        // identification and copying.
        String croppedDescText = StringUtils.replaceSpecialChar(data.getCircle().getBody().getText());
        croppedDescText = croppedDescText.replaceAll("\n\n", "\n");
        final String replaceBr = croppedDescText;
        final CharSequence spanned = HtmlUtils.transform200SpanString(replaceBr, true);


        // Tags `chakanfanyi` with the post object itself. The async language callbacks compare
        // this tag to find out whether the view has since been rebound to a different post.
        chakanfanyi.setTag(R.id.chakanfanyi, data.getCircle());
        // Empty text: the body, the expand label and all three translation views are hidden, and
        // no language identification or text listeners are set up.
        if (TextUtils.isEmpty(spanned)) {
            open_tv.setVisibility(View.GONE);
            tv_expand.setVisibility(View.GONE);
            chakanfanyi.setVisibility(View.GONE);
            fanyineirong.setVisibility(View.GONE);
            chakanfanyiprogressbar.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(spanned) && spanned.length() > 0) {

                //判断是否无需翻译（如纯表情包）
                boolean allBiaoQingBao = LanguageAnalysisUtils.isIgnorgeFanyi(String.valueOf(spanned));
                // The body is shown whenever there is text. `LanguageAnalysisUtils.isIgnorgeFanyi`
                // only decides whether the translation views are shown.
                open_tv.setVisibility(View.VISIBLE);
                // When the check says to skip, all translation views are hidden and no
                // identification request is made.
                if (allBiaoQingBao) {
                    chakanfanyi.setVisibility(View.GONE);
                    fanyineirong.setVisibility(View.GONE);
                    chakanfanyiprogressbar.setVisibility(View.GONE);

                } else {
                        // A new identifier client is created for each bind. It is closed in
                        // whichever callback runs, success or failure.
                        final LanguageIdentifier languageIdentifier = LanguageIdentification.getClient();
                        languageIdentifier.identifyLanguage(String.valueOf(spanned))
                                .addOnSuccessListener(
                                        new OnSuccessListener<String>() {
                                            @Override
                                            public void onSuccess(String languageCode) {
                                                languageIdentifier.close();
                                                // Identity comparison against the tag set above. If
                                                // the row now shows a different post, the result
                                                // belongs to the old post and is dropped, so it
                                                // cannot change the new post's views.
                                                if (chakanfanyi.getTag(R.id.chakanfanyi) != data.getCircle()) {
                                                    return;
                                                }
                                                // If the detected code matches the app's language
                                                // according to `isEqualYuyanStyleIden`, the
                                                // translation views are hidden. Any other result
                                                // sets up the translation toggle.
                                                if (LanguageAnalysisUtils.isEqualYuyanStyleIden(holder.getContext(),languageCode)) {
                                                    chakanfanyi.setVisibility(View.GONE);
                                                    fanyineirong.setVisibility(View.GONE);
                                                    chakanfanyiprogressbar.setVisibility(View.GONE);
                                                }else{
                                                            chakanfanyiProcess(holder.getContext(), data.getCircle());
                                                }
                                            }
                                        })
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                languageIdentifier.close();
                                                if (chakanfanyi.getTag(R.id.chakanfanyi) != data.getCircle()) {
                                                    return;
                                                }
                                                // A failed identification is handled like a
                                                // foreign-language result: the translation toggle is
                                                // set up, but only if the row still shows this post.
                                                chakanfanyiProcess(holder.getContext(), data.getCircle());
                                            }
                                        });
                }
            }
            // A long press opens a copy dialog holding the processed span text as a plain string.
            // Returning true stops the long press from also firing as a click.
            open_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBodyTextLongClickDialog(holder.getContext(), String.valueOf(spanned));
                    return true;
                }
            });
            //实现整个点击内容都是进入详情
            open_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: ");
                    // When the expand listener has set `isExpandOrShrink`, the tap is treated as
                    // an expand or shrink and is not passed on as an item click. The flag is
                    // cleared on every click, so the next plain tap opens the item.
                    if (!isExpandOrShrink) {
                        if (getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                            getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, view.getId());
                        }
                    }
                    isExpandOrShrink = false;
                }
            });
        }

        // The width is read once, after layout, through `post`. Rows bound before that read
        // happens pass 0 as the width to `updateForRecyclerView`.
        if (etvWidth == 0) {
            open_tv.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = open_tv.getWidth();
                }
            });
        }

        // The expand state for each adapter position lives in the adapter, so it survives view
        // recycling. A position with no entry defaults to 0. Unlike `getHomeBottomAdapter`, this
        // cast requires the adapter to be a `HomeBottomAdapter`.
        SparseArray<Integer> mCollapsedStatus = ((HomeBottomAdapter) getAdapter()).getPositionsAndStates();
        Integer integer = mCollapsedStatus.get(position);
        int mCurrentPosition = integer == null ? 0 : integer;

        open_tv.updateForRecyclerView(spanned, (int) etvWidth, mCurrentPosition);
        // Both callbacks mark the tap as an expand or shrink and store the new state under the
        // view's `Integer` tag. If the tag is not an `Integer`, the state is not recorded and the
        // row will use the default state on its next bind.
        open_tv.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                isExpandOrShrink = true;
                Log.d(TAG, "onExpand: ");
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    mCollapsedStatus.put(((Integer) tag).intValue(), view.getExpandState());
                }
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                isExpandOrShrink = true;
                Log.d(TAG, "onShrink: ");
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    mCollapsedStatus.put(((Integer) tag).intValue(), view.getExpandState());
                }
            }
        });

        String nickName;
        // Own posts show the post's nickname. Other users' posts show the friend's remark name
        // from `FriendDao` when it is non-empty, and the post's nickname otherwise.
        if(TCached.getInstance().getLoginUserId().equals(data.getCircle().getUserId())){
            nickName = data.getCircle().getNickName();
        }else {
            Friend mFriend = FriendDao.getInstance().getFriend(TCached.getInstance().getLoginUserId(), data.getCircle().getUserId());
            if(mFriend != null && !TextUtils.isEmpty(mFriend.getRemarkName())){
                nickName = mFriend.getRemarkName();
            }else{
                nickName = data.getCircle().getNickName();
            }
        }
        tv_name.setText("@" + nickName);
        tv_position.setVisibility(View.GONE);
        // When the count object is missing, the praise and comment labels are blanked, so recycled
        // rows do not show the previous post's numbers.
        if(data.getCircle().getCount() != null){
            tv_zan_num.setText(StringUtils.formatNum("" + data.getCircle().getCount().getPraise(),true));
            tv_comment_num.setText(StringUtils.formatNum("" + data.getCircle().getCount().getComment(),true));
        }else{
            tv_zan_num.setText("");
            tv_comment_num.setText("");
        }
        // Only `isPraise` == 1 shows the praised icon. Any other value shows the un-praised icon.
        boolean praise = data.getCircle().getIsPraise() == 1;
        if (praise) {
            img_zan.setImageDrawable(holder.getContext().getResources().getDrawable(R.mipmap.t_icon_home_time_zan));
        } else {
            img_zan.setImageDrawable(holder.getContext().getResources().getDrawable(R.mipmap.t_icon_home_time_no_zan));
        }
        // `tv_time` is null-checked, unlike the other views. The post time is cast to `int` before
        // `getMemoryTimeDescYMD` formats it.
        if(tv_time != null) {
            tv_time.setText(TimeUtils.getMemoryTimeDescYMD((int) data.getCircle().getTime()));
        }

        // Pattern shared by the login-gated handlers. `isFastClick` drops repeated taps. The
        // action runs right away when `LoginHelper.login` returns true, and it is also given to
        // `loginSuccess` for the case where login completes later.
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TimeUtils.isFastClick()){ return; }
                if(LoginHelper.login(getChildFragmentManager(), (GarlaFenMainActivity) getCurrentActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess() {
                        praiseOrCancel(data.getCircle(), position);
                    }
                })) {
                    praiseOrCancel(data.getCircle(), position);
                }
            }
        });

        // The forward action requires a reference object. Without one, the A03_01_L084 toast is
        // shown and no item click is sent. The same check runs in both login paths.
        ll_fw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtils.isFastClick()){ return; }
                if(LoginHelper.login(getChildFragmentManager(), (GarlaFenMainActivity) getCurrentActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess() {
                        if (data.getCircle().getReference() == null) {
                            ToastUtil.showToast(holder.getContext(),
                                    InternationalizationHelper.getString("A03_01_L084"));
                            return;
                        }

                        if (getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                            getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, v.getId());
                        }
                    }
                })) {
                    if (data.getCircle().getReference() == null) {
                        ToastUtil.showToast(holder.getContext(),
                                InternationalizationHelper.getString("A03_01_L084"));
                        return;
                    }

                    if (getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                        getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, v.getId());
                    }
                }

            }
        });

        // Sharing is login-gated and builds the share data from the whole feed item through
        // `toNewShareFragment`.
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TimeUtils.isFastClick()){ return; }
                if(LoginHelper.login(getChildFragmentManager(), (GarlaFenMainActivity) getCurrentActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess() {
                        toNewShareFragment(data);
                    }
                })) {
                    toNewShareFragment(data);
                }

            }
        });

        // Comment area clicks are debounced but not login-gated. The adapter's listener gets the
        // position and the view id.
        ll_comment_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TimeUtils.isFastClick()){ return; }
                if(getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                    getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, view.getId());
                }
            }
        });
        // The body container click is neither debounced nor login-gated.
        ll_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                    getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, view.getId());
                }
            }
        });

        // For a forwarded post whose reference is gone, a toast replaces the click. In every other
        // case the view id goes to the adapter's listener, which picks the destination from that
        // id.
        tv_forward_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtils.isFastClick()){ return; }
                //如果是有转发的 不一样的跳转
                if(isForwarding){
                    if(data.getCircle().getReference() != null){
                        //转发的 ,跳转到被转发的详情
                        if(getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                            getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, v.getId());
                        }
                    }else{
                        //被删除了
                        ToastUtil.showToast(holder.getContext(),
                                InternationalizationHelper.getString("A03_01_L084"));
                    }
                }else{
                    if(getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                        getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, v.getId());
                    }
                }
            }
        });


        // Same routing as `tv_forward_num`, applied to the whole forward area.
        ll_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtils.isFastClick()){ return; }
                //如果是有转发的 不一样的跳转
                if(isForwarding){
                    if(data.getCircle().getReference() != null){
                        //转发的 ,跳转到被转发的详情
                        if(getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                            getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, v.getId());
                        }
                    }else{
                        //被删除了
                        ToastUtil.showToast(holder.getContext(),
                                InternationalizationHelper.getString("A03_01_L084"));
                    }
                }else {
                    if (getHomeBottomAdapter() != null && getHomeBottomAdapter().getOnItemClickListener() != null) {
                        getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, v.getId());
                    }
                }
            }
        });


        // Opens the poster's profile. System ids open `t_code_basic_info2` and all other ids open
        // `t_code_basic_info`, each with the user id in the bundle.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TimeUtils.isFastClick()){ return; }
                if(LoginHelper.login(getChildFragmentManager(), (GarlaFenMainActivity) getCurrentActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess() {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", data.getCircle().getUserId());
                        ((GarlaFenMainActivity) getCurrentActivity()).openFragment(Friend.isSystemId(data.getCircle().getUserId()) ?GarlaFenTrancode.t_code_basic_info2 :GarlaFenTrancode.t_code_basic_info, bundle);
                    }
                })) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", data.getCircle().getUserId());
                    ((GarlaFenMainActivity) getCurrentActivity()).openFragment(Friend.isSystemId(data.getCircle().getUserId()) ?GarlaFenTrancode.t_code_basic_info2 :GarlaFenTrancode.t_code_basic_info, bundle);
                }
            }
        });
        // Same profile navigation as the name label, started from the avatar.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TimeUtils.isFastClick()){ return; }
                if(LoginHelper.login(getChildFragmentManager(), (GarlaFenMainActivity) getCurrentActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess() {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", data.getCircle().getUserId());
                        ((GarlaFenMainActivity) getCurrentActivity()).openFragment(Friend.isSystemId(data.getCircle().getUserId()) ?GarlaFenTrancode.t_code_basic_info2 :GarlaFenTrancode.t_code_basic_info, bundle);
                    }
                })) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", data.getCircle().getUserId());
                    ((GarlaFenMainActivity) getCurrentActivity()).openFragment(Friend.isSystemId(data.getCircle().getUserId()) ?GarlaFenTrancode.t_code_basic_info2 :GarlaFenTrancode.t_code_basic_info, bundle);
                }
            }
        });
        // The overflow menu is login-gated but not debounced. It is only reachable on other users'
        // posts, because the button is hidden on the user's own posts.
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(LoginHelper.login(getChildFragmentManager(), (GarlaFenMainActivity) getCurrentActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess() {
                        showSingleBottomWindow(data);
                    }
                })) {
                    showSingleBottomWindow(data);
                }
            }
        });
    }


    /**
     * Partial rebind. With no payloads it falls back to the full bind. With the "payload" marker
     * posted by `praiseOrCancel`, only the praise icon and count are refreshed; text, language
     * identification and listeners are left as they are. Other payloads are ignored. Unlike the
     * full bind, this path needs a non-null count object.
     */
    @Override
    public void convert(TBaseViewHolder holder, TAppHomeDataBean data, int position, boolean isScrolling, List<Object> payloads) {
        if (payloads.isEmpty()) {
            this.convert(holder, data, position, isScrolling);
        } else {
            for (Object payload : payloads) {
                if (payload.equals("payload")) {
                    boolean praise = data.getCircle().getIsPraise() == 1 ? true : false;
                    if (praise) {
                        ((ImageView)holder.getView(R.id.img_zan)).setImageDrawable(holder.getContext().getResources().getDrawable(R.mipmap.t_icon_home_time_zan));
                        ((TextView)holder.getView(R.id.tv_zan_num)).setText(StringUtils.formatNum("" + data.getCircle().getCount().getPraise(), true));
                    } else {
                        ((ImageView)holder.getView(R.id.img_zan)).setImageDrawable(holder.getContext().getResources().getDrawable(R.mipmap.t_icon_home_time_no_zan));
                        ((TextView)holder.getView(R.id.tv_zan_num)).setText(StringUtils.formatNum("" + data.getCircle().getCount().getPraise(), true));
                    }
                }
            }
        }
    }

    /**
     * 新 底部弹窗
     */
    private void showSingleBottomWindow(TAppHomeDataBean data) {
        // The selected option and its position are not read: any click on the dialog starts the
        // tab-dependent request. Tab 0 calls `shieldStrangerAdd`, tab 1 calls
        // `updateFriendShowTimeMessage` with false, and any other tab sends nothing. On success a
        // `TimePropeityEvent` carrying the poster's id and the tab type is posted, so subscribers
        // can refresh.
        SingleBottomHomeDialog singleBottomHomeDialog = new SingleBottomHomeDialog(getContext(), "url_times", 0, 0, 0, new SingleBottomHomeDialog.SingleBottomDialogListener() {
            @Override
            public void click(SingleBottomHomeBean.HomeMoreEnum homeMoreEnum, int position) {
                if(getHomeBottomAdapter().getOnItemClickListener() != null){
                    int tabType = getHomeBottomAdapter().getOnItemClickListener().onGetTabType();//0陌生，1好友
                    TAsyncCallback tAsyncCallback = new TAsyncCallback() {
                        @Override
                        public void response(TResponse response) {
                            if(response.isSuccess()){
                                ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_02_L008"));
                                //刷新UI
                                TimePropeityEvent timePropeityEvent = new TimePropeityEvent(data.getCircle().getUserId());
                                timePropeityEvent.tabType = tabType;
                                EventBus.getDefault().post(timePropeityEvent);
                            }else{
                                ToastUtil.showErrorNet(getContext(), response.getReturnmsg());
                            }
                        }
                    };
                    String userId = data.getCircle().getUserId();
                    if(tabType == 0){
                        TServiceTimeHelper.getInstance(getContext()).shieldStrangerAdd(userId, tAsyncCallback);
                    }else if(tabType == 1){
                        TServiceIMHelper.getInstance(getContext()).updateFriendShowTimeMessage(userId, false, tAsyncCallback);
                    }
                }
            }
            @Override
            public void cancel() { }
        });
        singleBottomHomeDialog.show();
    }

    /**
     * Share data uses the original URL of the first image when there are images, the body text as
     * the title (or the A01_04_L010 string when the body is empty), and the message id as the
     * parameter.
     */
    private void toNewShareFragment(TAppHomeDataBean data) {
        ShareData shareData = new ShareData();
        shareData.setApptype(FragmentConstant.SHARE_TIME);
        if (data.getCircle().getBody().getImages() != null && data.getCircle().getBody().getImages().size() > 0) {
            shareData.setImg(((TMomentsMessageResource) data.getCircle().getBody().getImages().get(0)).getOriginalUrl());
        }

        if(!TextUtils.isEmpty(data.getCircle().getBody().getText())){
            shareData.setTitle(data.getCircle().getBody().getText());
        }else{
            shareData.setTitle(InternationalizationHelper.getString("A01_04_L010"));
        }

        shareData.setParam(data.getCircle().getMessageId());
        TNewsShareFragment.startFromTime(getCurrentEasyFragment(), shareData);
    }

    /**
     * Returns the friend's show name when the user is logged in and `FriendDao` has a record for
     * the given id. Otherwise it returns the nickname that was passed in, which may itself be
     * null.
     */
    private String getShowName(String userId, String nickname){
        String showName = nickname;
        if(!LoginHelper.isLogin()){
            return showName;
        }
        Friend friend = FriendDao.getInstance().getFriend(TCached.getInstance().getLoginUser().getUserId(), userId);
        if(friend != null){
            showName = friend.getShowName();
        }
        return showName;
    }

    /**
     * Set by the expand listener and cleared by the click listener on `open_tv`, so that one tap
     * does not both toggle expansion and open the item.
     */
    private boolean isExpandOrShrink = false;

    /**
     * 显示长按对话框
     */
    private void showBodyTextLongClickDialog(final Context context, final String text) {
        // The dialog offers one entry, so index 0 copies the text and no other index can occur.
        final CharSequence[] choices = {InternationalizationHelper.getString("A02_01_L033")};
        new AlertDialog.Builder(context)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                SystemUtil.copyText(context, text);
                                break;
                        }
                    }
                })
                .setCancelable(true)
                .create().show();
    }

    /**
     * Toggles praise on the server, then on success mirrors the change locally. Praising puts the
     * current user at the front of `praiseList` and adds one to the count. Unpraising removes the
     * user's first entry and subtracts one, for example 5 becomes 4. When the list is empty the
     * count still drops but not below 0, so 0 stays 0. When the user is absent from a non-empty
     * list, the count is unchanged.
     */
    private void praiseOrCancel(final TMomentsMessage message, int pos) {
        if (message == null) {
            return;
        }

        final boolean changePraise = message.getIsPraise() == 1 ? false : true;
        TimeApiHelper.changePraiseStatus(getCurrentActivity(), message.getMessageId(), changePraise, new TAsyncResult() {
            @Override
            public void onResultSuccess(Object result) {
                // Both callbacks dismiss the progress dialog. On error the message and the row are
                // left unchanged.
                DialogHelper.dismissProgressDialog();
                message.setIsPraise(changePraise ? 1 : 0);
                List<TMomentsPraise> praiseList = message.getPraiseList();
                // A missing list is replaced by an empty one stored on the message, so the add and
                // remove calls below have a list to work on.
                if (praiseList == null) {
                    praiseList = new ArrayList<>();
                    message.setPraiseList(praiseList);
                }
                int praise = message.getPraise();
                if (changePraise) {
                    TMomentsPraise momentsPraise = new TMomentsPraise();
                    momentsPraise.setUserId(TCached.getInstance().getLoginUser().getUserId());
                    momentsPraise.setNickName(TCached.getInstance().getLoginUser().getNickName());
                    momentsPraise.setAvatarUrl(TCached.getInstance().getLoginUser().getAvatarUrl());
                    praiseList.add(0, momentsPraise);
                    message.setPraise(++praise);
                } else {
                    if(!praiseList.isEmpty()) {
                        for(int i = 0; i < praiseList.size(); i++) {
                            if(TCached.getInstance().getLoginUser().getUserId().equals(praiseList.get(i).getUserId())) {
                                praiseList.remove(i);
                                message.setPraise(--praise);
                                break;
                            }
                        }
                    } else {
                        message.setPraise(--praise < 0 ? 0 : praise);
                    }
                }


                ((TAppHomeDataBean)getAdapter().getData().get(pos)).setCircle(message);
                // `pos` is the position captured at bind time, so it must still point at this post
                // when the response arrives. The "payload" marker makes the payload overload
                // redraw only the praise views.
                getAdapter().notifyItemChanged(pos, "payload");
            }

            @Override
            public void onResultError(String resultMsg) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * Subclass hook for layout-specific content. It is called from the full bind after the shared
     * views are looked up and before they are filled.
     */
    public abstract void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling);

    /**
     * `fanyiState` on the body drives the toggle. In state 0, a click uses the cached translation
     * if there is one; otherwise it shows the progress bar and requests a translation into the
     * system locale's language. In state 1, a click returns to the original. The listener is
     * replaced on every call, so it always acts on the post passed in most recently.
     */
    private void chakanfanyiProcess(Context context, TMomentsMessage data) {
        showfanyiview(data);
        chakanfanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getBody().fanyiState == 0) {
                    if (!TextUtils.isEmpty(data.getBody().getTranslateText())) {
                        data.getBody().fanyiState = 1;
                        showfanyiview(data);
                    } else {
                        //发起请求进行翻译
                        chakanfanyiprogressbar.setVisibility(View.VISIBLE);
                        //默认自动
                        String from = "auto";
                        //默认语言为本地系统语言
                        String to = getContext().getResources().getConfiguration().locale.getLanguage();
                        // Asynchronous. The progress bar stays visible until the callback in
                        // `getTranslator` hides it.
                        getTranslator(data, from, to);
                    }
                } else if (data.getBody().fanyiState == 1) {
                    data.getBody().fanyiState = 0;
                    showfanyiview(data);
                }
            }
        });
    }


    //展示翻译内容
    private void showfanyiview(TMomentsMessage data) {
        // State 0 hides and clears the translated text and sets the A03_01_L107 label. State 1
        // shows the cached translation with the A03_01_L108 label. Any other value leaves the
        // views as they are.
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
     * Sends the body text with "auto" as the source and the target mapped through
     * `InternationalizationHelper.yuZhong`. On a successful, non-empty response it caches
     * `destText`, sets state 1 and refreshes the whole adapter. Otherwise it only hides the
     * progress bar.
     */
    private void getTranslator(TMomentsMessage data, String from, final String to) {
        //翻译内容
        String translateText = data.getBody().getText();
        // Empty body text shows the A02_01_L085 toast and stops before any request is made.
        if (TextUtils.isEmpty(translateText)) {
            ToastUtil.showToast(getContext(),InternationalizationHelper.getString("A02_01_L085"));
            chakanfanyiprogressbar.setVisibility(View.GONE);
            return;
        }
        //文本翻译
        TAsyncCallback callback = new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                chakanfanyiprogressbar.setVisibility(View.GONE);
                if (response.isSuccess() && !TextUtils.isEmpty(response.getOriginalData())) {
                    String destText = (String) response.getMapObject("data").get("destText");
                    data.getBody().setTranslateText(destText);
                    data.getBody().fanyiState = 1;
                    // The full refresh rebinds every row. This row shows the translation once its
                    // new identification result leads to `showfanyiview`, which reads state 1.
                    getAdapter().notifyDataSetChanged();
                }
            }
        };

        // Uses the application context, so the provider does not hold on to the row's context.
        TranslatorProvider translatorProvider = TranslatorProvider.getInstance(MyApplication.getContext());
        translatorProvider.textToText("auto", InternationalizationHelper.yuZhong(to), data.getBody().getText(), callback);
    }

    protected View getContentView() {
        return contentView;
    }

    /**
     * Only valid after `convert` has set `contentView`; before that, this throws a
     * `NullPointerException`.
     */
    public Context getContext() {
        return getContentView().getContext();
    }

    /**
     * Returns null when the adapter is some other type. The getters below then return null as
     * well, and callers that cast or dereference the result need the adapter to be a
     * `HomeBottomAdapter`.
     */
    protected HomeBottomAdapter getHomeBottomAdapter() {
        if (getAdapter() instanceof HomeBottomAdapter) {
            return (HomeBottomAdapter) getAdapter();
        }

        return null;
    }

    /**
     * Click handlers cast this to `GarlaFenMainActivity`, so the adapter must supply that activity
     * type.
     */
    protected Activity getCurrentActivity() {
        if (getHomeBottomAdapter() != null) {
            return getHomeBottomAdapter().getCurrentActivity();
        }

        return null;
    }

    /**
     * Returns the adapter's fragment manager, which the login-gated handlers pass to
     * `LoginHelper.login`.
     */
    protected FragmentManager getChildFragmentManager() {
        if (getHomeBottomAdapter() != null) {
            return getHomeBottomAdapter().getFragmentManager();
        }

        return null;
    }

    /**
     * Used as the starting fragment for the share screen in `toNewShareFragment`.
     */
    protected EasyFragment getCurrentEasyFragment() {
        if (getHomeBottomAdapter() != null) {
            return getHomeBottomAdapter().getCurrentEasyFragment();
        }

        return null;
    }

}
