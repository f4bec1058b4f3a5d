/*
 * Extends BaseTYFragment with view binding, access to the host's title bar, and navigation. Other
 * fragments open inside CommonActivity, activities open with a bundle as extras, and closing goes
 * through AppManager. initTYView binds the view, shows the title bar and then calls the initView
 * hook. BaseTYFragment runs needToDo after that and, once the view is created, initData. On
 * destroy, the request manager is asked to cancel by this fragment's class.
 */
package com.zenbevel.base.baseui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.zenbevel.base.app.AppManager;
import com.zenbevel.base.baseui.activity.BaseTYActivity;
import com.zenbevel.base.baseui.activity.CommonActivity;
import com.zenbevel.base.baseui.widget.TitleBar;
import com.zenbevel.base.http.manager.RequestFactory;

public abstract class BaseFragment extends BaseTYFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initTYView(View inflate) {
        super.initTYView(inflate);
        ButterKnife.bind(this, inflate);
        // Each new view resets the host's title bar to visible, undoing any earlier
        // hideTitle(true).
        hideTitle(false);
        // initView完成后，initData
        initView(inflate);
    }

    protected BaseTYActivity activity() {
        return getBaseActivity();
    }

    protected void setCenterTitle(String s) {
        TitleBar titleBar = getBaseActivity().getTitleBar();
        if (titleBar != null) {
            titleBar.setCenterTitle(s);
        }
    }

    protected void setImageRight(@DrawableRes int resource, View.OnClickListener onClickListener) {
        TitleBar titleBar = getBaseActivity().getTitleBar();
        if (titleBar != null) {
            titleBar.setImgRight(resource, onClickListener);
        }
    }

    // 开启fragment页面
    protected void startFragment(Fragment to) {
        CommonActivity.showFromFragment(this, to);
    }

    protected void startFragmentWithData(Fragment to, Bundle bundle) {
        // Arguments are set before the network check in showFromFragment, so they stay on the
        // target even when it is not shown.
        to.setArguments(bundle);
        CommonActivity.showFromFragment(this, to);
    }

    // 开启Activity界面
    public static void startActivity(Fragment from, Class<? extends Activity> to, Bundle bundle) {
        Intent intent = new Intent(from.getActivity(), to);
        intent.putExtras(bundle);
        // Started from the host activity, so any result goes to the activity rather than this
        // fragment.
        from.getActivity().startActivity(intent);
    }

    // 开启Activity界面
    public void startActivityForResult(Fragment from, Class<? extends Activity> to, Bundle bundle, int requestCode) {
        Intent intent = new Intent(from.getActivity(), to);
        intent.putExtras(bundle);
        // The intent is built from the given fragment's activity, but starting it from this
        // fragment sends the result to this fragment's onActivityResult.
        this.startActivityForResult(intent, requestCode);
    }

    /*
     * 跳转到下一个fragment，并返回结果
     * @param requestCode 发请求的tag
     */
    protected void startFragmentForResult(Fragment to, int requestCode) {
        CommonActivity.showFromFragmentFroResult(this, to, requestCode);
    }

    // 关闭当前页面
    public void finishActivity() {
        AppManager.getAppManager().finishActivity(getBaseActivity());
    }

    // 关闭当前页面，并向上一级页面传值
    public void finishActivity(int resultCode, Intent data) {
        if (getActivity() != null) {
            // The result must be set before finishing for the calling screen to receive it.
            getActivity().setResult(resultCode, data);
        }
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestFactory.getRequestManager().cancel(getClass());
    }

    // fragment中手动隐藏键盘
    public void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getBaseActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getBaseActivity().getWindow().getDecorView();
        IBinder token = v.getWindowToken();
        // The decor view has no token until it is attached to a window, and with HIDE_NOT_ALWAYS a
        // keyboard that was forced open stays.
        if (inputMethodManager.isActive() && token != null) {
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void initView(View inflate) {
    }
}
