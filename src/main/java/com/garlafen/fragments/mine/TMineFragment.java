/*
 * Shows the signed-in user's profile tab: name, avatar, gender icon, description, signature, VIP
 * progress views, two dividend flags and up to three photo-album tiles. When the view is created
 * and the app's user status is nonzero, it fills the basic info, then the VIP views, refreshes the
 * user from the server and sizes the album tiles before requesting the user's posts. Each time the
 * fragment is shown again it refreshes basic info and, if album setup already ran, re-requests
 * posts. Posts are filtered to the first three with images and drawn into the tiles. Clicks route
 * each row to its screen, and a bus event redraws the VIP views.
 */
package com.garlafen.fragments.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.media.ILoader;
import com.zenbevel.media.MediaHelper;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.event.ChangeVipStatusEvent;
import com.garlafen.fragments.TNewCollectionFragment;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.share.ShareHelper;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.garlafen.utils.UserHelper;
import com.garlafen.view.CircleProgressView;
import com.garlafen.view.TMineTimeImgView;
import com.garlafen.view.ninegrid.TNineGridImageView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;

/**
 * Async callbacks check a bound view for null before touching the others, so a late server reply
 * does nothing once the views are gone.
 */
public class TMineFragment extends EasyFragment {

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_person_info_layout;
    }

    @BindView(R.id.iv_qr)
    ImageView ivQR;
    /**
     * Same id as tMeHomeCircleImgArrowright's twin ivArrowright below, so both fields refer to one
     * view.
     */
    @BindView(R.id.t_me_home_circle_img_arrowright)
    ImageView tMeHomeCircleImgArrowright;
    /**
     * Shares its id with tPersonInfoMyPhotosMore, so both fields point at the same TextView.
     */
    @BindView(R.id.t_person_info_circle_more)
    TextView tPersonInfoCircleMore;
    @BindView(R.id.t_me_home_grid_scrollview)
    LinearLayout tMeHomeGridScrollview;
    @BindView(R.id.user_name_gender)
    ImageView userNameGender;
    @BindView(R.id.tv_zym)
    TextView tvZym;
    @BindView(R.id.t_mehome_grid_img)
    ImageView tMehomeGridImg;
    @BindView(R.id.t_mehome_grid_text)
    TextView tMehomeGridText;
    @BindView(R.id.t_me_home_app_sign_label)
    TextView tMeHomeAppSignLabel;
    @BindView(R.id.t_me_home_layout_desc)
    LinearLayout tMeHomeLayoutDesc;
    @BindView(R.id.t_mehome_line)
    View tMehomeLine;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_2u)
    TextView tv2u;
    @BindView(R.id.civ_avatar)
    TNineGridImageView civAvatar;
    @BindView(R.id.fl_avatar)
    FrameLayout flAvatar;
    @BindView(R.id.iv_vip)
    TextView ivVIP;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.user_accid_view)
    TextView userAccidView;
    @BindView(R.id.t_fragment_person_info_dividend_view)
    ImageView tFragmentPersonInfoDividendView;
    @BindView(R.id.t_fragment_person_info_dividend_battery_view)
    ImageView tFragmentPersonInfoDividendBatteryView;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.t_person_info_circle_first_view)
    TMineTimeImgView firstPhotoView;
    @BindView(R.id.t_person_info_circle_second_view)
    TMineTimeImgView secondPhotoView;
    @BindView(R.id.t_person_info_circle_third_rl)
    RelativeLayout rl_third;
    @BindView(R.id.t_person_info_circle_third_view)
    TMineTimeImgView thirdPhotoView;

    /**
     * Both progress views and ivVIP are handed together to UserHelper.fillVipView.
     */
    @BindView(R.id.cpv2)
    CircleProgressView mCircleProgressView2;

    @BindView(R.id.cpv)
    CircleProgressView mCircleProgressView;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_time_img)
    LinearLayout llTimeImg;
    @BindView(R.id.ll_wealth)
    LinearLayout llWealth;
    @BindView(R.id.t_me_home_app_sign)
    TextView tMeHomeAppSign;
    @BindView(R.id.ll_cards)
    LinearLayout llCards;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.t_me_home_circle_layout)
    LinearLayout tMeHomeCircleLayout;
    @BindView(R.id.t_me_home_circle_img_arrowright)
    ImageView ivArrowright;
    @BindView(R.id.t_me_home_circle_text_label)
    TextView tMeHomeCircleTextLabel;
    @BindView(R.id.t_person_info_circle_more)
    TextView tPersonInfoMyPhotosMore;
    /**
     * Null until setCircle runs; afterwards it holds at most three posts that each carry an image,
     * in server order. onHiddenChanged uses its nullness to tell whether album setup happened.
     */
    private List<PublicMessage> circleUrlList;
    /**
     * The three album tiles in display order; tile i shows entry i of circleUrlList.
     */
    private List<TMineTimeImgView> photoImageViewList;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isInitLoad) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionbar();
        // A status of 0 skips all loading, so circleUrlList stays null and later onHiddenChanged
        // calls never request posts.
        if (MyApplication.getInstance().getUserStatus() != 0) {
            loadMineBasicInfo();
            load2UInfo();
            // Must run after the other loads are started and before any requestSpace call, because
            // it creates the lists the post callback writes into.
            setCircle();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible; VIP views and the server user refresh are not redone here,
        // only basic info and posts.
        if (!hidden) {
            loadMineBasicInfo();
            if (circleUrlList != null) {
                requestSpace();
            }
        }
    }

    /**
     * 设置vip状态
     */
    private void updateVIp() {
        updateFlag();
    }

    private void updateFlag() {
        // update vip flag
        if (tFragmentPersonInfoDividendView == null) {
            return;
        }
        // The flags only ever switch views to visible; an empty stored value leaves the view as
        // the layout or an earlier call left it.
        if (!TextUtils.isEmpty(UserSp.getInstance(MyApplication.getInstance()).getDividend(""))) {
            tFragmentPersonInfoDividendView.setVisibility(View.VISIBLE);
        }
        // The second stored dividend value controls the battery icon independently of the first.
        String log = UserSp.getInstance(MyApplication.getInstance()).getDividend2("");
        Log.e("", log);
        if (!TextUtils.isEmpty(log)) {
            tFragmentPersonInfoDividendBatteryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示名称
     */
    private void loadMineBasicInfo() {
        // ShareHelper fills the name, tv2u text and avatar grid from the logged-in user.
        ShareHelper.showUser(tvName, tv2u, civAvatar);
        // Sex 1 shows the male icon, 0 the female icon, -1 hides the icon; any other value leaves
        // it unchanged. Nothing here makes it visible again once hidden.
        int sex = MyApplication.getInstance().getLoginUser().getSex();
        if (sex == 1) {
            userNameGender.setImageResource(R.mipmap.t_icon_sex_man);
        } else if (sex == -1) {
            userNameGender.setVisibility(View.GONE);//防止出现要别的样式，还是给gone
        } else if (sex == 0) {//女
            userNameGender.setImageResource(R.mipmap.t_icon_sex_woman);
        }

        //所属
        String description = MyApplication.getInstance().getLoginUser().getDescription();
        // A null or whitespace-only description leaves the previous text; otherwise it is shown
        // after the localized A04_01_L001 label.
        if (description != null && !StringUtil.isEmpty(description.trim())) {
            tvZym.setText(InternationalizationHelper.getString(R.string.A04_01_L001) + description);
        }

        //签名
        String sign = MyApplication.getInstance().getLoginUser().getSignature();
        // Same rule as the description: blank signatures keep whatever text was there.
        if (sign != null && !StringUtil.isEmpty(sign.trim())) {
            tMeHomeAppSign.setText(sign);
        }
    }

    /**
     * 加载2u状态,vip状态
     */
    private void load2UInfo() {
        // Draws the VIP views from current local data first, then asks the server for fresher user
        // info.
        fillVipView();
        MediaHelper.loadUserInfo(getCurrentUserId(), new ILoader() {
            @Override
            public void onLoad(User user) {
                if (user == null) {
                    return;
                }
                // Saving must happen before updateVIp, because the dividend flags are read back
                // from UserSp; a null user leaves stored data and flags untouched.
                UserSp.getInstance(getCurrentContext()).saveUser(user);
                updateVIp();
            }

        });
    }

    private void fillVipView() {
        UserHelper.fillVipView(
                getCurrentContext(),
                mCircleProgressView,
                mCircleProgressView2,
                ivVIP);
    }

    /**
     * 我的相册
     */
    private void setCircle() {
        ViewGroup.LayoutParams layoutParams = firstPhotoView.getLayoutParams();
        // Each tile is a square of (screen width − x34dp) / 3. The cast applies to the difference,
        // then integer division truncates: 1080 − 102.5 = 977.5, cast to 977, divided by 3 gives
        // 325 px.
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getCurrentContext()) - getResources().getDimension(R.dimen.x34dp)) / 3;
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(getCurrentContext()) - getResources().getDimension(R.dimen.x34dp)) / 3;
        firstPhotoView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = secondPhotoView.getLayoutParams();
        layoutParams1.width = (int) (ScreenUtil.getScreenWidth(getCurrentContext()) - getResources().getDimension(R.dimen.x34dp)) / 3;
        layoutParams1.height = (int) (ScreenUtil.getScreenWidth(getCurrentContext()) - getResources().getDimension(R.dimen.x34dp)) / 3;
        secondPhotoView.setLayoutParams(layoutParams1);
        // The third tile sizes its RelativeLayout container rather than thirdPhotoView, since that
        // view sits inside it.
        ViewGroup.LayoutParams layoutParams2 = rl_third.getLayoutParams();
        layoutParams2.width = (int) (ScreenUtil.getScreenWidth(getCurrentContext()) - getResources().getDimension(R.dimen.x34dp)) / 3;
        layoutParams2.height = (int) (ScreenUtil.getScreenWidth(getCurrentContext()) - getResources().getDimension(R.dimen.x34dp)) / 3;
        rl_third.setLayoutParams(layoutParams2);

        // The lists are created before requestSpace so the callback always has somewhere to write.
        circleUrlList = new ArrayList<>();
        photoImageViewList = new ArrayList<>();
        photoImageViewList.add(firstPhotoView);
        photoImageViewList.add(secondPhotoView);
        photoImageViewList.add(thirdPhotoView);

        requestSpace();
    }

    private void requestSpace() {

        // Errors are ignored, so a failed request leaves the tiles exactly as they were.
        ChatInternetHelper.memoriesUser(getCurrentContext(),
                getCurrentUserId(), new RequestResult<List<PublicMessage>>() {
            @Override
            public void onSuccess(List<PublicMessage> publicMessageList) {
                // A null list changes nothing; an empty list still goes through filterImageUrl and
                // hides all tiles.
                if (publicMessageList != null) {
                    filterImageUrl(publicMessageList);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void showMyPhoto() {
        // Views already unbound; skip drawing.
        if (rl_third == null) {
            return;
        }
        if (circleUrlList != null && circleUrlList.size() > 0) {
            // size is min(post count, 3). With 2 posts, tiles 0 and 1 are filled and the loop
            // below hides tile 2.
            int size = 3;
            if (circleUrlList.size() <= 3) {
                size = circleUrlList.size();
            }
            for (int i = 0; i < size; i++) {
                TMineTimeImgView imgView = photoImageViewList.get(i);
                List<ImageBean> imageList = new ArrayList<>();
                imgView.setVisibility(View.VISIBLE);
                // The third tile's container is only ever switched to visible here.
                if (i == 2) {
                    rl_third.setVisibility(View.VISIBLE);
                }
                PublicMessage publicMessage = circleUrlList.get(i);
                // filterImageUrl already guarantees images, but the check keeps an empty image
                // list for a post without them rather than failing.
                if (publicMessage.getBody() != null && publicMessage.getBody().getImages() != null
                        && publicMessage.getBody().getImages().size() > 0) {
                    for (PublicMessage.Resource resource : publicMessage.getBody().getImages()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setOriginal(resource.getOriginalUrl());
                        imageBean.setThumbnail(resource.getThumbnailUrl());
                        imageList.add(imageBean);
                    }
                }
                // Each tile gets every image of its post, as original and thumbnail URL pairs.
                imgView.setList(imageList);
            }
            for (int i = size; i < photoImageViewList.size(); i++) {
                photoImageViewList.get(i).setVisibility(View.GONE);
            }
        } else {
            // No posts: all three tiles are hidden.
            for (TMineTimeImgView timeImgView : photoImageViewList) {
                timeImgView.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Clears the previous result, then keeps posts with at least one image, stopping additions at
     * three. For posts [text, img, img, text, img] it keeps indices 1, 2 and 4.
     */
    private void filterImageUrl(List<PublicMessage> list) {
        circleUrlList.clear();
        for (int i = 0; i < list.size(); i++) {
            PublicMessage publicMessage = list.get(i);
            if (publicMessage.getBody() != null && publicMessage.getBody().getImages() != null
                    && publicMessage.getBody().getImages().size() > 0) {
                if (circleUrlList.size() < 3) {
                    circleUrlList.add(publicMessage);
                }

            }
        }

        // Draws immediately, including the empty case, so stale tiles from a previous request are
        // replaced.
        showMyPhoto();
    }


    /**
     * Rebuilds the title bar whenever the base class asks for an action bar refresh.
     */
    @Override
    protected void notifyRefreshActionBar() {
        initActionbar();
    }

    private void initActionbar() {
        View personInfoActionBarView = loadActionBarMessageView();
        // The title text comes from localized key A04_01_T001.
        initTitleBarLTitleMsgRImg(InternationalizationHelper.getString("A04_01_T001"));
        initImproveInfo(personInfoActionBarView);
    }


    @OnClick({R.id.iv_qr, R.id.ll_time_img, R.id.ll_cards,
            R.id.ll_collect, R.id.ll_setting, R.id.ll_wealth, R.id.title_layout, R.id.t_me_home_circle_layout,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_wealth://我的资产
            {
                // Two app-wide flags are set before the assets web page opens, so the web screen
                // starts in the state they describe.
                MyApplication.getInstance().setNeedBack(1);

                MyApplication.getInstance().setAsset_circle1("0");

                TOpenWebFragment.start(this, "my_money", "index.html");
            }
            break;
            case R.id.ll_time_img:
            case R.id.t_me_home_circle_layout://tab 动态,我的相册
            {
                // Both the album row and the circle layout open the user's own timeline, passing
                // id, nickname, avatar URL and signature.
                TDiscoverFragment2.start(this, MyApplication.getInstance().getLoginUserId(), MyApplication.getInstance().getLoginUser().getNickName(), MyApplication.getInstance().getLoginUser().getAvatarUrl(),
                        MyApplication.getInstance().getLoginUser().getSignature());

            }
            break;

            case R.id.ll_setting: {//设置
                newIntent(GarlaFenTrancode.t_code_me_setting);
            }
            break;

            case R.id.ll_collect: {//我的收藏
                TNewCollectionFragment.start(this);
            }
            break;
            case R.id.ll_cards:
                // The cards row only shows a localized message and opens nothing.
                showToast(InternationalizationHelper.getString("A04_03_175"));
                break;

            case R.id.title_layout: {//头像
                TBasicPersonInfoFragment.start(getCurrentActivity());
            }
            break;

            case R.id.iv_qr://我的二维码
            {
                // The QR screen needs a bound phone; otherwise the click stops here and AppUtil
                // handles the prompt with the child fragment manager.
                if (!AppUtil.isBindPhone(getChildFragmentManager())) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Keys isgroup, userid, name and avatarurl describe a single user's code, not a
                // group's.
                bundle.putBoolean("isgroup", false);
                bundle.putString("userid", MyApplication.getInstance().getLoginUser().getUserId());
                bundle.putString("name", MyApplication.getInstance().getLoginUser().getNickName());
                bundle.putString("avatarurl", MyApplication.getInstance().getLoginUser().getAvatarUrl());
                newIntent(GarlaFenTrancode.t_code_user_qrcode, bundle);

            }
            break;
        }
    }

    /**
     * Runs on the main thread and redraws only the VIP views; the dividend flags are not touched.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ChangeVipStatusEvent message) {
        fillVipView();
    }
}
