/*
 * Base for fragments hosted by a BaseTYActivity. onCreateView inflates getLayout and runs
 * initTYView and then needToDo, and onViewCreated follows with initData, so views are ready before
 * data loading starts. The title-bar helpers forward to the host activity, and each fragment keeps
 * a single progress dialog.
 */
package com.zenbevel.base.baseui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenbevel.base.baseui.activity.BaseTYActivity;
import com.zenbevel.base.baseui.listener.PermissionListener;
import com.zenbevel.base.utils.PermissionUtil;
import com.zenbevel.base.utils.ToastUtils;

import java.util.List;

public abstract class BaseTYFragment extends Fragment {

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // attachToRoot false leaves attaching to the framework, which adds the returned view to
        // the container itself.
        View inflate = inflater.inflate(getLayout(), container, false);
        // 在这里进行初始化view
        initTYView(inflate);
        ViewGroup parent = (ViewGroup) inflate.getParent();
        // The framework rejects a view that already has a parent, so one attached during
        // initTYView is detached first.
        if (parent != null) {
            parent.removeView(inflate);
        }
        needToDo();
        return inflate;
    }


    // leftText 为activity中显示的btn内容，isBack:true 点击左标题栏按钮 默认fragment退回
    protected void setLeftText(String leftText) {
        // The one-argument form always keeps the back action, so a tap finishes the host activity.
        getBaseActivity().setLeft(leftText, true);
    }

    protected void setLeftText(String leftText, boolean isBack) {
        getBaseActivity().setLeft(leftText, isBack);
    }

    // 隐藏标题栏
    protected void hideTitle(boolean isHide) {
        getBaseActivity().hideTitle(isHide);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public final BaseTYActivity getBaseActivity() {
        // The cast needs the host to be a BaseTYActivity; before attach or after detach,
        // getActivity returns null.
        return (BaseTYActivity) getActivity();
    }

    public void setRightClick(View.OnClickListener onClickListener, String text) {
        getBaseActivity().setRightClick(onClickListener, text);
    }

    protected abstract int getLayout();

    protected void initTYView(View inflate) {
    }

    protected void initData() {
    }

    protected void needToDo() {
    }

    /**
     * Each fragment keeps its own dialog; a second showProgress call first dismisses the one still showing.
     */
    private ProgressDialog progressDialog;

    public void showProgress(CharSequence message) {
        hideProgress();
        progressDialog = new ProgressDialog(getBaseActivity());
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "请稍后..." : message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the field also drops a dialog that was created but is no longer showing.
        progressDialog = null;
    }

    public void permissionRequest(String... permissions) {
        // The outcome is only reported by toast; callers are not told whether the permissions were
        // granted.
        PermissionUtil.newInstance().requestPermission(getBaseActivity(), new PermissionListener() {
            @Override
            public void onGranted(List<String> grantedList) {
                ToastUtils.show("权限获得成功");
            }

            @Override
            public void onDenied(List<String> deniedList) {
                ToastUtils.show("未获取相关权限，该功能无法正常使用");
            }
        }, permissions);
    }
}
