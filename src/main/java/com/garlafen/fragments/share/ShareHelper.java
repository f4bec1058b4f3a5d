/*
 * Helpers for share screens. They fill the name, id and avatar views from either the logged-in
 * user or a given friend, set a layout's height in dp, and capture a view as a bitmap. The show
 * methods skip any view argument that is null, so a screen fills only the views it actually has.
 */
package com.garlafen.fragments.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class ShareHelper {

    public static void showUser(TextView tv_name,TextView tv_id, TNineGridImageView userHeadImageView) {
        // Requires a logged-in user, because the returned user is used without a null check.
        User user = MyApplication.getInstance().getLoginUser();
        if(tv_name!=null){
            tv_name.setText(user.getNickName());
        }
        if (tv_id !=null){
            // The id line is the localized label followed directly by the account id, with no
            // separator added here.
            tv_id.setText(InternationalizationHelper.getString("A04_01_L011") + user.getAccid());
        }
        if (userHeadImageView != null) {
            AvatarHelper.getInstance().displaySingleAvatarUrl(MyApplication.getInstance().getLoginUser().getUserId(), MyApplication.getInstance().getLoginUser().getAvatarUrl(), userHeadImageView);
        }
    }

    public static void showOrtherUser(TextView tv_name,TextView tv_id, TNineGridImageView userHeadImageView, Friend friend) {
        // A null friend leaves every view untouched.
        if (friend==null)return;
        if(tv_name!=null){
            tv_name.setText(friend.getShowName());
        }
        if (tv_id !=null){
            tv_id.setText(InternationalizationHelper.getString("A04_01_L011") + friend.getAccid());
        }
        if (userHeadImageView != null) {
            AvatarHelper.getInstance().displaySingleAvatarUrl(friend.getUserId(), friend.getAvatarUrl(), userHeadImageView);
        }
    }

    public static void setLayoutHeight(Context context, ViewGroup layout, int dp) {
        // The layout must already have LayoutParams, as it does once it is inflated or attached,
        // or the height assignment fails.
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // The height is given in dp and converted through ScreenUtil, so it scales with screen
        // density.
        lp.height = ScreenUtil.dp2px(context, dp);
        layout.setLayoutParams(lp);
    }

    public static Bitmap getSaveBitmap(Context mContext, View v) {
        //v 为要截取的区域
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
}
