/*
 * Shows the outcome of a report in a transparent dialog fragment sized to the whole screen, with
 * one of two text pairs chosen by type. Both close views dismiss it and then notify the
 * AdapterOnItemClickListener. The layout comes from getLayout(), and the views are bound in
 * onViewCreated().
 */
package com.garlafen.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.BaseDialogFragment;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.db.InternationalizationHelper;

public class TReportResultDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Type 1 selects the second text pair; 0 or any other value selects the default pair.
     */
    private int type = 0;

    /**
     * Lets the system recreate the fragment; onCreate() then closes it because no listener is set.
     */
    public TReportResultDialog() {
    }

    public TReportResultDialog(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TReportResultDialog(int type, AdapterOnItemClickListener clickListener) {
        this.type = type;
        this.clickListener = clickListener;
    }
    private AdapterOnItemClickListener clickListener;

    @Override
    protected int getLayout() {
        return R.layout.dialog_report_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the type and the listener went
        // with the caller, so the dialog closes.
        if (savedInstanceState != null && clickListener == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogFullWidth(true);
        imgClose = view.findViewById(R.id.img_close);
        tvClose = view.findViewById(R.id.tv_close);
        imgClose.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvresult = view.findViewById(R.id.tv_result);
        tvClose.setText(InternationalizationHelper.getString("A03_05_L051"));

        if (type == 1) {
            tvresult.setText(InternationalizationHelper.getString("A04_03_1130"));
            tvContent.setText(InternationalizationHelper.getString("A04_03_1131"));
        } else {
            tvresult.setText(InternationalizationHelper.getString("A02_03_88"));
            tvContent.setText(InternationalizationHelper.getString("A02_03_89"));
        }
    }

    ImageView imgClose;
    TextView tvClose;

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        // The window takes the full screen width and height, and its transparent background leaves
        // only the layout's own drawing visible.
        p.width = ScreenUtil.getScreenWidth(getContext());
        p.height = ScreenUtil.getScreenHeight(getContext());
        dialogWindow.setAttributes(p);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.tv_close:
                dismiss();
                // Called after dismiss() with the fixed position 0. There is no null check, so the
                // listener must have been set.
                clickListener.onItemClickListener(0);
                break;
        }
    }

}
