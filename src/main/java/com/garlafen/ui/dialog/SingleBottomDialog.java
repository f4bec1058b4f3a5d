/*
 * Shows a bottom sheet that lists options, built from plain strings or from ready-made
 * OperateSelectBean items, plus a cancel button. onViewCreated() hands the list to
 * BottomOperateAdapter. Tapping an item reports its title and position to the listener, while the
 * cancel button, back press or outside tap reports cancel(). show() is overridden to skip a second
 * add while the fragment is attached, and to add it with commitAllowingStateLoss().
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.BaseBottomDialogFragment;
import com.garlafen.bean.OperateSelectBean;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.adapter.BottomOperateAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 单按钮弹窗支持多个选择
 */

public class SingleBottomDialog extends BaseBottomDialogFragment {

    private TextView tvSure;
    private RecyclerView recyclerview;
    private BottomOperateAdapter adapter;
    private Context context;
    private SingleBottomDialogListener singleConfirmDialogInter;//选择结果接口
    private ArrayList<OperateSelectBean> dataList;

    private boolean showImg;//是否支持切换显示图片 默认不显示

    public SingleBottomDialog() {
        // No-argument form with an empty list and a null context, used when the framework
        // recreates the fragment.
        this(new ArrayList<String>(), null);
    }

    public SingleBottomDialog(ArrayList<String> strings, Context context) {
        this.context = context;
        buildDataList(strings);
        showImg = false;
    }

    public SingleBottomDialog(ArrayList<OperateSelectBean> strings, Context context,boolean showImg) {
        this.context = context;
        dataList = strings;
        this.showImg = showImg;
    }

    private void buildDataList(ArrayList<String> strings) {
        dataList = new ArrayList<>();
        for (String title : strings
        ) {
            // Each string becomes a bean with the string as its title and 0 as its second value.
            dataList.add(new OperateSelectBean(title, 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog_singlebottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSure = (TextView) view.findViewById(R.id.tv_cancle);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        adapter = new BottomOperateAdapter(dataList);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        tvSure.setText(InternationalizationHelper.getString("A01_05_L004"));
        tvSure.setOnClickListener(v -> {
            // The listener hears cancel() here; dismiss() does not trigger onCancel(), so this
            // button produces only one cancel call.
            if (singleConfirmDialogInter != null) {
                singleConfirmDialogInter.cancel();
            }
            dismiss();
        });

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            if (singleConfirmDialogInter != null) {
                // The title is read from dataList at the tapped position, the same list that was
                // given to the adapter.
                singleConfirmDialogInter.click(dataList.get(position).getTitle(), position);
            }
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(getContext().getResources().getColor(com.cyranor.media.R.color.transparent)));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (singleConfirmDialogInter != null) {
            singleConfirmDialogInter.cancel();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        //重复点击不增加弹框
        if (isAdded()) {
            return;
        }

        try {
            // DialogFragment's private mDismissed and mShownByMe flags are both set to false by
            // reflection before the fragment is added. If either field is not found, the error is
            // printed and the add still happens.
            Class<?> DialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissedField = DialogFragmentClass.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
            Field shownByMeField = DialogFragmentClass.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss() does not throw when the host state has already been saved, but
        // the add may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    public SingleBottomDialogListener getSingleConfirmDialogInter() {
        return singleConfirmDialogInter;
    }

    public void setSingleConfirmDialogInter(SingleBottomDialogListener singleConfirmDialogInter) {
        this.singleConfirmDialogInter = singleConfirmDialogInter;
    }


    @Override
    protected int getLayout() {
        return R.layout.custom_dialog_singlebottom;
    }

    public interface SingleBottomDialogListener {
        void click(String select, int position);//选中某项
        void cancel();//取消选中
    }
}
