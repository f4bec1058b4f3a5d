/*
 * Hosts one fragment per launch. The show methods park the fragment in a static field and start
 * this activity, and initView takes it from there into real_content. A second show call before the
 * new activity reaches initView overwrites the parked fragment. Every entry point except show
 * first checks the network; when it is down, it only toasts the error and starts nothing.
 */
package com.zenbevel.base.baseui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.zenbevel.base.R;
import com.zenbevel.base.app.AppInit;
import com.zenbevel.base.log.LogUtils;
import com.zenbevel.base.utils.NetWorkUtil;
import com.zenbevel.base.utils.ToastUtils;

public class CommonActivity extends BaseActivity implements LifecycleObserver {
    /**
     * Holds the fragment between the start call and the next instance's initView, where it is
     * cleared.
     */
    private static Fragment fragment;
    public static String SER_KEY = "SER_KEY";

    public static void show(Context context, Fragment fragment) {
        CommonActivity.fragment = fragment;
        context.startActivity(new Intent(context, CommonActivity.class));
    }

    public static void showFromFragment(Fragment from, Fragment to) {
        if (!NetWorkUtil.isNetworkAvailable(AppInit.getContext())) {
            ToastUtils.show(AppInit.getContext().getString(R.string.network_error));
            return;
        }
        CommonActivity.fragment = to;
        from.startActivity(new Intent(from.getActivity(), CommonActivity.class));

    }

    public static void showFromActivity(Activity from, Fragment to, Bundle bundle) {
        if (!NetWorkUtil.isNetworkAvailable(AppInit.getContext())) {
            ToastUtils.show(AppInit.getContext().getString(R.string.network_error));
            return;
        }
        CommonActivity.fragment = to;
        Intent intent = new Intent(from, CommonActivity.class);
        // The bundle becomes the activity's extras, not the fragment's arguments.
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    public static void showFromFragmentFroResult(Fragment from, Fragment to, int requestCode) {
        if (!NetWorkUtil.isNetworkAvailable(AppInit.getContext())) {
            ToastUtils.show(AppInit.getContext().getString(R.string.network_error));
            return;
        }
        CommonActivity.fragment = to;
        // Starting from the fragment routes the result back to that fragment's onActivityResult
        // with requestCode.
        from.startActivityForResult(new Intent(from.getActivity(), CommonActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initView() {
        super.initView();
        // Nothing is added when no fragment is parked or the container already holds one, as after
        // a restore.
        if (fragment == null || getSupportFragmentManager().findFragmentById(R.id.real_content) != null) {
            return;
        }
        // The static reference is cleared once taken, so a recreated activity keeps its restored
        // fragment instead of adding the same instance again.
        Fragment pending = fragment;
        fragment = null;
        getSupportFragmentManager().beginTransaction().replace(R.id.real_content, pending).commit();
        LogUtils.Log().i("显示的fragment：" + pending.getClass().getSimpleName());
    }
}
