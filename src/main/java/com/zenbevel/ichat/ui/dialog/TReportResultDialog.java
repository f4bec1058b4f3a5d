/*
 * Shows a centered, screen-sized report result dialog whose close text and close icon both dismiss
 * it and then notify the listener with position 0. The type chosen at construction picks the text:
 * type 1 replaces the result and content texts with localized strings, and any other type keeps
 * the layout's text. getLayout supplies the layout, and onStart sizes the window.
 */
package com.zenbevel.ichat.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.fragment.BaseDialogFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.adapter.AdapterOnItemClickListener;

public class TReportResultDialog extends BaseDialogFragment {


    @BindView(R.id.tv_close)
    TextView tvClose;

    @BindView(R.id.img_close)
    ImageView imgClose;

    private AdapterOnItemClickListener clickListener;
    /**
     * 0 by default; only the value 1 changes the displayed text.
     */
    private int type = 0;

    /**
     * With this constructor no listener is set, so if the system restores the fragment, onCreate
     * closes it.
     */
    public TReportResultDialog() {
    }

    public TReportResultDialog(int type, AdapterOnItemClickListener clickListener) {
        this.type = type;
        this.clickListener = clickListener;
    }

    /**
     * Leaves type at 0, so the layout's default texts show.
     */
    public TReportResultDialog(AdapterOnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the type and the listener went
        // with the caller, so the dialog closes.
        if (savedInstanceState != null && clickListener == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogFullWidth(true);

        if (type == 1) {
            TextView tv_content = view.findViewById(R.id.tv_content);
            TextView tv_result = view.findViewById(R.id.tv_result);

            tv_result.setText(InternationalizationHelper.getString("A04_03_1130"));
            tv_content.setText(InternationalizationHelper.getString("A04_03_1131"));

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width and height are set to the screen size from ScreenUtil, and ColorDrawable(0) makes
        // the window background fully transparent.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = ScreenUtil.getScreenWidth(getContext());
        p.height = ScreenUtil.getScreenHeight(getContext());
        window.setAttributes(p);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Both views run the same steps, dismiss first and then call the listener with 0, so the
     * caller learns the dialog closed but not which view was tapped.
     */
    @OnClick({R.id.tv_close, R.id.img_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                clickListener.onItemClickListener(0);
                break;
            case R.id.tv_close:
                dismiss();
                clickListener.onItemClickListener(0);
                break;
        }
    }

    /**
     * Supplies the layout resource that BaseDialogFragment asks for.
     */
    @Override
    protected int getLayout() {
        return R.layout.dialog_report_result;
    }
}
