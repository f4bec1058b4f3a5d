/*
 * Fills a VIP badge TextView and two CircleProgressView rings from VIP scores that UserSp keeps
 * for the login user. All three views are hidden when no one is logged in or when AppconfigSp has
 * the VIP progress turned off. With no VIP title, the badge hides and each ring shows its own
 * score-to-next-level percentage in fixed colours. With a title, only the first ring is shown,
 * drawn with the main score percentage in that title's gradient colours, and the title's drawable
 * is placed below the badge text.
 */
package com.garlafen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.garlafen.view.CircleProgressView;

public class UserHelper {

    public static void fillVipView(Context mContext, CircleProgressView progress1, CircleProgressView progress2, TextView vip) {
        // Non-short-circuit | evaluates all three checks; any null view ends the call before the
        // others are touched.
        if ((progress1 == null)
                | (vip == null) | (progress2 == null)) {
            return;
        }
        // 未登录时不显示
        if (!LoginHelper.isLogin()) {
            vip.setVisibility(View.GONE);
            progress1.setVisibility(View.GONE);
            progress2.setVisibility(View.GONE);
            return;
        }
        // Passes true as the default, so the rings are shown unless the setting is stored as
        // false.
        if (!AppconfigSp.getInstance(mContext).getIsshowvipprogress(true)) {
            progress1.setVisibility(View.GONE);
            progress2.setVisibility(View.GONE);
            vip.setVisibility(View.GONE);
            return;
        }
        String vipTitle = UserSp.getInstance(MyApplication.getContext()).getVipTitle(MyApplication.getInstance().getLoginUserId(), "");
        String vipScore = UserSp.getInstance(MyApplication.getContext()).getVipScore(MyApplication.getInstance().getLoginUserId(), "");
        String vipNextLevelScore = UserSp.getInstance(MyApplication.getContext()).getVipNextLevelScore(MyApplication.getInstance().getLoginUserId(), "");

        String vipScore1 = UserSp.getInstance(MyApplication.getContext()).getVipScore1(MyApplication.getInstance().getLoginUserId(), "");
        String vipNextLevelScore1 = UserSp
                .getInstance(MyApplication.getContext()).getVipNextLevelScore1(
                        MyApplication.getInstance().getLoginUserId(), "");

        String vipScore2 = UserSp.getInstance(MyApplication.getContext()).getVipScore2(MyApplication.getInstance().getLoginUserId(), "");
        String vipNextLevelScore2 = UserSp.getInstance(MyApplication.getContext()).getVipNextLevelScore2(MyApplication.getInstance().getLoginUserId(), "");

        // Empty values default to 0 out of 1, giving 0. value1 is score / next level * 100,
        // truncated: 45 of 60 gives 75. These parses sit outside any try, so a non-numeric value
        // throws out of this method, and 0 of "0" gives NaN, which the int cast turns into 0.
        if (TextUtils.isEmpty(vipScore)) {
            vipScore = "0";
        }
        if (TextUtils.isEmpty(vipNextLevelScore)) {
            vipNextLevelScore = "1";
        }
        int value1 = (int) ((Float.parseFloat(vipScore) / Float.parseFloat(vipNextLevelScore)) * 100);
        if (TextUtils.isEmpty(vipTitle)) {

            vip.setVisibility(View.GONE);
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.VISIBLE);
            progress1.setCircleRingColor(mContext.getResources().getColor(R.color.color_42A67F));
            progress2.setCircleRingColor(mContext.getResources().getColor(R.color.color_A0E03B));

            // Defaults are score 0 with next levels 100 and 1500: 30 of 100 gives 30, and 300 of
            // 1500 gives 20. A ring whose value is 0 or NaN (0 of 0) is hidden. All parsing
            // happens before any view change in the try, so a parse failure leaves both rings
            // visible with no new percentage.
            float value11;
            float value12;
            try {
                if (TextUtils.isEmpty(vipScore1)) {
                    vipScore1 = "0";
                }
                if (TextUtils.isEmpty(vipNextLevelScore1)) {
                    vipNextLevelScore1 = "100";
                }
                if (TextUtils.isEmpty(vipScore2)) {
                    vipScore2 = "0";
                }
                if (TextUtils.isEmpty(vipNextLevelScore2)) {
                    vipNextLevelScore2 = "1500";
                }
                value11 = Float.parseFloat(vipScore1)
                        * 100f
                        / Float.parseFloat(vipNextLevelScore1);
                value12 = Float.parseFloat(vipScore2)
                        * 100f
                        / Float.parseFloat(vipNextLevelScore2);
                if (value12 == 0 || Float.isNaN(value12)) {
                    progress2.setVisibility(View.GONE);
                } else {
                    progress2.setVisibility(View.VISIBLE);
                    progress2.setPercentData(value12, new DecelerateInterpolator());
                }
                if (value11 == 0 || Float.isNaN(value11)) {
                    progress1.setVisibility(View.GONE);
                } else {
                    progress1.setVisibility(View.VISIBLE);
                    progress1.setPercentData(value11, new DecelerateInterpolator());
                }
            } catch (Exception e) {
                //忽略数字格式异常
            }
            // The badge is hidden, but any drawable left from an earlier call with a title is
            // cleared as well.
            vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            vip.setVisibility(View.VISIBLE);
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.GONE);
            // Each known title sets the ring colours, animates value1 with a decelerating
            // interpolator and puts its icon at the bottom of the badge. An unknown title leaves
            // the badge and ring visible with no colours, percentage or icon set, so whatever they
            // showed before stays.
            switch (vipTitle) {
                //添加VIP背景颜色

                case "VIP3":
                    int[] colors1 = {mContext.getResources().getColor(R.color.color_FFDA0A), mContext.getResources().getColor(R.color.color_FFC900)};
                    progress1.setCircleRingColors(colors1);
                    progress1.setPercentData(value1, new DecelerateInterpolator());
                    vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, R.mipmap.vip_v3));
                    break;
                case "VIP2":
                    // VIP2 passes three colours, the last two equal.
                    int[] colors = {mContext.getResources().getColor(R.color.color_FFD600), mContext.getResources().getColor(R.color.color_FF7001), mContext.getResources().getColor(R.color.color_FF7001)};
                    progress1.setCircleRingColors(colors);
                    progress1.setPercentData(value1, new DecelerateInterpolator());
                    vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, R.mipmap.vip_v2));
                    break;
                case "VIP1":
                    int[] colors0 = {mContext.getResources().getColor(R.color.color_FF03DF), mContext.getResources().getColor(R.color.color_BE02F5)};
                    progress1.setCircleRingColors(colors0);
                    progress1.setPercentData(value1, new DecelerateInterpolator());
                    vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, R.mipmap.vip_v1));
                    break;
                case "VIP":
                    int[] gradientColors = {mContext.getResources().getColor(R.color.color_58DAFF), mContext.getResources().getColor(R.color.color_00DFFC)};
                    progress1.setCircleRingColors(gradientColors);

                    progress1.setPercentData(value1, new DecelerateInterpolator());
                    vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, R.mipmap.vip_v));
                    break;
                // FV and CV use the same two colours and differ only in icon; FV sets the
                // percentage before the colours.
                case "FV":
                    int[] colors2 = {mContext.getResources().getColor(R.color.color_15EACB), mContext.getResources().getColor(R.color.color_00D8BD)};
                    progress1.setPercentData(value1, new DecelerateInterpolator());
                    progress1.setCircleRingColors(colors2);
                    vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, R.mipmap.vip_fv));
                    break;
                case "CV":
                    int[] colors3 = {mContext.getResources().getColor(R.color.color_15EACB), mContext.getResources().getColor(R.color.color_00D8BD)};
                    progress1.setCircleRingColors(colors3);
                    progress1.setPercentData(value1, new DecelerateInterpolator());
                    vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, R.mipmap.vip_cv));
                    break;
            }
        }
    }
}
