/*
 * Shows a list of strings as a full-width sheet at the bottom of the screen, as a DialogFragment,
 * with a cancel button underneath. onViewCreated hands the constructor's list to a
 * SingleBottomAdapter and wires two paths. Tapping a row reports the row's text and position and
 * then dismisses. Tapping cancel reports cancel and then dismisses. The listener is optional and
 * set separately; while it is null, both taps only dismiss the dialog.
 */
package com.zenbevel.ichat.ui.dialog;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.dialog.adapter.SingleBottomAdapter;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

/*
 * 弹窗底部-单列的弹框
 */
public class SingleBottomDialog extends DialogFragment {
    private TextView tvSure;
    private RecyclerView recyclerview;
    private SingleBottomAdapter adapter;
    private ArrayList<String> dataList;
    private Context context;

    /**
     * This constructor chains to an empty list and a null context, so a recreated dialog shows no
     * rows.
     */
    public SingleBottomDialog() {
        this(new ArrayList<>(), null);
    }

    public SingleBottomDialog(ArrayList<String> dataList,Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog_singlebottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button with id tv_cancle acts as cancel, and its label is looked up by a key in
        // InternationalizationHelper.
        tvSure = view.findViewById(R.id.tv_cancle);
        recyclerview = view.findViewById(R.id.recyclerview);
        adapter = new SingleBottomAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        // The adapter gets this same list, so the position in a row click indexes dataList
        // directly.
        adapter.setData(dataList);
        tvSure.setText(InternationalizationHelper.getString("A01_05_L004"));
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleConfirmDialogInter!=null){
                    singleConfirmDialogInter.cancel();
                }
                // The listener runs first, so it sees the dialog while it is still attached.
                dismiss();
            }
        });
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (singleConfirmDialogInter!=null){
                    singleConfirmDialogInter.click(dataList.get(position),position);
                }
                dismiss();
            }

            // Long clicks and clicks on child views are ignored.
            @Override
            public void onItemLongClickListener(int position) {

            }

            @Override
            public void onItemViewClickListener(int position, int id) {

            }

            @Override
            public void onItemViewLongClickListener(int position, int id) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width and bottom gravity anchor the dialog to the screen's bottom edge.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class cls = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = cls.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);

            Field shown = cls.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Can stay null, in which case taps only dismiss the dialog.
     */
    private SingleBottomDialogListener singleConfirmDialogInter;

    public void setSingleConfirmDialogInter(SingleBottomDialogListener singleConfirmDialogInter) {
        this.singleConfirmDialogInter = singleConfirmDialogInter;
    }

    public interface SingleBottomDialogListener {
        void cancel();

        void click(String name, int position);
    }
}
