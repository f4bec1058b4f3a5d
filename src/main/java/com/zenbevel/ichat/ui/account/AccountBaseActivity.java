/*
 * Base for account screens that each show one fragment in a shared layout. onCreate sets pan mode
 * for the soft keyboard and inflates the layout. It then wires the back button and a root tap that
 * hides the keyboard. Finally it asks the subclass for its fragment and places it in rlContent,
 * using the intent extras as the fragment's arguments.
 */
package com.zenbevel.ichat.ui.account;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.BaseActivity;

/**
 * 帐号模块相关的activity的base activity
 */
public abstract class AccountBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 软键盘弹出时平移窗口，不调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.layout_activity_fragment);

        findviewById(R.id.title_iv_back).setOnClickListener((view) -> {
            onBackClick(view);
            // finish runs after the hook, so a subclass can add work to the back press but cannot
            // cancel closing the screen.
            finish();
        });

        findviewById(R.id.ll_root).setOnClickListener((view)-> hideSoftInput());

        Fragment fragment = getContentFragment();
        if (fragment != null) {
            Bundle bundle = getIntent().getExtras();
            // The fragment always gets a non-null arguments Bundle, which is empty when the intent
            // has no extras.
            fragment.setArguments(bundle == null ? new Bundle() : bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.rlContent, fragment).commit();
        } else {
            // With no fragment the content area stays empty; the only effect is a warning in the
            // log.
            TLogUtils.w("AccountBaseActivity", "onCreate contentFragment is null");
        }
    }
    // 回退键点击,若需要在返回时候做处理可重写此方法
    protected void onBackClick(View view) { }

    /**
     * 获取子fragment
     *
     * @return
     */
    protected abstract Fragment getContentFragment();
}
