/*
 * Shows a full-width sheet of strings at the bottom of the screen; tapping a row only marks it,
 * and the confirm button reports the choice. onViewCreated binds the views, fills the adapter with
 * dataList and wires three handlers. A row tap stores selectPosition and selectString and passes
 * the position to the adapter, confirm hands both values to the listener, and cancel calls the
 * listener's cancel; both buttons then dismiss. onStart sizes the window each time it becomes
 * visible, and show adds the fragment through its own transaction.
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

public class SingleBottomSureDialog extends DialogFragment {

    private RecyclerView recyclerview;
    private TextView tv_cancle ,tvSure;
    private ArrayList<String> dataList;
    private SingleBottomAdapter adapter;
    /**
     * Stays null until a row inside dataList is tapped, so confirming without a tap reports null
     * with position 0.
     */
    private String selectString;
    /**
     * Set on every row tap, even when the position falls outside dataList.
     */
    private int selectPosition;
    /**
     * Used only to build the list's layout manager; it is null when the no-argument constructor is
     * used.
     */
    private Context context;

    private SingleBottomDialogListener singleConfirmDialogInter;

    /**
     * Only the two buttons call these methods: click comes from confirm with the last tapped row,
     * and cancel comes from the cancel button.
     */
    public interface SingleBottomDialogListener {
        void click(String selectString,int  selectPosition);
        void cancel();
    }

    public void setSingleConfirmDialogInter(SingleBottomDialogListener singleConfirmDialogInter) {
        this.singleConfirmDialogInter = singleConfirmDialogInter;
    }

    /**
     * Gives an empty list and no context, so a fragment built this way shows no rows.
     */
    public SingleBottomSureDialog() {
        this(new ArrayList<>(), null);
    }

    /**
     * Keeps the caller's list by reference; the rows show its contents at the time the view is
     * created.
     */
    public SingleBottomSureDialog(ArrayList<String> dataList,Context context) {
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
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        tv_cancle.setText(InternationalizationHelper.getString("A01_05_L004"));
        tvSure.setText(InternationalizationHelper.getString("A01_03_B006"));

        adapter = new SingleBottomAdapter(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        adapter.setData(dataList);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleConfirmDialogInter!=null){
                    singleConfirmDialogInter.cancel();
                }
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional at both buttons; the dialog dismisses whether or not
                // one is set.
                if (singleConfirmDialogInter!=null){
                    singleConfirmDialogInter.click(selectString,selectPosition);
                }
                dismiss();
            }
        });
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                selectPosition = position;
                // The bounds check keeps a bad position from throwing. For example, position 5 in
                // a 3-item list updates selectPosition but leaves selectString at its earlier
                // value.
                if (dataList != null && position >= 0 && position < dataList.size()) {
                    selectString = dataList.get(position);
                }
                adapter.setClickPosition(position);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so its width becomes full screen, it sits at the bottom,
        // and a transparent background lets the layout's own shape show.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(p);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
    }


    // Adds the dialog with commitAllowingStateLoss so showing it after state is saved does not throw
    @Override
    public void show(FragmentManager manager, String tag) {

        try {
            // Sets DialogFragment's private dismissed and shown flags to false by reflection
            // before adding. If either field is missing, the exception is printed and the add
            // still goes ahead.
            Class cls = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissedField = cls.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = cls.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


}
