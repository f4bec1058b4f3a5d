/*
 * Builds the home screen's top cards from a list of HomeTopData, where each entry's own type code
 * picks both the inflated layout and the binding branch. Type 2 uses the banner item layout with
 * ViewHolderMoney, while types 0 and 1 share the banner time layout with ViewHolderTime. Binding
 * reads the logged-in user from TCached and writes fresh banner figures into TSpUser and
 * TSpAppCfg, keyed by the login user id, so a later bind without data can fall back to the stored
 * values. Card clicks are forwarded as positions to the listener from setClickListener. The click
 * handlers call it directly, so it needs to be set before a card can be tapped.
 * getRecyclerViewItem inflates, binds and measures a single card outside normal layout.
 */
package com.garlafen.fragments.apphome.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.NewsMediaBean;
import com.garlafen.bean.User;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.config.theme.TThemeDefault;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.drawer.ShadowBarLayout;
import com.garlafen.data.HomeTopData;
import com.garlafen.data.TAppHomeUserBean;
import com.garlafen.ui.apphome.HomeTopImagView;
import com.garlafen.ui.apphome.LinearLayoutRound10;
import com.garlafen.view.CircleProgressView;
import com.garlafen.ui.widget.headimage.THeadAvatarView;
import com.garlafen.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;

public class HomeTopAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, held by reference rather than copied. Each entry's getType() decides which
     * kind of card it becomes.
     */
    private List<HomeTopData> dataList;
    /**
     * Cast to Activity when image rows are bound, so the adapter needs to be built with an
     * Activity context.
     */
    private Context context;
    private AdapterOnItemClickListener clickListener;
    /**
     * Holds the avatar view of the most recently bound money card; it is overwritten on every type
     * 2 bind.
     */
    private THeadAvatarView tApphomeBannerImg1;

    public HomeTopAdapter(Context context, List<HomeTopData> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Swaps the list reference and redraws every card through notifyDataSetChanged, with no
     * per-item diff.
     */
    public void setDataList(List<HomeTopData> invitationLists) {
        dataList = invitationLists;
        notifyDataSetChanged();

    }

    public List<HomeTopData> getDataList() {
        return dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's own code, so the codes in the list must match those
        // onCreateViewHolder handles: 0, 1 and 2.
        return dataList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 inflate the same time layout and holder; only the binding step tells them
        // apart.
        if (viewType == 2) {
            View moneyView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.t_fragment_apphome_banner_item, parent, false);
            return new ViewHolderMoney(moneyView);
        } else if (viewType == 1) {
            View timeView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.t_fragment_apphome_banner_time, parent, false);
            return new ViewHolderTime(timeView);
        } else if (viewType == 0) {
            View timeView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.t_fragment_apphome_banner_time, parent, false);
            return new ViewHolderTime(timeView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Money card: the background comes from the current theme, and the avatar and accid depend
        // on the login state.
        if (getItemViewType(position) == 2) { // MONEY
            ViewHolderMoney viewHolder = (ViewHolderMoney) holder;
            tApphomeBannerImg1 = viewHolder.tApphomeBannerImg1;
            viewHolder.tApphomeBannerItemLayout.setBackground(context.getDrawable(TThemeDefault.getTheme().homeBannerBgResId));
            AppUtil.setButtonShadow(viewHolder.shadowWealth);
            User userInfo = TCached.getInstance().getLoginUser();
            // With no logged-in user, or with user status 0, the avatar loads with null and the
            // accid text is cleared. This way a recycled holder shows no earlier user's data.
            if (userInfo == null || MyApplication.getInstance().getUserStatus() == 0) {
                viewHolder.tApphomeBannerImg1.loadSingleHead(null);
                viewHolder.tvAccid.setText("");
            } else {
                viewHolder.tApphomeBannerImg1.loadSingleHead(userInfo.getAvatarUrl());
                // The theme's accid label is prepended and the result is parsed as HTML, so the
                // label itself may carry markup.
                String accidStr = TThemeDefault.getTheme().accidLabelInfo + userInfo.getAccid();
                viewHolder.tvAccid.setText(Html.fromHtml(accidStr));
            }

            // The bean may be null; onRefreshUserBanner then shows stored values instead of fresh
            // ones.
            TAppHomeUserBean userBean = dataList.get(position).getHomeUserBean();
            onRefreshUserBanner(viewHolder, userBean);
            // Each listener captures the position from this bind. A click reports that position,
            // not the holder's current adapter position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClickListener(position);
                }
            });

            // The invite row passes its own view id, so the listener can tell it apart from a
            // click on the whole card.
            viewHolder.llInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemViewClickListener(position, v.getId());
                }
            });
        } else if (getItemViewType(position) == 3) {// TIME
            ViewHolderTime viewHolderTime = (ViewHolderTime) holder;
            TextView tvHomeTopTitle = viewHolderTime.tvHomeTopTitle;
            TextView tvHomeTopType = viewHolderTime.tvHomeTopType;
            LinearLayout llBottom = viewHolderTime.llBottom;
            HomeTopImagView img_home_top = viewHolderTime.imgHomeTop;
            tvHomeTopType.setVisibility(View.GONE);
            tvHomeTopTitle.setText(InternationalizationHelper.getString("A05_01_L008"));
            List<String> imgs = dataList.get(position).getTimeImgs();
            img_home_top.setData((Activity) context, imgs);
        } else if (getItemViewType(position) == 1) {// TIME
            ViewHolderTime viewHolderTime = (ViewHolderTime) holder;
            TextView tvHomeTopTitle = viewHolderTime.tvHomeTopTitle;
            TextView tvHomeTopType = viewHolderTime.tvHomeTopType;
            LinearLayout llBottom = viewHolderTime.llBottom;
            HomeTopImagView img_home_top = viewHolderTime.imgHomeTop;

            // Type 1 treats the first image as this user's cover. A non-empty list saves it. A
            // null or empty list is replaced by a list holding only the cached cover, or by an
            // empty list if none was stored. Example: a bind with [a, b] saves a and shows both,
            // and a later bind with [] shows [a].
            List<String> imgs = dataList.get(position).getTimeImgs();
            if (imgs != null && imgs.size() > 0) {
                String timeCover = imgs.get(0);
                TSpAppCfg.getInstance(context).setHometimecover(TCached.getInstance().getLoginUserId(), timeCover);
            } else {
                // fall back to the last cached cover
                imgs = new ArrayList<>();
                String lc = TSpAppCfg.getInstance(context).getHomeTimeCover(TCached.getInstance().getLoginUserId());
                if (!TextUtils.isEmpty(lc)) {
                    imgs.add(lc);
                }
            }
            tvHomeTopTitle.setText(InternationalizationHelper.getString("A01_04_L010"));
            tvHomeTopType.setText(InternationalizationHelper.getString("A03_01_L081"));
            img_home_top.setData((Activity) context, imgs);

            // The bottom bar reports its view id, while the whole card reports only the position.
            llBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemViewClickListener(position, v.getId());
                }
            });
            viewHolderTime.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClickListener(position);
                }
            });
            AppUtil.setButtonShadow(viewHolderTime.shadowTime);
        } else if (getItemViewType(position) == 0) {
            ViewHolderTime viewHolderTime = (ViewHolderTime) holder;
            // Type 0 adds 7dp of right padding to the root and always hides the image strip, so
            // only the media row or the placeholder shows.
            viewHolderTime.sl_root.setPadding(0, 0, ScreenUtil.dp2px(context, 7), 0);
            TextView tvHomeTopTitle = viewHolderTime.tvHomeTopTitle;
            TextView tvHomeTopType = viewHolderTime.tvHomeTopType;
            ImageView img_icon = viewHolderTime.imgIcon;
            LinearLayout llBottom = viewHolderTime.llBottom;
            HomeTopImagView img_home_top = viewHolderTime.imgHomeTop;
            LinearLayoutRound10 llWemedia = viewHolderTime.llWemedia;

            NewsMediaBean newsMediaBean = dataList.get(position).getNewsMediaBean();
            img_home_top.setVisibility(View.GONE);

            // With at least one media item, the media row shows the list and the type text and
            // icon are cleared (resource 0). Otherwise the row is hidden and placeholder title,
            // type and empty-media icon are shown. The title is set only in the empty case, so
            // with media it keeps what the layout or an earlier bind left.
            if (newsMediaBean != null && newsMediaBean.getMediaList() != null && newsMediaBean.getMediaList().size() > 0) {
                llWemedia.setVisibility(View.VISIBLE);
                llWemedia.setData((Activity) context, newsMediaBean.getMediaList());
                tvHomeTopType.setText("");
                img_icon.setImageResource(0);
            } else {
                llWemedia.setVisibility(View.GONE);
                tvHomeTopTitle.setText(InternationalizationHelper.getString("A01_04_L110"));
                tvHomeTopType.setText(InternationalizationHelper.getString("A01_04_L111"));
                img_icon.setImageResource(R.mipmap.media_empty);
            }

            llBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemViewClickListener(position, v.getId());
                }
            });
            viewHolderTime.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClickListener(position);
                }
            });
            // The shadow is applied on every bind, after the card's contents are set.
            AppUtil.setButtonShadow(viewHolderTime.shadowTime);
        }
    }

    /**
     * 刷新HEAD BANNER
     *
     * @param viewHolder
     * @param user
     */
    private void onRefreshUserBanner(ViewHolderMoney viewHolder, TAppHomeUserBean user) {
        TextView tAppHomeTotalNumber = viewHolder.tAppHomeTotalNumber;
        TextView tvApphomeIntegral = viewHolder.tvApphomeIntegral;
        TextView tApphomeBannerText6 = viewHolder.tApphomeBannerText6;
        // mScore and isRead are read before the writes below overwrite the stored score, so mScore
        // is the score from the previous refresh. That order is what lets the red dot detect a
        // change.
        String mScore = TSpUser.getInstance(MyApplication.getContext()).getKeyIntergralValue(TCached.getInstance().getLoginUserId());
        int isRead = TSpAppCfg.getInstance(MyApplication.getContext()).
                getIntergralvalueRead(TCached.getInstance().getLoginUserId());
        // With a bean, every figure is saved under the login user id before the texts are set; the
        // human value is always stored as "0".
        if (user != null) {
            TSpUser.getInstance(MyApplication.getContext()).setTjTotalValue(TCached.getInstance().getLoginUserId(), user.getTotalInvitedNo());//总邀请人数
            TSpUser.getInstance(MyApplication.getContext()).setTj1Value(TCached.getInstance().getLoginUserId(), user.getYqTotalNo());
            TSpUser.getInstance(MyApplication.getContext()).setTj2Value(TCached.getInstance().getLoginUserId(), user.getEqTotalNo());
            TSpUser.getInstance(MyApplication.getContext()).setHumanValue(TCached.getInstance().getLoginUserId(), "0");

            TSpUser.getInstance(MyApplication.getContext()).setExpValue(TCached.getInstance().getLoginUserId(), user.getTotalGrowthValue());//成长值
            TSpUser.getInstance(MyApplication.getContext()).setKeyIntergralValue(TCached.getInstance().getLoginUserId(), user.getTotalScore());//当前积分
            TSpUser.getInstance(MyApplication.getContext()).setVipTitle(TCached.getInstance().getLoginUserId(), user.getVipTitle());
            // The VIP score pair is stored only when the next-level info has both need and reach;
            // otherwise the previously stored pair stays.
            if (user.getNextLevelInfo() != null) {
                if (user.getNextLevelInfo().getNeed() != null && user.getNextLevelInfo().getReach() != null) {
                    TSpUser.getInstance(MyApplication.getContext()).setVipScore(TCached.getInstance().getLoginUserId(),//vip经验值
                            user.getNextLevelInfo().getReach().getSameLevelNo());

                    TSpUser.getInstance(MyApplication.getContext()).setVipNextLevelScore(TCached.getInstance().getLoginUserId(),
                            user.getNextLevelInfo().getNeed().getSameLevelNo());//vip将要到达经验值
                }
            }
            TSpUser.getInstance(MyApplication.getContext()).setVipScore1(TCached.getInstance().getLoginUserId(),//vip经验值
                    user.getYqTotalNo());
            TSpUser.getInstance(MyApplication.getContext()).setVipNextLevelScore1(TCached.getInstance().getLoginUserId(),
                    user.getYqNeedNo());//vip将要到达经验值
            TSpUser.getInstance(MyApplication.getContext()).setVipScore2(TCached.getInstance().getLoginUserId(),//vip经验值
                    user.getEqTotalNo());
            TSpUser.getInstance(MyApplication.getContext()).setVipNextLevelScore2(TCached.getInstance().getLoginUserId(),
                    user.getEqNeedNo());//vip将要到达经验值
            // Labels are localized strings followed by ": " and the raw value from the bean.
            tAppHomeTotalNumber.setText(InternationalizationHelper.getString("A01_04_L006") + ": " + user.getTotalInvitedNo());
            tApphomeBannerText6.setText(InternationalizationHelper.getString("A01_04_L136") + ": " + user.getTotalGrowthValue());
            // The ternary binds before the concatenation. When BuildConfig.inChina is set, the
            // text is a fixed string with no score; otherwise it is the label plus ": " plus the
            // score.
            tvApphomeIntegral.setText(BuildConfig.inChina ? InternationalizationHelper.getString("FE_A_0000000303") : InternationalizationHelper.getString("A01_04_L106") + ": " + user.getTotalScore());

            // The red dot shows only when a stored score exists, the new score is non-empty and
            // not "0.00", and either the score changed or the read flag is not 1. Examples: stored
            // "10.00" and new "12.00" shows it. Stored "12.00", new "12.00" and isRead 1 hides it.
            // A new score of "0.00" always hides it.
            if (!TextUtils.isEmpty(mScore) && !TextUtils.isEmpty(user.getTotalScore()) && !user.getTotalScore().equals("0.00")) {
                if (!mScore.equals(user.getTotalScore()) || isRead != 1) {

                    viewHolder.rotRed.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rotRed.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rotRed.setVisibility(View.GONE);
            }
        } else {
            // With no bean, the dot is hidden and each text uses its stored value. A text whose
            // stored value is empty is left as it was.
            String tjTotalStr = TSpUser.getInstance(MyApplication.getContext()).getTjTotalValue(TCached.getInstance().getLoginUserId());
            String expStr = TSpUser.getInstance(MyApplication.getContext()).getExpValue(TCached.getInstance().getLoginUserId());
            viewHolder.rotRed.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tjTotalStr)) {
                tAppHomeTotalNumber.setText(InternationalizationHelper.getString("A01_04_L006") + ": " + tjTotalStr);
            }
            if (!TextUtils.isEmpty(expStr)) {
                tApphomeBannerText6.setText(InternationalizationHelper.getString("A01_04_L136") + ": " + expStr);
            }
            if (!TextUtils.isEmpty(mScore)) {
                tvApphomeIntegral.setText(BuildConfig.inChina ? InternationalizationHelper.getString("FE_A_0000000303") : InternationalizationHelper.getString("A01_04_L106") + ": " + mScore);
            }
        }

        //刷新VIP等级
        CircleProgressView cpv = viewHolder.cpv;
        // The VIP views are filled on both paths, after the stores above have been updated.
        CircleProgressView cpv2 = viewHolder.cpv2;
        TextView ivVip = viewHolder.ivVip;
        UserHelper.fillVipView(context, cpv, cpv2, ivVip);

    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so dataList must not be null.
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the time layout used by types 0, 1 and 3. Views are looked up once here, so
     * binding does no repeated findViewById calls.
     */
    class ViewHolderTime extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvHomeTopTitle;
        TextView tvHomeTopType;
        HomeTopImagView imgHomeTop;
        LinearLayoutRound10 llWemedia;
        LinearLayout llBottom;
        ShadowBarLayout shadowTime;
        LinearLayout sl_root;
        RelativeLayout rlTop;

        public ViewHolderTime(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvHomeTopType = (TextView) itemView.findViewById(R.id.tv_home_top_type);
            rlTop = itemView.findViewById(R.id.rl_top);
            imgHomeTop = (HomeTopImagView) itemView.findViewById(R.id.img_home_top);
            llWemedia = itemView.findViewById(R.id.ll_wemedia);
            tvHomeTopTitle = (TextView) itemView.findViewById(R.id.tv_home_top_title);
            llBottom = itemView.findViewById(R.id.ll_bottom);
            sl_root = itemView.findViewById(R.id.sl_root);
            shadowTime = itemView.findViewById(R.id.shadow_time);
        }
    }

    /**
     * Holder for the money card. The invite label text is set once at creation, not on each bind.
     */
    class ViewHolderMoney extends RecyclerView.ViewHolder {
        TextView tvApphomeIntegral;
        TextView tApphomeBannerText6;
        TextView tAppHomeTotalNumber;
        TextView tvAccid;
        LinearLayout llInvite;
        TextView tvInvite;
        CircleProgressView cpv;
        CircleProgressView cpv2;
        TextView ivVip;
        THeadAvatarView tApphomeBannerImg1;
        ShadowBarLayout shadowWealth;
        ImageView rotRed;
        LinearLayout tApphomeBannerItemLayout;
        FrameLayout tApphomeBannerHeadLayout;

        ViewHolderMoney(View view) {
            super(view);
            cpv = (CircleProgressView) view.findViewById(R.id.cpv);
            cpv2 = (CircleProgressView) view.findViewById(R.id.cpv2);
            tApphomeBannerImg1 = (THeadAvatarView) view.findViewById(R.id.t_apphome_banner_img_1);
            ivVip = (TextView) view.findViewById(R.id.iv_vip);
            tApphomeBannerHeadLayout = (FrameLayout) view.findViewById(R.id.t_apphome_banner_head_layout);
            tvApphomeIntegral = (TextView) view.findViewById(R.id.tv_apphome_integral);
            tApphomeBannerText6 = (TextView) view.findViewById(R.id.t_apphome_banner_text_6);
            tAppHomeTotalNumber = (TextView) view.findViewById(R.id.t_apphome_total_number);
            tvAccid = (TextView) view.findViewById(R.id.tvAccid);
            tvInvite = (TextView) view.findViewById(R.id.tvInvite);
            tvInvite.setText(InternationalizationHelper.getString("A01_04_L007"));
            llInvite = (LinearLayout) view.findViewById(R.id.ll_invite);
            rotRed = (ImageView) view.findViewById(R.id.rot_red);
            tApphomeBannerItemLayout = (LinearLayout) view.findViewById(R.id.t_apphome_banner_item_layout);
            shadowWealth = (ShadowBarLayout) view.findViewById(R.id.shadow_wealth);
        }
    }

    /**
     * Returns null when the recycler is null, has no layout manager or adapter, or when position
     * is at or past the item count. Otherwise it asks the recycler's own adapter for a fresh
     * holder, binds it, and measures it off screen. Binding a type 2 card this way still writes
     * preferences and replaces tApphomeBannerImg1.
     */
    public View getRecyclerViewItem(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return null;
        }
        if (recyclerView.getLayoutManager() == null || recyclerView.getAdapter() == null) {
            return null;
        }
        if (position >= recyclerView.getAdapter().getItemCount()) {
            return null;
        }
        int viewType = recyclerView.getAdapter().getItemViewType(position);
        RecyclerView.ViewHolder viewHolder = recyclerView.getAdapter().createViewHolder(recyclerView, viewType);
        recyclerView.getAdapter().onBindViewHolder(viewHolder, position);
        // The width is fixed to the recycler's measured width and the height is left unspecified,
        // so the item's content sets its height. The recycler must already be measured, or the
        // width is 0.
        viewHolder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return viewHolder.itemView;
    }

}
