/*
 * Adds view binding, a white status bar and one progress dialog per activity on top of
 * BaseTYActivity, whose onCreate calls initTYView once the subclass layout is in place.
 */
package com.zenbevel.base.baseui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.zenbevel.base.R;
import com.zenbevel.base.utils.StatusBarUtil;

public abstract class BaseActivity extends BaseTYActivity {
    private ProgressDialog progressDialog;

    @Override
    protected final void initTYView() {
        super.initTYView();
        // Binding works here because BaseTYActivity.onCreate has already inflated the subclass
        // layout into the content frame.
        ButterKnife.bind(this);
        initView();
        // 修改状态栏
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.white), true);
    }

    protected void initView() {

    }

    /**
     * Each activity keeps its own dialog; a second call first dismisses the one still showing.
     */
    public void showProgress(CharSequence message) {
        hideProgress();
        progressDialog = new ProgressDialog(this);
        // A null or empty message falls back to the default text.
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "请稍后..." : message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        hideProgress();
        super.onDestroy();
    }

}
