/*
 * Shows a bottom-anchored, full-width, non-cancelable fragment dialog with a localized message and
 * agree and cancel labels, while touches outside it still reach the window behind. show is
 * overridden to reset two internal DialogFragment fields through reflection and to commit with
 * state loss allowed, so it does not fail after the host has saved its state. onClick dismisses
 * the dialog and then reports the choice to a WebDialog.AgreeClickListener.
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.common.db.InternationalizationHelper;

import java.lang.reflect.Field;

public class Welcom2Dialog extends DialogFragment implements View.OnClickListener {

    TextView tvAgree, tvCancle;
    private Context mContext;
    private WebDialog.AgreeClickListener listener;


    /**
     * Used when the fragment is recreated through its empty constructor; listener stays null in
     * that case.
     */
    public Welcom2Dialog() {
    }

    /**
     * The stored context is replaced by getContext() in onCreateView.
     */
    public Welcom2Dialog(Context mActivity, WebDialog.AgreeClickListener listener) {
        mContext = mActivity;
        this.listener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_welcom2, container, false);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvCancle = view.findViewById(R.id.tv_cancle);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(InternationalizationHelper.getString("A01_01_L100"));
        mContext = getContext();
        initView();
        return view;
    }

    private void initView() {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets the private mDismissed and mShownByMe flags to false before adding, so values
        // left by an earlier show or dismiss do not carry over. If the reflection throws, the
        // exception is printed and the transaction still runs.
        try {
            // 反射重置本弹窗的 mDismissed、mShownByMe 字段
            Class cl = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = cl.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = cl.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction fts = manager.beginTransaction();
        fts.add(this, tag);
        //报错"follows onSaveInstance"使用
        fts.commitAllowingStateLoss();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied here because the dialog and its window exist by onStart, and
        // they are reapplied on every start.
        Window window = getDialog().getWindow();
        //设置dialog的位置在底部
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        //设置dialog的宽度为当前手机屏幕的宽度
        params.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(params);
        setCancelable(false);
        //取消背景变暗
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //外部区域的触摸事件交给后面的窗口处理
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        //接收窗口外部的触摸事件
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Uses mContext, which onCreateView set from getContext().
        window.setBackgroundDrawable(mContext.getDrawable(R.color.transparent));

    }

    //监听点击事件
    @Override
    public void onClick(View v) {
        // Dismisses first and then calls the listener, which comes from the two-argument
        // constructor.
        int id = v.getId();
        if (id == R.id.tv_agree) {
            this.dismiss();
            listener.agree();
        } else if (id == R.id.tv_cancle) {
            this.dismiss();
            listener.disAgree();
        }
    }


}
