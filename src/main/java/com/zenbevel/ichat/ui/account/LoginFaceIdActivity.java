/*
 * Shows LoginFaceIdFragment on a dark screen, passing account, nick and hasPassword (0 when the
 * intent lacks it) from the launching intent as fragment arguments. The immersion bar is set up
 * before setContentView with the same dark colour as the root background. The back icon finishes
 * the activity, and every click is then also passed on to BaseActivity's onClick.
 */
package com.zenbevel.ichat.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class LoginFaceIdActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout ll_root;
    FrameLayout fl_parent;
    int hasPassword;
    ImageView title_iv_back;
    String nick;
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
        setContentView(R.layout.activity_fragment);
        ll_root = (LinearLayout) findviewById(R.id.ll_root);
        title_iv_back = (ImageView) findviewById(R.id.title_iv_back);
        title_iv_back.setOnClickListener(this);
        ll_root.setBackgroundColor(getResources().getColor(R.color.color_ff0d0d0d));
        title_iv_back.setImageResource(R.mipmap.icon_back_white_circle);
        hasPassword=getIntent().getIntExtra("hasPassword",0);
        account=getIntent().getStringExtra("account");
        nick=getIntent().getStringExtra("nick");
        LoginFaceIdFragment registeFaceIdSecondFragment=new LoginFaceIdFragment(this);
        Bundle bundle=new Bundle();
        bundle.putString("account",account);
        bundle.putString("nick",nick);
        bundle.putInt("hasPassword",hasPassword);
        registeFaceIdSecondFragment.setArguments(bundle);
        // commit only schedules the transaction, so the fragment is attached after onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.rlContent, registeFaceIdSecondFragment).commit();

    }


    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_ff0d0d0d)
                .autoDarkModeEnable(true)
                .init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
        }
        // Runs for every clicked view, including after the back icon has called finish.
        super.onClick(v);
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

}
