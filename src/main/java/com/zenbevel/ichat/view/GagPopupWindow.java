/*
 * Builds a full-screen popup of eight buttons for choosing a mute duration or cancelling. Labels
 * come from InternationalizationHelper by string key. All eight buttons share the one click
 * listener passed in, so the caller must tell them apart by view id. The window is focusable, uses
 * the Buttom_Popwindow animation style and is drawn over the alp_background colour.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

/*
 * Popup window offering the gag (mute) duration options.
 */
public class GagPopupWindow extends PopupWindow {
    private Button mCancelGag;
    private Button mNoGag;
    private Button mOneGag;
    private Button mTwoGag;
    private Button mThreeGag;
    private Button mFourGag;
    private Button mFiveGag;
    private Button mSixGag;
    private View mMenuView;


    /**
     * itemsOnClick is attached to every button as it is given. Nothing in this class dismisses the
     * window after a tap, so closing it is up to the caller's listener.
     */
    public GagPopupWindow(FragmentActivity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.gag_dialog, null);

        mCancelGag = (Button) mMenuView.findViewById(R.id.cancel_gag);
        mNoGag = (Button) mMenuView.findViewById(R.id.no_gag);
        mOneGag = (Button) mMenuView.findViewById(R.id.one_gag);
        mTwoGag = (Button) mMenuView.findViewById(R.id.two_gag);
        mThreeGag = (Button) mMenuView.findViewById(R.id.three_gag);
        mFourGag = (Button) mMenuView.findViewById(R.id.four_gag);
        mFiveGag = (Button) mMenuView.findViewById(R.id.five_gag);
        mSixGag = (Button) mMenuView.findViewById(R.id.six_gag);

        // Texts are set once, at construction, so they follow the language active when the window
        // is built.
        mCancelGag.setText(InternationalizationHelper.getString("A01_05_L004"));
        mNoGag.setText(InternationalizationHelper.getString("A02_05_L021"));
        mOneGag.setText(InternationalizationHelper.getString("A02_02_L059"));
        mTwoGag.setText(InternationalizationHelper.getString("A02_04_L143"));
        mThreeGag.setText(InternationalizationHelper.getString("A02_05_L024"));
        mFourGag.setText(InternationalizationHelper.getString("A02_05_L025"));
        mFiveGag.setText(InternationalizationHelper.getString("A02_05_L026"));
        mSixGag.setText(InternationalizationHelper.getString("A02_02_L047"));

        // Event monitor of an option
        mCancelGag.setOnClickListener(itemsOnClick);
        mNoGag.setOnClickListener(itemsOnClick);
        mOneGag.setOnClickListener(itemsOnClick);
        mTwoGag.setOnClickListener(itemsOnClick);
        mThreeGag.setOnClickListener(itemsOnClick);
        mFourGag.setOnClickListener(itemsOnClick);
        mFiveGag.setOnClickListener(itemsOnClick);
        mSixGag.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.alp_background));
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
