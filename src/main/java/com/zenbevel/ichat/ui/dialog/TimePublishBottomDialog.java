/*
 * Shows a full-width sheet of strings at the bottom of the screen where a single tap picks an
 * entry and closes it at once, with no confirm step. The constructor wraps the given array as
 * dataList. onViewCreated fills a TimeBottomAdapter with that list and wires the cancel button and
 * row taps to the listener, and onStart pins the window to the bottom with a transparent
 * background. The listener must be set before any row is tapped, because the row handler calls it
 * directly.
 */
package com.zenbevel.ichat.ui.dialog;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.dialog.adapter.TimeBottomAdapter;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.Arrays;
import java.util.List;

public class TimePublishBottomDialog extends DialogFragment {

    private RecyclerView recyclerview;
    private TextView tvSure;
    private List<String> dataList;
    private TimeBottomAdapter adapter;
    /**
     * Set through setSingleConfirmDialogInter; if it is still missing when the fragment is
     * restored, onCreate closes the sheet.
     */
    private SingleBottomDialogListener singleConfirmDialogInter;
    private String[] items;
    private Context context;

    public interface SingleBottomDialogListener {
        void click(String selectData,int  selectPosition);
        void cancel();
    }


    public void setSingleConfirmDialogInter(SingleBottomDialogListener singleConfirmDialogInter) {
        this.singleConfirmDialogInter = singleConfirmDialogInter;
    }

    /**
     * An empty array gives an empty list; this is the constructor the framework needs when it
     * recreates the fragment.
     */
    public TimePublishBottomDialog() {
        this(new String[0], null);
    }

    public TimePublishBottomDialog(String[] items,Context context) {
        // Arrays.asList wraps the array without copying it, so the list has a fixed size and later
        // writes to the array show up in it; a null array throws here.
        this.dataList = Arrays.asList(items);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the items and the listener went
        // with the caller, so the sheet closes.
        if (savedInstanceState != null && singleConfirmDialogInter == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog_singlebottom, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field named tvSure is bound to the tv_cancle view and given the cancel label;
        // tapping it calls the listener's cancel and then dismisses.
        tvSure = (TextView) view.findViewById(R.id.tv_cancle);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        adapter = new TimeBottomAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        adapter.setData(dataList);

        tvSure.setText(InternationalizationHelper.getString("A01_05_L004"));

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleConfirmDialogInter!=null){
                    singleConfirmDialogInter.cancel();
                }
                dismiss();
            }
        });
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // A row tap reports that row's text and index and closes the sheet. For example,
                // tapping index 2 of {"a","b","c"} sends ("c", 2).
                singleConfirmDialogInter.click(dataList.get(position),position);
                dismiss();
            }

            // Long presses and taps on views inside a row do nothing.
            @Override
            public void onItemLongClickListener(int position) {

            }

            @Override
            public void onItemViewClickListener(int position, int viewId) {

            }

            @Override
            public void onItemViewLongClickListener(int position, int viewId) {

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, once the dialog window exists: MATCH_PARENT width and bottom gravity
        // place the sheet along the bottom edge.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(p);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
    }



}
