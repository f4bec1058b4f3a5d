/*
 * Bottom popup that confirms sending a share to one friend or to several. It shows either the
 * friend's name and avatar or a six-column grid of the chosen friends. Both constructors inflate
 * the same layout through initView and fill the recipient area for their case. They then apply the
 * same window settings: full width, content height, focusable, a popup animation and a translucent
 * black background. Send and Cancel both call the caller's listener. A touch listener on the
 * content dismisses the window when a finger lifts above or below pop_layout.
 */
package com.zenbevel.ichat.ui.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.garlafen.fragments.chat.adapter.SelectHorizontalAdapter;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.List;

/**
 * 功能注释：分享弹窗
 */

public class ShareMessageDialog extends PopupWindow {
    private Button btnCancle, btnSend;
    private View mMenuView;
    private TextView tvName, tvTitle;
    private RelativeLayout popLayout;
    private TNineGridImageView imgHead;
    private TNineGridImageView imgHeadGroup;
    private SelectHorizontalAdapter selectHorizontalAdapter;
    private RecyclerView rc_friend;
    private RelativeLayout rl_single;

    /**
     * Single-recipient form. With a friend, the single row is shown and the grid hidden. With
     * null, both keep the visibility they were inflated with.
     */
    public ShareMessageDialog(Activity context, View.OnClickListener itemsOnClick, Friend friend) {
        super(context);
        initView(context);
        if (friend != null) {
            rl_single.setVisibility(View.VISIBLE);
            rc_friend.setVisibility(View.GONE);
            tvName.setText(friend.getNickName());
            // The avatar is drawn into the avatar_imgS view held in imgHeadGroup.
            AvatarHelper.showImageView(imgHeadGroup, friend);
        }
        // 设置按钮监听
        btnSend.setOnClickListener(itemsOnClick);
        // Send and Cancel share one listener, which must tell them apart by the clicked view.
        // Neither button dismisses the popup here.
        btnCancle.setOnClickListener(itemsOnClick);
        // 设置弹出窗口的内容视图
        this.setContentView(mMenuView);
        // 设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可获取焦点
        this.setFocusable(true);
        // 设置弹出窗口出现动画
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置弹出窗口的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外，则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // pop_layout's top and bottom are compared with the lift position. Example: with
                // pop_layout spanning 300 to 900, lifting at y 150 or 950 dismisses, while 500
                // does not.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    } else if (y > bottom) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on mMenuView, including presses and moves
                // that never dismiss.
                return true;
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView(Activity context) {
        // Inflated with a null root, so the layout's root parameters are not applied; the
        // constructors set size through setWidth and setHeight. All view fields are looked up
        // here, so this must run before either constructor uses them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_share_message, null);
        tvTitle = mMenuView.findViewById(R.id.tv_title);
        imgHead = mMenuView.findViewById(R.id.img_head);
        imgHeadGroup = mMenuView.findViewById(R.id.avatar_imgS);
        tvName = mMenuView.findViewById(R.id.tv_name);
        btnCancle = mMenuView.findViewById(R.id.btn_cancle);
        btnSend = mMenuView.findViewById(R.id.btn_send);
        popLayout = mMenuView.findViewById(R.id.pop_layout);
        rl_single = mMenuView.findViewById(R.id.rl_single);
        rc_friend = mMenuView.findViewById(R.id.rc_friend);

    }

    /**
     * Multi-recipient form. With a list, the single row is hidden and the friends appear in a
     * six-column grid via SelectHorizontalAdapter. A null list leaves both as inflated.
     */
    public ShareMessageDialog(Activity context, View.OnClickListener itemsOnClick, List<Friend> friendList) {
        super(context);
        initView(context);
        if (friendList != null) {
            rl_single.setVisibility(View.GONE);
            rc_friend.setVisibility(View.VISIBLE);
            selectHorizontalAdapter = new SelectHorizontalAdapter(context);
            selectHorizontalAdapter.setFriendList(friendList);
            rc_friend.setLayoutManager(new GridLayoutManager(context, 6));
            rc_friend.setAdapter(selectHorizontalAdapter);
        }
        // 设置按钮监听
        btnSend.setOnClickListener(itemsOnClick);
        btnCancle.setOnClickListener(itemsOnClick);
        // 设置弹出窗口的内容视图
        this.setContentView(mMenuView);
        // 设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可获取焦点
        this.setFocusable(true);
        // 设置弹出窗口出现动画
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置弹出窗口的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外，则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Same dismissal on lifting outside pop_layout as the single-friend constructor,
                // again consuming every touch.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    } else if (y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

}
