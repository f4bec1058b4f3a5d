/*
 * Shows the logged-in user's profile: avatar, nickname, account id, level and recharge titles, and
 * a coin balance fetched from the server. On the creating call, onCreateView sets up the title
 * bar, binds the views in initView, then fills them in initData. That order is required, because
 * initData writes into the views that initView looks up.
 */
package com.zenbevel.ichat.module.ichatlive.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.ty.http.LiveRequestApi;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.base.BaseResponse;
import com.valratro.xuanhttplibrary.okhttp.base.IResponseListener;

public class TLivePersonFragment extends EasyFragment {
    /**
     * These view fields are assigned only in initView and stay null until it runs.
     */
    TNineGridImageView imghead;
    TextView tvLivePersonName;
    TextView tvAccid;
    TextView tvLivePersonLevelTitle;
    TextView tvLivePersonLevel;
    LinearLayout llLivePersonLevel;
    TextView tvLivePersonRechargeTitle;
    TextView tvLivePersonRecharge;
    LinearLayout llLivePersonRecharge;
    private ProgressBar progress;
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_live_person;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        if(isCreate){
            initActionBar();
            initView();
            initData();
        }
    }

    private void initView() {

        imghead = (TNineGridImageView) findViewById(R.id.imghead);
        tvLivePersonName = (TextView) findViewById(R.id.tv_live_person_name);
        tvAccid = (TextView) findViewById(R.id.tv_accid);
        tvLivePersonLevelTitle = (TextView) findViewById(R.id.tv_live_person_level_title);
        tvLivePersonLevel = (TextView) findViewById(R.id.tv_live_person_level);
        llLivePersonLevel = (LinearLayout) findViewById(R.id.ll_live_person_level);
        tvLivePersonRechargeTitle = (TextView) findViewById(R.id.tv_live_person_recharge_title);
        tvLivePersonRecharge = (TextView) findViewById(R.id.tv_live_person_recharge);
        llLivePersonRecharge = (LinearLayout) findViewById(R.id.ll_live_person_recharge);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    public void initData() {
        // Reads the user id and avatar URL from the application's login user, which must already
        // be set when this fragment is created.
        AvatarHelper.getInstance().displaySingleAvatarUrl(MyApplication.getInstance().getLoginUser().getUserId(),MyApplication.getInstance().getLoginUser().getAvatarUrl(),imghead);
        tvLivePersonName.setText(getCurrentLoginNickName());
        // The account id is appended straight after the localized label, with no separator added.
        tvAccid.setText(InternationalizationHelper.getString("A04_01_L011")+MyApplication.getInstance().getLoginUser().getAccid());
        tvLivePersonLevelTitle.setText(InternationalizationHelper.getString("A03_05_L068"));
        tvLivePersonRechargeTitle.setText(InternationalizationHelper.getString("A03_05_L065"));
        // The progress bar is hidden by a successful response with non-null data or by a failure.
        // Empty data leaves it visible and the balance blank.
        progress.setVisibility(View.VISIBLE);
        LiveRequestApi.getCoinBalance(new IResponseListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                if(response.getData()!=null) {
                    progress.setVisibility(View.GONE);
                    // The text is built as title + ":" + data + suffix; for example, data 150
                    // gives "<title>:150<suffix>", with data turned into text by string
                    // concatenation.
                    tvLivePersonRecharge.setText(InternationalizationHelper.getString("A03_05_L065") + ":" + response.getData() + InternationalizationHelper.getString("A03_05_L061"));
                }
            }

            @Override
            public void onFailed(String result) {
                progress.setVisibility(View.GONE);
                ToastUtil.showErrorData(getCurrentActivity());
            }

            // Empty, so the only progress and error handling is in onSuccess and onFailed.
            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the title bar with the same localized title used at creation.
        initActionBar();
    }

    private void initActionBar(){
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_05_L027"));
    }
}
