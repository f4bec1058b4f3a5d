/*
 * Shows an account screen whose action bar title comes from a localized string, and sends two
 * clickable rows to other fragments. The password row opens TFindPwdFragment and the
 * cancel-account row opens TCancelAccountFragment. Clicks reach onClick through
 * TAccountFragment_ViewBinding, which wires both row ids to it.
 */
package com.garlafen.fragments.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.TFindPwdFragment;

public class TAccountFragment extends EasyFragment {
    /**
     * Opens this screen by passing its code to the calling fragment's newIntent.
     */
    public static void start(EasyFragment fragment) {
        fragment.newIntent(GarlaFenTrancode.t_code_account);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_account;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar is set up only after the base class has handled the created view.
        notifyRefreshActionBar();

    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_179"));
    }

    @Override
    @OnClick({R.id.civ_psw, R.id.civ_cancel_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_psw:
                TFindPwdFragment.start(this);
                break;
            case R.id.civ_cancel_account:
                TCancelAccountFragment.start(this);
                break;
            // Clicks from any other id are ignored.
            default:
                break;
        }
    }
}
