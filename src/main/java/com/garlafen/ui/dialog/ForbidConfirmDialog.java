/*
 * Shows a single-button notice dialog built on BaseDialog; its confirm button dismisses the dialog
 * and then passes the click to an optional listener. Callers fill it through setters after
 * construction, which works because initView() runs in the constructor and finds every view the
 * setters touch. setAccId() also reveals an extra row that shows the id with a copy button.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.SystemUtil;
import com.media.ui.util.ScreenUtil;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.base.BaseDialog;

public class ForbidConfirmDialog extends BaseDialog {

    private TextView mTitleTv;
    private TextView tvConent;
    private Button mConfirmBtn;
    public ForbidConfirmDialog(Activity activity, View.OnClickListener clickListener) {
        RID = R.layout.dialog_forbid_confirm;
        mActivity = activity;
        initView();
        mConfirmBtn.setOnClickListener(v -> {
            mDialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mView.setBackgroundResource(R.drawable.rect_white_round12);
        mTitleTv = mView.findViewById(com.briribex.R.id.title);
        tvConent = mView.findViewById(com.kwad.sdk.R.id.content);
        // LinkMovementMethod lets ClickableSpans in content passed to setContent() respond to
        // taps.
        tvConent.setMovementMethod(LinkMovementMethod.getInstance());
        mConfirmBtn = mView.findViewById(R.id.btnConfirm);
    }

    @Override
    public BaseDialog show() {
        super.show();
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.rect_white_round12));
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width minus two x27dp margins; if that dimension resolves to 40 px,
        // a 1080 px screen gives 1000 px.
        params.width = (int) (ScreenUtil.getScreenWidth(mActivity) - mActivity.getResources().getDimension(R.dimen.x27dp) * 2);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return this;
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        } else {
            // An empty or null title hides the title view, and a later non-empty call sets the
            // text but does not make the view visible again.
            mTitleTv.setVisibility(View.GONE);
        }
    }

    public void setContent(CharSequence content) {
        tvConent.setText(content);
    }

    public void setConfirmText(String text) {
        // Empty or null text keeps the button label from the layout.
        if (!TextUtils.isEmpty(text)) {
            mConfirmBtn.setText(text);
        }
    }

    public void setAccId(String accId) {
        if (!TextUtils.isEmpty(accId)) {
            View lin = mView.findViewById(R.id.linLayout);
            lin.setVisibility(View.VISIBLE);
            TextView tvAccId = lin.findViewById(R.id.tvExtra);
            tvAccId.setText(InternationalizationHelper.getString("A04_01_L019") + accId);
            // The copy button copies the raw id without the localized prefix, and calling
            // setAccId() again replaces the earlier listener.
            lin.findViewById(R.id.ivCopy).setOnClickListener(v -> {
                SystemUtil.copyText(v.getContext(), accId);
            });
        }
    }
}
