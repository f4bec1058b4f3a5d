/*
 * Lets the user pick one string from a list shown in a full-width sheet at the bottom of the
 * screen. The given strings become the list that feeds a TimeBottomAdapter. Tapping a row reports
 * its text and position to SingleBottomDialogListener, the bottom button reports cancel(), and
 * either path then dismisses. The listener is set through setSingleConfirmDialogInter() and may be
 * null, in which case taps only close the sheet.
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.adapter.TimeBottomAdapter;

import java.util.Arrays;
import java.util.List;

public class TimePublishBottomDialog extends DialogFragment {
    private Context context;
    private RecyclerView recyclerview;
    private TextView tvSure;

    private List<String> dataList;
    private TimeBottomAdapter adapter ;
    private String[] items;

    public TimePublishBottomDialog() {
        // Used when the system recreates the fragment: an empty list and a null context.
        this(new String[0], null);
    }

    public TimePublishBottomDialog(String[] items, Context context) {
        // Arrays.asList wraps the array without copying, so later writes to its elements show in
        // the list; a null array throws.
        dataList = Arrays.asList(items);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the items and the listener went
        // with the caller, so the sheet closes.
        if (savedInstanceState != null && singleConfirmDialogInter == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_dialog_singlebottom, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field named tvSure is bound to tv_cancle and works as the cancel button.
        tvSure = view.findViewById(R.id.tv_cancle);
        recyclerview = view.findViewById(R.id.recyclerview);
        adapter = new TimeBottomAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        // The adapter is given the same list the click handler reads, so a row position maps
        // straight to dataList.get(position).
        adapter.setData(dataList);
        tvSure.setText(InternationalizationHelper.getString("A01_05_L004"));

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() is called before dismiss(), and only when a listener is set.
                if (singleConfirmDialogInter != null) {
                    singleConfirmDialogInter.cancel();
                }
                dismiss();
            }
        });
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (singleConfirmDialogInter != null) {
                    // For example, tapping the third row calls click(dataList.get(2), 2) and then
                    // closes the sheet.
                    singleConfirmDialogInter.click(dataList.get(position), position);
                }
                dismiss();
            }

            // Long clicks and clicks on views inside a row are ignored.
            @Override
            public void onItemLongClickListener(int position) {

            }

            @Override
            public void onItemViewClickListener(int position, int viewID) {

            }

            @Override
            public void onItemViewLongClickListener(int position, int viewID) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Full width with bottom gravity makes the dialog sit as a sheet along the bottom edge.
        // Its window background comes from the transparent color resource.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity= Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(com.cyranor.media.R.color.transparent)));
    }



    private SingleBottomDialogListener singleConfirmDialogInter;

    public void setSingleConfirmDialogInter(SingleBottomDialogListener singleConfirmDialogInter) {
        this.singleConfirmDialogInter = singleConfirmDialogInter;

    }

    public interface SingleBottomDialogListener {
        void cancel();

        void click(String des, int position);
    }
}
