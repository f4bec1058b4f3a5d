/*
 * Shows a bottom sheet fragment listing the given strings, where tapping a row only marks a
 * selection and the confirm button reports it. onViewCreated wires the list, the adapter and both
 * buttons, and onStart stretches the window to full width at the bottom. The row click handler
 * stores the chosen text and position in fields that the confirm handler reads later. show is
 * overridden to add the fragment with a state-loss-tolerant commit.
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.adapter.SingleBottomAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SingleBottomSureDialog extends DialogFragment {

    private RecyclerView recyclerview;
    private SingleBottomAdapter adapter;
    private SingleBottomDialogListener singleConfirmDialogInter;
    private ArrayList<String> dataList;
    private Context context;
    private TextView tvSure;
    private TextView tv_cancle;
    /**
     * Until a row is tapped, selectString stays null and selectPosition stays 0, so confirming
     * without a selection reports null and 0.
     */
    private String selectString;
    private int selectPosition;

    /**
     * The no-argument constructor lets the fragment framework recreate the dialog. It gives an
     * empty list and a null context.
     */
    public SingleBottomSureDialog() {
        this(new ArrayList<>(), null);
    }

    public SingleBottomSureDialog(ArrayList<String> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog_singlebottom_sure, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tvSure = view.findViewById(R.id.tv_sure);
        recyclerview = view.findViewById(R.id.recyclerview);
        // Button captions come from InternationalizationHelper keys rather than layout text.
        tv_cancle.setText(InternationalizationHelper.getString("A01_05_L004"));
        tvSure.setText(InternationalizationHelper.getString("A01_03_B006"));
        adapter = new SingleBottomAdapter(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        adapter.setData(dataList);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional here; a null listener still lets both buttons close the
                // dialog.
                if (singleConfirmDialogInter != null) {
                    singleConfirmDialogInter.cancel();
                }
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleConfirmDialogInter != null) {
                    singleConfirmDialogInter.click(selectString, selectPosition);
                }
                dismiss();
            }
        });

        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The position is stored even when it is out of range, but the text only updates
                // for valid indexes. In a 3-item list, position 5 would leave the previous text in
                // place.
                selectPosition = position;
                if (dataList != null && position >= 0 && position < dataList.size()) {
                    selectString = dataList.get(position);
                }
                // Passes the tapped position to the adapter so it can mark the chosen row.
                adapter.setClickPosition(position);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window settings are applied in onStart because the dialog and its window exist by
        // then. A width of -1 is MATCH_PARENT.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = -1;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(com.cyranor.media.R.color.transparent)));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses reflection to set the private DialogFragment fields mDismissed and mShownByMe to
        // false. If either field cannot be found or set, the exception is printed and the fragment
        // is still added.
        try {
            Class<?> clz = Class.forName("androidx.fragment.app.DialogFragment");
            Field f = clz.getDeclaredField("mDismissed");
            f.setAccessible(true);
            f.set(this, false);

            f = clz.getDeclaredField("mShownByMe");
            f.setAccessible(true);
            f.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added even after the host's state has been
        // saved, where a plain commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    public interface SingleBottomDialogListener {
        void click(String text, int position);

        void cancel();
    }

    /**
     * The click handlers read this field at click time, so the listener can be set any time before
     * the user taps.
     */
    public void setSingleConfirmDialogInter(SingleBottomDialogListener inter) {
        this.singleConfirmDialogInter = inter;
    }
}
