/*
 * Shows an income screen for one live host. The host number and a user number arrive as intent
 * extras, and onCreate binds the views and calls setAdapter, which creates an empty
 * TLiveTotalAdapter and sends a POST for that host's income. When the reply's return code is "0",
 * the playback list fills the RecyclerView and the gift price is written to tvTotalDes; any other
 * code shows the server message as a toast. A progress dialog covers the request and is dismissed
 * on success, on error or when the user cancels it.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.module.ichatlive.beans.LiveBaseModel;
import com.zenbevel.ichat.module.ichatlive.presenter.TLivePresenter;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.TLiveTotalAdapter;
import com.zenbevel.ichat.module.ichatlive.utils.IChatLiveUtils;
import com.zenbevel.ichat.module.ichatlive.utils.LiveApi;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TLiveTotalActivity extends AppCompatActivity {
    ImageView ivLiveBack;
    TextView tvTotalDes;
    TextView tvTotal;
    Button btnHealth;
    RecyclerView rvHost;
    private TLiveTotalAdapter mLiveTotalAdapter;
    private String usrNo,hostNo;
    private TLivePresenter livePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tlive_income);
        ivLiveBack = findViewById(R.id.iv_live_back);
        tvTotalDes = findViewById(R.id.tv_total_des);
        tvTotal = findViewById(R.id.tv_total);
        btnHealth = findViewById(R.id.btn_health);
        rvHost = findViewById(R.id.rv_host);
        // ButterKnife.bind only attaches the click listeners for the back and health views; the
        // fields above were already set by findViewById.
        ButterKnife.bind(this);
        livePresenter = new TLivePresenter();
        getSupportActionBar().hide();
        // Either extra is null if the starting intent did not put it.
        hostNo = getIntent().getStringExtra("hostNo");
        usrNo = getIntent().getStringExtra("usrNo");
        setAdapter();
    }

    @OnClick({R.id.iv_live_back, R.id.btn_health})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_live_back:
                finish();
                break;
        }
    }
    private void setAdapter() {
        mLiveTotalAdapter = new TLiveTotalAdapter();
        // The request is asynchronous and its callbacks run later on the main thread, so starting
        // it before the layout manager and adapter are attached is harmless: the rest of this
        // method finishes first.
        requestData(hostNo, usrNo);
        rvHost.setLayoutManager(new LinearLayoutManager(this));
        rvHost.addItemDecoration(
               new ItemDivider().setDividerWith(1).setDividerColor(getResources().getColor(R.color.t_color_E9E9E9)));
        rvHost.setAdapter(mLiveTotalAdapter);
    }

    private void requestData(String hostUsrNo, String giftNo) {
        // Cancelling the dialog only dismisses it; the HTTP call keeps running and its callbacks
        // still fire.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map  map = new HashMap<>();
        map.put("hostNo", hostUsrNo);
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(""));
        // The same map is sent as form parameters and also passed to HttpUtil.getHeaDers, so the
        // headers are built with the host number and access token in view.
        OkGo.<String>post(LiveApi.getInstance().getOneIncome())
                .params(map, false).headers(HttpUtil.getHeaDers(true, map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.log().i(response.body());
                        LiveBaseModel liveBaseModel = GsonUtil.gsonToBean(response.body(), LiveBaseModel.class);
                        // A null data block with code "0" leaves the list and total unchanged, and
                        // the dialog is still closed below.
                        if (liveBaseModel.getReturnCode().equals("0")) {
                            if (liveBaseModel.getData() != null){
                                mLiveTotalAdapter.setData(liveBaseModel.getData().getListPlayback());
                                // Appending an empty string turns the price into text whatever its
                                // type, so setText takes the CharSequence overload rather than
                                // treating a number as a resource ID.
                                tvTotalDes.setText(liveBaseModel.getData().getGiftPrice()+"");
                            }

                        }else {
                            // Concatenating "" makes a null message show as the text "null".
                            IChatLiveUtils.showToast(liveBaseModel.getReturnMsg()+"");
                        }
                        DialogHelper.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        DialogHelper.dismissProgressDialog();
                        LogUtils.log().i(response.body());
                    }
                });

    }


}
