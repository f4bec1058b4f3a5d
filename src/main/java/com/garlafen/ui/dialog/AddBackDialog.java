/*
 * A bottom-anchored DialogFragment offering cancel and add-to-blacklist actions for one user. Add
 * calls ChatInternetHelper.addFriendToBlack with the stored user id and result callback and then
 * dismisses; cancel tells the optional listener and dismisses. onStart stretches the window to
 * full width at the screen bottom with a transparent background. show resets two DialogFragment
 * flags by reflection and commits allowing state loss, and onDismiss drops the callback.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briribex.common.http.async.TAsyncResult;
import com.zenbevel.ichat.R;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.common.db.InternationalizationHelper;

import java.lang.reflect.Field;

public class AddBackDialog extends DialogFragment {

    private String userId;
    private Context context;
    /**
     * Handed to the blacklist request on add, then cleared in onDismiss.
     */
    private TAsyncResult result;
    private TextView tv_cancle, tv_add_black;
    /**
     * Only its cancel method is invoked in this class.
     */
    private SingleBottomDialogListener singleConfirmDialogInter;

    /**
     * The context must be an Activity, since the add click casts it to one.
     */
    public AddBackDialog(Context context, String userId, TAsyncResult result) {
        this.context = context;
        this.userId = userId;
        this.result = result;
    }

    /**
     * Leaves every field null; onCreate relies on the null userId to spot a system re-creation.
     */
    public AddBackDialog() {
        this(null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the user to block and the result
        // went with the caller, so the sheet closes.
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
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_add_black = view.findViewById(R.id.tv_add_black);
        tv_cancle.setText(InternationalizationHelper.getString("A01_05_L004"));
        tv_add_black.setText(InternationalizationHelper.getString("A02_03_L64"));
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleConfirmDialogInter != null) {
                    singleConfirmDialogInter.cancel();
                }
                dismiss();
            }
        });
        tv_add_black.setOnClickListener(view1 -> {
            // A non-Activity context throws ClassCastException here, before dismiss runs.
            ChatInternetHelper.addFriendToBlack((Activity) context, userId, result);
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽度为屏宽、靠近屏幕底部。
        final Window window = getDialog().getWindow();
        // Full width plus BOTTOM gravity makes the window sit as a sheet along the screen's lower
        // edge.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(com.cyranor.media.R.color.transparent)));

    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Reflection sets mDismissed and mShownByMe back to false on DialogFragment so each show
        // starts from the same flags; any reflection error is only printed and the show still goes
        // ahead.
        try {
            Class<?> superclass = null;
            superclass = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismiss = superclass.getDeclaredField("mDismissed");
            dismiss.setAccessible(true);
            dismiss.set(this, false);
            Field shown = superclass.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss does not throw when the host has already saved its state.
        transaction.commitAllowingStateLoss();
    }

    public void setSingleConfirmDialogInter(SingleBottomDialogListener singleConfirmDialogInter) {
        this.singleConfirmDialogInter = singleConfirmDialogInter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback is released before the dialog finishes closing; the add click passes it on
        // before calling dismiss.
        result = null;
        super.onDismiss(dialog);
    }

    public interface SingleBottomDialogListener {
        void cancel();

        void click(String value, int position);
    }
}
