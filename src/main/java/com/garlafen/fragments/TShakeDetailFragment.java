/*
 * Shows the results of a shake. On first creation it sets the title, finds the views and posts the
 * user's token, id and location to the shake endpoint behind a cancellable progress dialog. A
 * non-empty response fills the RecyclerView, and tapping an item opens a basic-info screen for
 * that user; an empty or failed response swaps the list for a no-data view plus a toast. Back,
 * from either the title's left button or the back key, leaves this screen and opens the shake
 * screen again.
 */
package com.garlafen.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.Rv_shake_dailAdapter;
import com.zenbevel.ichat.bean.shake.Shakebean;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.IRVItemListeners;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TShakeDetailFragment extends EasyFragment {
    private LinearLayout rootLayout;
    private RecyclerView recyclerView;
    private Rv_shake_dailAdapter rv_shake_dailAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // The fetch runs only when isCreate is true, not on every view rebuild.
        if (isCreate) {
            initView();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initView() {
        initActionBar();
        rootLayout = (LinearLayout) findViewById(R.id.root_shake_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_showinfo);
        fetchData();
    }

    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_03_T001"));
        // The left title view is looked up after initTitleBarLImgTitleRImg has built the title
        // bar.
        TextView view = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
                newIntent(GarlaFenTrancode.t_code_shake);
            }
        });
    }

    /**
     * Reacts only to the down action of the back key, so the matching up event does not navigate a
     * second time; other keys are ignored.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            newIntent(GarlaFenTrancode.t_code_shake);
        }
    }

    private void fetchData() {
        // Cancelling only dismisses the dialog; the request is not cancelled, so its callback
        // still runs later.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map<String, String> mMap = new HashMap<>();
        mMap.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        mMap.put("userId", MyApplication.getInstance().getLoginUserId());
        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        // Coordinates are sent as decimal strings through concatenation, for example 116.4 becomes
        // "116.4".
        mMap.put("lng", "" + longitude);
        mMap.put("lat", "" + latitude);
        HttpUtils.post().url(mConfig.USER_SHAKE)
                .params(mMap)
                .build()
                .execute(new IChatListCallBack<Shakebean.DataBean>(Shakebean.DataBean.class) {
                    @Override
                    public void onResponse(ArrayResult<Shakebean.DataBean> result) {
                        DialogHelper.dismissProgressDialog();
                        // Null and empty data are handled alike.
                        if (result.getData() == null || result.getData().size() == 0) {
                            showNoData();
                        } else {
                            LoadList(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the dialog is closed and the no-data view and toast are shown.
                        DialogHelper.dismissProgressDialog();
                        showNoData();
                    }
                });
    }

    private void showNoData() {
        // Inflated with attachToRoot false, then inserted at index 0 in place of the removed
        // RecyclerView.
        View view = LayoutInflater.from(getCurrentContext()).inflate(R.layout.no_more_data_layout, rootLayout, false);
        TextView noDataMessageView = (TextView) view.findViewById(R.id.noDataMessageView);
        noDataMessageView.setText(InternationalizationHelper.getString("A03_03_L003"));
        rootLayout.removeView(recyclerView);
        rootLayout.addView(view, 0);
        ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A03_03_L003"));
    }

    private void LoadList(List<Shakebean.DataBean> data) {
        // Each load sets a new layout manager and adapter on the RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rv_shake_dailAdapter = new Rv_shake_dailAdapter(getCurrentContext(), data);
        recyclerView.setAdapter(rv_shake_dailAdapter);
        rv_shake_dailAdapter.setIrvItemListeners(new IRVItemListeners() {
            @Override
            public void onItemclickListeners(int position, View v) {
                Bundle buddle = new Bundle();
                // The user id goes out as a string built by concatenation, with type 4 for the
                // basic-info screen.
                buddle.putString("userId", "" + rv_shake_dailAdapter.getItemObject(position).getUserId());
                buddle.putInt("type", 4);
                newIntent(GarlaFenTrancode.t_code_basic_info, buddle);
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_shake_detail;
    }


}
