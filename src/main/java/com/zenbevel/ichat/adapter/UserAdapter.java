/*
 * Fills one list row per User with avatar, nickname and a distance line measured from the device's
 * current location. A row view is inflated only when none is recycled, and its child views are
 * fetched through ViewHolder.get on each call.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.ViewHolder;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 用户适配器
 */
public class UserAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> mUsers;

    public UserAdapter(List<User> users, Context context) {
        mUsers = users;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the User at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_user, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(convertView);
        }

        TNineGridImageView avatarImageView = ViewHolder.get(convertView, R.id.avatar_img);
        TextView nickNameTv = ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView desTv = ViewHolder.get(convertView, R.id.des_tv);

        User user = mUsers.get(position);

        AvatarHelper.getInstance().displaySingleAvatarUrl(user.getUserId(), user.getAvatarUrl(),avatarImageView);

        // 处理距离
        double argLatitude = 0.0;
        double argLongitude = 0.0;
        if (null != user) {
            argLatitude = user.getLoc() == null ? 0.0 : user.getLoc().getLat();
            argLongitude = user.getLoc() == null ? 0.0 : user.getLoc().getLng();
        }

        double myLatitude = 0.0;
        double myLongitude = 0.0;
        // Device coordinates are taken only when both are non-zero; otherwise they stay 0.0 and
        // the fallback text is shown.
        if (MyApplication.getInstance().getLocationHelper().getLatitude() != 0.0 && MyApplication.getInstance().getLocationHelper().getLongitude() != 0.0) {
            myLatitude = MyApplication.getInstance().getLocationHelper().getLatitude();
            myLongitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        }

        // A distance needs all four values non-zero; e.g. a user on the equator, at latitude 0.0,
        // also gets the fallback text.
        if (argLatitude != 0.0 && argLongitude != 0.0 && myLatitude != 0.0 && myLongitude != 0.0) {
            double distance = DistanceUtil.getDistance(new LatLng(argLatitude, argLongitude), new LatLng(myLatitude, myLongitude));
            // The pattern ".##" keeps at most two decimals and requires no integer digit: 1234.567
            // becomes "1234.57", 12.0 becomes "12" and 0.5 becomes ".5".
            String distancestr = new DecimalFormat(".##").format(distance);
            // The number is placed between two localized strings, separated by single spaces.
            desTv.setText(InternationalizationHelper.getString("A03_01_L074") + " " + distancestr + " " + InternationalizationHelper.getString("A03_01_L075"));
        } else {
            desTv.setText(InternationalizationHelper.getString("A03_02_L030"));
        }

        nickNameTv.setText(user.getNickName());

        return convertView;
    }
}
