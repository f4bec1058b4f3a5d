/*
 * Binds the header row at the top of the moments timeline: nickname, signature text, avatar, cover
 * image and, for some user ids, a likes summary and VIP badge. convert reads a TMomentsHeader off
 * the message and loads the cover through Glide. It then branches on the header's user id to
 * decide which extras show and whether a cover tap is reported. Clicks go through the owning
 * TTimeCircleAdapter, which getTTimeCircleAdapter reaches by casting. The likes summary reads
 * MyZanDao, so it reflects whatever likes are stored locally at bind time.
 */
package com.garlafen.fragments.moments.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.briribex.common.util.HttpUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.MyZan;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.moments.TMomentsHeader;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.MyZanDao;
import com.garlafen.fragments.moments.adapter.TTimeCircleAdapter;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.common.holder.TRecyclerViewHolder;
import com.garlafen.view.CircleProgressView;
import com.garlafen.ui.widget.headimage.THeadAvatarView;
import com.garlafen.utils.UserHelper;

import java.io.File;
import java.util.List;

public class TMomentsListHeaderViewHolder extends TRecyclerViewHolder<TBaseCommonAdapter, TBaseViewHolder, TMomentsMessage> {


    private THeadAvatarView img_avatar;
    private TextView tv_nickname;
    private RelativeLayout rl_cover;
    private TextView tv_content;
    public ImageView img_cover;
    public LinearLayout ll_zan;
    public THeadAvatarView img_last_zan;
    public TextView tv_num;
    public TextView tv_message;
    private CircleProgressView cpv;
    private CircleProgressView cpv2;
    private TextView ivVIP;

    public TMomentsListHeaderViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, TMomentsMessage data, int position, boolean isScrolling) {
        rl_cover = holder.getView(R.id.rl_cover);
        img_avatar = holder.getView(R.id.img_avatar);
        tv_nickname = holder.getView(R.id.tv_nickname);
        tv_content = holder.getView(R.id.tv_content);
        img_cover = holder.getView(R.id.img_cover);
        ll_zan = holder.getView(R.id.ll_zan);
        img_last_zan = holder.getView(R.id.img_last_zan);
        tv_num = holder.getView(R.id.tv_num);
        tv_message = holder.getView(R.id.tv_message);
        cpv = holder.getView(R.id.cpv);
        cpv2 = holder.getView(R.id.cpv2);
        ivVIP = holder.getView(R.id.iv_vip);
        // convert expects every message bound here to carry a non-null list header, since its
        // fields are read straight away.
        TMomentsHeader listHeader = data.getListHeader();
        tv_nickname.setText(listHeader.getNickName());
        tv_content.setText(listHeader.getContent());
        img_avatar.loadSingleHead(listHeader.getAvartarPath());
        String backgroundImagePath = listHeader.getBackGroundImagePath();
        // An empty path skips loading entirely, so the cover keeps whatever image the view already
        // holds.
        if (!TextUtils.isEmpty(backgroundImagePath)) {//封面图片
            // Remote addresses go straight to Glide; the placeholder and the error image are the
            // same default background, so a failed load looks the same as having no cover.
            if (HttpUtil.isURl(backgroundImagePath)) {
                Glide.with(holder.getContext()).load(backgroundImagePath).apply(new RequestOptions().placeholder(R.mipmap.timg_person_info_user_bg).error(R.mipmap.timg_person_info_user_bg)).into(img_cover);
            } else {
                // Local files use a per-user signature from TSpUser as part of the cache key, so
                // when that stored signature changes Glide reloads the file instead of reusing the
                // cached bitmap for the same path.
                Glide.with(holder.getContext()).load(new File(backgroundImagePath)).apply(new RequestOptions().placeholder(R.mipmap.timg_person_info_user_bg).signature(new ObjectKey(TSpUser.getInstance(holder.getContext()).getGlideSignature(listHeader.getUserId()))).error(R.mipmap.timg_person_info_user_bg)).into(img_cover);
            }

        }
        // There are four cases. The logged-in user's id and the id "0" both show likes and VIP and
        // report cover taps. Any other id hides likes and VIP and attaches no cover listener. A
        // null id hides them but still reports cover taps.
        if (listHeader.getUserId() != null) {
            if (listHeader.getUserId().equals(TCached.getInstance().getLoginUserId())) {
                img_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getTTimeCircleAdapter().getAdapterClickListener() != null) {
                            // The adapter's listener receives this row's position and the id of
                            // the tapped view.
                            getTTimeCircleAdapter().getAdapterClickListener().adpterClick(position, v.getId());
                        }
                    }
                });
                showZanPinglunTip(listHeader.getUserId());
                fillVipView();
            } else if (listHeader.getUserId().equals("0")) {
                showZanPinglunTip(listHeader.getUserId());
                fillVipView();
                img_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getTTimeCircleAdapter().getAdapterClickListener() != null) {
                            getTTimeCircleAdapter().getAdapterClickListener().adpterClick(position, v.getId());
                        }
                    }
                });
            } else {
                ll_zan.setVisibility(View.GONE);
                cpv.setVisibility(View.GONE);
                cpv2.setVisibility(View.GONE);
            }
        } else {
            ll_zan.setVisibility(View.GONE);
            cpv.setVisibility(View.GONE);
            cpv2.setVisibility(View.GONE);
            img_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getTTimeCircleAdapter().getAdapterClickListener() != null) {
                        getTTimeCircleAdapter().getAdapterClickListener().adpterClick(position, v.getId());
                    }
                }
            });
        }

    }

    private void fillVipView() {
        UserHelper.fillVipView(cpv.getContext(), cpv, cpv2, ivVIP);
    }

    private void showZanPinglunTip(String userId) {
        ll_zan.setVisibility(View.VISIBLE);
        // Likes come from the local database. With three stored likes, for example, the row shows
        // the first entry's avatar and "3" directly followed by the localized suffix. A null or
        // empty result hides the row.
        List<MyZan> myZans = MyZanDao.getInstance().queryZan();
        if (myZans != null && myZans.size() > 0) {
            ll_zan.setVisibility(View.VISIBLE);
            img_last_zan.loadSingleHead(myZans.get(0).getAvatarUrl());
            tv_num.setText(myZans.size() + InternationalizationHelper.getString("A03_01_L97"));
            tv_message.setText(InternationalizationHelper.getString("A03_01_T007"));
        } else {
            ll_zan.setVisibility(View.GONE);
        }
        // The listener is attached even while ll_zan is hidden. The cast requires the current
        // activity to be a GarlaFenMainActivity.
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("OpenALL", true);
                ((GarlaFenMainActivity) getTTimeCircleAdapter().getCurrentActivity()).openFragment(GarlaFenTrancode.t_code_circle_new_zan, bundle);
            }
        });
    }


    /**
     * Returns null when the adapter is any other type. The click handlers in this class call
     * methods on the result directly, so this holder relies on being owned by a
     * TTimeCircleAdapter.
     */
    protected TTimeCircleAdapter getTTimeCircleAdapter() {
        if (getAdapter() instanceof TTimeCircleAdapter) {
            return (TTimeCircleAdapter) getAdapter();
        }
        return null;
    }


}
