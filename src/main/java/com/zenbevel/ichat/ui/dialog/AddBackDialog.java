/*
 * Shows a full-width bottom sheet for one user id with two choices: cancel, which notifies an
 * optional SingleBottomDialogListener and closes, and add to blacklist, which sends
 * ChatInternetHelper.addFriendToBlack for the stored id and closes at once. The context and id
 * arrive only through the two-argument constructor. The no-argument one, which the framework uses
 * when it recreates the fragment, leaves both null, and onCreate then closes the sheet. The layout
 * is inflated in onCreateView, wired in onViewCreated, and the window is sized and placed in
 * onStart. A custom show() adds the fragment with a commit that tolerates state loss.
 */
package com.zenbevel.ichat.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.fragments.card.internet.RequestResult;

import java.lang.reflect.Field;

public class AddBackDialog extends DialogFragment {
    /**
     * Used as the Activity for the blacklist request; it is cast there, so callers must pass an
     * Activity.
     */
    private Context context;
    private String userId;

    private TextView tv_cancle;
    private TextView tv_add_black;

    /**
     * Optional; only the cancel path notifies it, so a blacklist tap closes the sheet without
     * calling it.
     */
    private SingleBottomDialogListener singleConfirmDialogInter;

    public AddBackDialog() {
        this(null, null);
    }

    public AddBackDialog(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the user to block went with the
        // caller, so the sheet closes.
        if (savedInstanceState != null && userId == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog_singlebottom_add_back, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * 绑定xml组件
         */
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_add_black = (TextView) view.findViewById(R.id.tv_add_black);

        // Both labels come from the localized string table by key, replacing whatever text the
        // layout holds.
        tv_cancle.setText(InternationalizationHelper.getString("A01_05_L004"));
        tv_add_black.setText(InternationalizationHelper.getString("A02_03_L64"));

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleConfirmDialogInter != null) {
                    singleConfirmDialogInter.cancel();
                }
                dismiss();
            }
        });

        tv_add_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is sent and the sheet is dismissed right away without waiting; both
                // callbacks are empty, so neither success nor an error is shown from here.
                ChatInternetHelper.addFriendToBlack((Activity) context, userId, new RequestResult() {
                    @Override
                    public void onSuccess(Object obj) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });

                dismiss();
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
//        dialog全屏
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
/** 底部显示，设置dialog的位置 **/
        params.gravity = Gravity.BOTTOM;

        getDialog().getWindow().setAttributes(params);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
    }


    /**
     * 展示dialog
     *
     * @param fragmentManager
     * @param fragmentTag
     */
    @Override
    public void show(FragmentManager fragmentManager, String fragmentTag) {
        // Clears two private DialogFragment flags by reflection before adding itself; if a field
        // is not found, the exception is only printed and the add still goes ahead.
        try {
            Class c = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = c.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = c.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, fragmentTag);
        // commitAllowingStateLoss lets the sheet be added even after the host has saved its state,
        // where commit() would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void setSingleConfirmDialogInter(SingleBottomDialogListener singleConfirmDialogInter) {
        this.singleConfirmDialogInter = singleConfirmDialogInter;
    }

    public interface SingleBottomDialogListener {
        void click(String s, int position);

        void cancel();
    }

}
