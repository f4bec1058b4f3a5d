package com.zenbevel.base.baseui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.zenbevel.base.R;
import com.zenbevel.base.utils.StatusBarUtil;

public abstract class BaseActivity extends BaseTYActivity {
    private static ProgressDialog progressDialog;

    /**
     * Kept final so subclasses hook in through initView, which runs only after ButterKnife has
     * bound their fields.
     */
    @Override
    protected final void initTYView() {
        super.initTYView();
        ButterKnife.bind(this);
        initView();
        // 修改状态栏
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.white), true);
    }

    protected void initView() {

    }

    /**
     * Every call replaces the one static dialog shared by all activities, so hideProgress reaches
     * only the latest.
     */
    public void showProgress(CharSequence message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "请稍后..." : message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
