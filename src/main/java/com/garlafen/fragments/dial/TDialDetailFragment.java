/*
 * Shows one contact's call-detail page: a header with avatar, name and "+"-prefixed accid, action
 * buttons, and a list of call records with that user. start passes the user id and a friend list
 * through newIntent; onViewCreated reads them, sets the title bar, fills the header and builds the
 * record list. For a stored friend with status 2 the header comes from the local friend table. For
 * anyone else, messaging is greyed out, add-friend is shown, and the header is filled later from a
 * server profile load. The name and accid gathered here are reused by the call, translate and
 * collapsing-title logic.
 */
package com.garlafen.fragments.dial;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.AddBackDialog;
import com.zenbevel.ichat.ui.translator.TranslatorActivity;
import com.zenbevel.media.MediaHelper;
import com.zenbevel.media.PermissionHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.dial.adapter.TDialDetailAdapter;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;

/**
 * 拨号详情页
 */
public class TDialDetailFragment extends EasyFragment {
    @BindView(R.id.img_head)
    TNineGridImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_accid)
    TextView tvAccid;
    @BindView(R.id.img_send_message)
    ImageView imgSendMessage;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    @BindView(R.id.ll_send_message)
    LinearLayout llSendMessage;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_add_black)
    TextView tvAddBlack;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(com.zenbevel.base.R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.rc_record)
    RecyclerView rcRecord;
    @BindView(R.id.tv_translate)
    TextView tv_translate;
    @BindView(R.id.tv_add_friend)
    TextView tvAddFriend;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Target user id, set from the arguments in onViewCreated; every lookup and action on this
     * page uses it.
     */
    private String userId;
    /**
     * Filled either from the friend row or from the profile reply; both stay null until one of
     * them runs, so a title collapse or a call made before the reply uses null.
     */
    private String name, accid;
    private List<Friend> recordFriendList;
    private AddBackDialog addBackDialog;

    /**
     * Set only from the profile reply in the non-friend branch, and read when building the User
     * for the translator.
     */
    private String avatarUrl;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_dial_detail;
    }

    /**
     * Left empty; setup is done in onViewCreated instead.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
    }

    public static void start(EasyFragment fragment, String userId, ArrayList<Friend> records) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putSerializable("friend", records);
        fragment.newIntent(GarlaFenTrancode.t_code_dial_detail, bundle);
    }

    /**
     * Arguments are read first because every later step needs userId; notifyRefreshActionBar sets
     * the generic title before initView adds the offset listener that switches it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        userId = bundle.getString("userId");
        recordFriendList = (ArrayList<Friend>) bundle.getSerializable("friend");
        notifyRefreshActionBar();
        initView();
        initRcView();
    }

    private void initRcView() {
        // Records come from the local chat message store, filtered by the current user and this
        // userId; the adapter gets that list as is and is not refreshed later on this page.
        List<ChatMessage> chatMessages = ChatMessageDao.getInstance().getCallRecordsFromDialListByUserId(getCurrentUserId(), userId);
        TDialDetailAdapter adapter = new TDialDetailAdapter(chatMessages);
        rcRecord.setAdapter(adapter);
        rcRecord.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
    }

    private void initView() {
        // The shadow colour depends on AppUtil.isInChina; outline shadow colours can only be set
        // from API 28 (P), so older devices keep the default.
        int color = AppUtil.isInChina() ? R.color.t_color_shadow_inchina_button : R.color.t_color_shadow_outchina_button;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            appbarLayout.setOutlineAmbientShadowColor(getResources().getColor(color));
            appbarLayout.setOutlineSpotShadowColor(getResources().getColor(color));
        }
        if (getCurrentActivity() instanceof GarlaFenMainActivity) {
            ((GarlaFenMainActivity) getCurrentActivity()).hideCallDialView();
        }
        Friend friend = FriendDao.getInstance().getFriend(getCurrentUserId(), userId);
        // Only status 2 counts as a friend here, and onClick repeats the same test for
        // ll_send_message, so setClickable(false) is not the only barrier to opening a chat.
        if (friend != null && friend.getStatus() == 2) {
            AvatarHelper.getInstance().displaySingleAvatarUrl(friend.getUserId(), friend.getAvatarUrl(), imgHead);
            name = friend.getShowName();
            accid = friend.getAccid();
            tvName.setText(name);
            tvAccid.setText("+" + friend.getAccid());
            tvSendMessage.setText(InternationalizationHelper.getString("A02_03_L59"));
            tvCall.setText(InternationalizationHelper.getString("A02_07_L003"));
            tvVideo.setText(InternationalizationHelper.getString("A01_04_L009"));
            tv_translate.setText(InternationalizationHelper.getString("A02_04_T001"));
        } else {
            tvAddFriend.setVisibility(View.VISIBLE);
            imgSendMessage.setImageDrawable(getResources().getDrawable(R.mipmap.t_icon_chat_no));
            tvSendMessage.setTextColor(getResources().getColor(R.color.t_color_DEE4E9));
            llSendMessage.setClickable(false);
            ApiHelper.loadPersonInfo(getCurrentActivity(), userId, new RequestResult<User>() {
                @Override
                public void onSuccess(User user) {
                    // The reply can arrive after the view is gone; when tvName is null nothing is
                    // touched.
                    if (tvName != null) {
                        AvatarHelper.getInstance().displaySingleAvatarUrl(user.getUserId(), user.getAvatarUrl(), imgHead);
                        name = user.getNickName();
                        accid = user.getAccid();
                        avatarUrl = user.getAvatarUrl();
                        tvName.setText(name);
                        tvAccid.setText("+" + user.getAccid());
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The title switches to the accid only when fully collapsed, that is |offset| is
                // at least the total scroll range and no more than 20 beyond it. With a range of
                // 300: an offset of -300 gives 300>=300 and 0<=20, so the accid shows; -150 fails
                // the first test; -330 gives 30>20, so the generic title shows.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() && Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() <= 20) {
                    initTitleBarLImgTitleRImg(accid);
                } else {
                    initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_03_L60"));
                }
            }

        });
    }

    /**
     * Resets the title bar to the generic localized title; the offset listener later overwrites it
     * on every offset change.
     */
    @Override
    protected void notifyRefreshActionBar() {
        //titleBar
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_03_L60"));
    }

    @Override
    @OnClick({R.id.ll_send_message, R.id.tv_call, R.id.tv_video, R.id.tv_add_black, R.id.ll_translate, R.id.tv_add_friend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_send_message:
                // The friend row is read again at click time; a non-friend falls through with no
                // action, and a friend gets the unread count reset before single chat opens.
                Friend friend = FriendDao.getInstance().getFriend(getCurrentUserId(), userId);
                if (friend != null && friend.getStatus() == 2) {
                    MsgBroadcast.broadcastMsgNumReset(getCurrentActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("friend_user_id", userId);
                    newIntent(GarlaFenTrancode.t_code_single_chat, bundle);
                }
                break;
            case R.id.tv_video:
            case R.id.tv_call:
                // Both buttons share one path: tv_call gives true (audio) and tv_video gives false
                // (video); the call starts only inside the permission callback.
                boolean isAudio = v.getId() == R.id.tv_call;
                PermissionHelper.checkMediaPermission(getCurrentActivity(), isAudio, () -> {
                    MediaHelper.startSingleCall(userId, name, isAudio);
                });
                break;
            case R.id.ll_translate:
                // Translation asks for the same permissions as a video call (isAudio false) and
                // builds a User from this page's userId, name and avatarUrl.
                PermissionHelper.checkMediaPermission(getCurrentActivity(), false, () -> {
                    User user = new User();
                    user.setUserId(userId);
                    user.setNickName(name);
                    user.setAvatarUrl(avatarUrl);
                    TranslatorActivity.startActivity(MyApplication.getInstance(), user, true);
                });
                break;
            case R.id.tv_add_black:
                // The dialog is created on the first tap and reused after that, keeping the userId
                // it was built with.
                if (addBackDialog != null) {
                    addBackDialog.show(getFragmentManager(), TDialDetailFragment.class.getSimpleName());
                } else {
                    addBackDialog = new AddBackDialog(getCurrentActivity(), userId);
                    addBackDialog.show(getFragmentManager(), TDialDetailFragment.class.getSimpleName());
                }
                break;
            case R.id.tv_add_friend:
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                // The type value 12 is passed to the add-friend page as is.
                bundle.putInt("type", 12);
                newIntent(GarlaFenTrancode.t_code_add_friend, bundle);
                break;
        }
    }
}
