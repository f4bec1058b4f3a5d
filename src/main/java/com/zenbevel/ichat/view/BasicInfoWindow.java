/*
 * Shows a popup of actions on another user: report, remark name, add to or remove from the
 * blacklist, cancel, delete and send as card. The constructor inflates the layout and sets every
 * label from InternationalizationHelper. It then lets showMessageByType pick the visible rows from
 * the user's friend record and aligns the labels by the persisted language. Finally it hands every
 * label's clicks to the caller's single listener and configures the popup. When the user is null
 * it returns right after setting the labels, so the content view, size, click listeners and touch
 * handling are never applied.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.Locale;

public class BasicInfoWindow extends PopupWindow {
    private View mMenuView;
    /**
     * These are the row containers whose visibility showMessageByType switches, while the
     * TextViews inside them carry the labels and click listeners.
     */
    LinearLayout llReport,llRemarkNameS,llAddBlacklist,llRemoveBlacklist,llBtnCancel,llDeleteTv,llSendCardView;
    private final TextView tv_report;
    private TextView sendCardView;
    private TextView setName;
    private TextView addBlackList;
    private TextView removeBlackList;
    private TextView cancel_attention;
    private TextView delete;
    /**
     * Holds the user whose friend record decides the rows. It is read only in showMessageByType,
     * so it must be stored before that call.
     */
    private User mUser;

    public BasicInfoWindow(FragmentActivity context, View.OnClickListener itemsOnClick, User mUser) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so the wrap-content width and height set on the
        // popup below decide its size.
        mMenuView = inflater.inflate(R.layout.popu_basicinfo, null);
        TFontSizeUtil.onReSizeFontSizeWithView(mMenuView);
        tv_report = (TextView) mMenuView.findViewById(R.id.tv_report);
        setName = (TextView) mMenuView.findViewById(R.id.set_remark_nameS);
        addBlackList=(TextView)mMenuView.findViewById(R.id.add_blacklist);
        removeBlackList=(TextView)mMenuView.findViewById(R.id.remove_blacklist);
        cancel_attention = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        delete = (TextView) mMenuView.findViewById(R.id.delete_tv);
        sendCardView = (TextView) mMenuView.findViewById(R.id.send_card_view);

        llReport = (LinearLayout) mMenuView.findViewById(R.id.ll_report);
        llRemarkNameS = (LinearLayout) mMenuView.findViewById(R.id.ll_remark_nameS);
        llAddBlacklist=(LinearLayout)mMenuView.findViewById(R.id.ll_add_blacklist);
        llRemoveBlacklist=(LinearLayout)mMenuView.findViewById(R.id.ll_remove_blacklist);
        llBtnCancel = (LinearLayout) mMenuView.findViewById(R.id.ll_btn_cancel);
        llDeleteTv = (LinearLayout) mMenuView.findViewById(R.id.ll_delete_tv);
        llSendCardView = (LinearLayout) mMenuView.findViewById(R.id.ll_send_card_view);
        // 设置按钮文字
        tv_report.setText(InternationalizationHelper.getString("A02_01_L042"));
        setName.setText(InternationalizationHelper.getString("A02_01_L043"));
        addBlackList.setText(InternationalizationHelper.getString("A02_01_L044"));
        removeBlackList.setText(InternationalizationHelper.getString("A02_01_L020"));
        cancel_attention.setText(InternationalizationHelper.getString("A02_01_L126"));
        delete.setText(InternationalizationHelper.getString("A02_01_L045"));
        // The send-card label joins two translated strings with a space.
        sendCardView.setText(InternationalizationHelper.getString("A03_01_B001") + " " + InternationalizationHelper.getString("A03_02_L001"));
        this.mUser = mUser;
        if(mUser == null){
            return;
        }
        showMessageByType();
        // The persisted language, looked up with the device language passed as the second
        // argument, sets the label alignment. "zh" and "tw" centre the labels, "en" left-aligns
        // them, and any other value keeps the layout's gravity. The cancel label keeps the
        // layout's gravity in every branch.
        if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("zh")){

            tv_report.setGravity(Gravity.CENTER);
            setName.setGravity(Gravity.CENTER);
            addBlackList.setGravity(Gravity.CENTER);
            removeBlackList.setGravity(Gravity.CENTER);
            delete.setGravity(Gravity.CENTER);
            sendCardView.setGravity(Gravity.CENTER);
            setName.setGravity(Gravity.CENTER);
        }else if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("en")  ){

            tv_report.setGravity(Gravity.LEFT);
            setName.setGravity(Gravity.LEFT);
            addBlackList.setGravity(Gravity.LEFT);
            removeBlackList.setGravity(Gravity.LEFT);
            delete.setGravity(Gravity.LEFT);
            sendCardView.setGravity(Gravity.LEFT);
            setName.setGravity(Gravity.LEFT);
        }else if(LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()).equals("tw")){

            tv_report.setGravity(Gravity.CENTER);
            setName.setGravity(Gravity.CENTER);
            addBlackList.setGravity(Gravity.CENTER);
            removeBlackList.setGravity(Gravity.CENTER);
            delete.setGravity(Gravity.CENTER);
            sendCardView.setGravity(Gravity.CENTER);
            setName.setGravity(Gravity.CENTER);
        }
        //设置按钮事件
        tv_report.setOnClickListener(itemsOnClick);
        setName.setOnClickListener(itemsOnClick);
        addBlackList.setOnClickListener(itemsOnClick);
        removeBlackList.setOnClickListener(itemsOnClick);
        cancel_attention.setOnClickListener(itemsOnClick);
        delete.setOnClickListener(itemsOnClick);
        sendCardView.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the vertical bounds of pop_layout are checked: lifting a finger above its
                // top or below its bottom closes the popup. With the menu spanning 400 to 900, a
                // release at y 300 or 950 dismisses and one at 600 does not. The horizontal
                // position is ignored, and returning true consumes every touch on the root view.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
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

    /**
     * Branches are tested in order, so a user who has both been blacklisted and been added to the
     * blacklist gets the been-blacklisted rows. The report row is shown and the cancel row hidden
     * in every branch.
     */
    private void showMessageByType() {

        // With no friend record, only report and add-to-blacklist show, the same rows as the
        // been-blacklisted branch and the fallback.
        if (mUser.getFriends() == null) {
            llReport.setVisibility(View.VISIBLE);
            llRemarkNameS.setVisibility(View.GONE);
            llAddBlacklist.setVisibility(View.VISIBLE);
            llRemoveBlacklist.setVisibility(View.GONE);
            llBtnCancel.setVisibility(View.GONE);
            llDeleteTv.setVisibility(View.GONE);
            llSendCardView.setVisibility(View.GONE);
        } else if(mUser.getFriends().getIsBeenBlack() == 1){//被拉黑
            llReport.setVisibility(View.VISIBLE);
            llRemarkNameS.setVisibility(View.GONE);
            llAddBlacklist.setVisibility(View.VISIBLE);
            llRemoveBlacklist.setVisibility(View.GONE);
            llBtnCancel.setVisibility(View.GONE);
            llDeleteTv.setVisibility(View.GONE);
            llSendCardView.setVisibility(View.GONE);

        }else if(mUser.getFriends().getBlacklist() == 1){//已加入黑名单
            llReport.setVisibility(View.VISIBLE);
            llRemarkNameS.setVisibility(View.GONE);
            llAddBlacklist.setVisibility(View.GONE);
            llRemoveBlacklist.setVisibility(View.VISIBLE);
            llBtnCancel.setVisibility(View.GONE);
            llDeleteTv.setVisibility(View.GONE);
            llSendCardView.setVisibility(View.GONE);

        }else if(mUser.getFriends().getStatus()==2 ||mUser.getFriends().getStatus()==4 ||mUser.getFriends().getStatus()==1){
            llReport.setVisibility(View.VISIBLE);
            llRemarkNameS.setVisibility(View.VISIBLE);
            llAddBlacklist.setVisibility(View.VISIBLE);
            llRemoveBlacklist.setVisibility(View.GONE);
            llBtnCancel.setVisibility(View.GONE);
            llDeleteTv.setVisibility(View.VISIBLE);
            llSendCardView.setVisibility(View.VISIBLE);

        }  else {
            llReport.setVisibility(View.VISIBLE);
            llRemarkNameS.setVisibility(View.GONE);
            llAddBlacklist.setVisibility(View.VISIBLE);
            llRemoveBlacklist.setVisibility(View.GONE);
            llBtnCancel.setVisibility(View.GONE);
            llDeleteTv.setVisibility(View.GONE);
            llSendCardView.setVisibility(View.GONE);
        }
    }
}
