/*
 * Shows a host's profile: the ids come from the launching intent, a single POST to the live API
 * returns the host details, playback list and image list, and these fill the views bound by
 * ButterKnife. onCreate binds views first, then reads the ids, because the request parameters need
 * hostNo and usrNo and its callback writes to the views. Tapping a playback item opens
 * CircleLiveActivity for that room and stream. The income line is shown only when the host is the
 * logged-in user, and it opens TLiveTotalActivity. The back arrow finishes the activity.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.module.ichatlive.beans.TLivePlayBackInfo;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.TPlayBackAdapter;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.TPlayBackNearAdapter;
import com.zenbevel.ichat.module.ichatlive.utils.IChatLiveUtils;
import com.zenbevel.ichat.module.ichatlive.utils.LiveApi;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;
import com.tormenia.baselib.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.AppUtil;
import utils.GridSpacingItemDecoration;

public class TLiveHostInfoActivity extends AppCompatActivity {

    @BindView(R.id.rv_near_people)
    RecyclerView rvNearPeople;
    @BindView(R.id.rv_host_live)
    RecyclerView rvHostLive;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_headCircle)
    ImageView ivHeadCircle;
    @BindView(R.id.bt_focus)
    Button btFocus;
    @BindView(R.id.tv_hostLiveName)
    TextView tvHostLiveName;
    @BindView(R.id.iv_hostLiveSex)
    ImageView ivHostLiveSex;
    @BindView(R.id.tv_focus_total_income)
    TextView tvFocusTotalIncome;
    @BindView(R.id.iv_imageVip)
    ImageView ivImageVip;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.tv_hostliveNum)
    TextView tvHostliveNum;
    @BindView(R.id.tv_focusNum)
    TextView tvFocusNum;
    @BindView(R.id.tv_fansNum)
    TextView tvFansNum;
    @BindView(R.id.linear_hostbg)
    LinearLayout linearHostbg;
    @BindView(R.id.iv_commoned)
    ImageView ivCommoned;
    @BindView(R.id.tv_focusPeople)
    TextView tvFocusPeople;
    @BindView(R.id.iv_hostliveHomeMore)
    ImageView ivHostliveHomeMore;
    @BindView(R.id.homeback)
    ImageView homeback;

    /**
     * 是否粉丝 true 是
     */
    private boolean isFans;
    /**
     * These three ids are read from the intent extras and are null when the launcher did not
     * supply them.
     */
    private String hostNo;
    private String usrNo;
    private String audienceNo;

    /**
     * Puts every value as a string extra. The keys hostNo, usrNo and audienceNo are the ones
     * getIntentData reads.
     */
    public static void start(Context startView, String roomNo, String usrNo, String hostNo, String coverImage, String streamUrl, String audienceName, String audienceNo) {
        Intent intent = new Intent(startView, TLiveHostInfoActivity.class);
        intent.putExtra("roomNo", roomNo);
        intent.putExtra("usrNo", usrNo);
        intent.putExtra("hostNo", hostNo);
        intent.putExtra("coverImage", coverImage);
        intent.putExtra("streamUrl", streamUrl);
        intent.putExtra("audienceName", audienceName);
        intent.putExtra("audienceNo", audienceNo);

        startView.startActivity(intent);
    }

    /**
     * Passes only the three ids this activity reads and launches it for a result with the caller's
     * request code.
     */
    public static void startActivityForResult(Activity startView, String hostNo, String usrNo, String audienceNo, int requestCode) {
        Intent intent = new Intent(startView, TLiveHostInfoActivity.class);
        intent.putExtra("hostNo", hostNo);
        intent.putExtra("usrNo", usrNo);
        intent.putExtra("audienceNo", audienceNo);

        startView.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_focus_host_live);

        // Must come before any view access; it fills every @BindView field.
        ButterKnife.bind(this);

        getIntentData();

        initView();

        getRequestData();

    }

    private void getRequestData() {
        // Cancelling only hides the dialog. The HTTP request keeps running, and its callbacks
        // dismiss the dialog again.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("hostNo", hostNo);
        params.put("usrNo", usrNo);
        // The access token falls back to "" when none is stored. The headers are built from this
        // same map, so every parameter has to be in place before getHeaDers is called.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(""));
        OkGo.<String>post(LiveApi.getInstance().getOneProduction())
                .params(params, false)
                .headers(HttpUtil.getHeaDers(true, params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply can arrive after the user has left. Returning here keeps Glide
                        // and the view updates away from a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        DialogHelper.dismissProgressDialog();
                        LogUtils.log().i(response.body());
                        TLivePlayBackInfo playBackInfo = GsonUtil.gsonToBean(response.body(), TLivePlayBackInfo.class);
                        // Only the return code "0" fills the screen. Any other code shows
                        // returnMsg as a toast; a null message is shown as the text "null" because
                        // of the "" + prefix.
                        if (playBackInfo.getReturnCode().equals("0")) {


                            // With no data block nothing is filled. Each adapter setter also
                            // returns early on a null list.
                            if (playBackInfo.getData() != null) {
                                setHostAdapter(playBackInfo.getData().getPlayback());
                                setNearAdapter(playBackInfo.getData().getImgList());

                                TLivePlayBackInfo.DataBean.HostBean hostBean = playBackInfo.getData().getHost();
                                if (hostBean != null) {
                                    // The avatar loads only for a non-empty URL, and the
                                    // placeholder shows while it loads.
                                    if (AppUtil.isNotEmpty(hostBean.getAvatarUrl())) {

                                        Glide.with(TLiveHostInfoActivity.this).load(hostBean.getAvatarUrl()).apply(new RequestOptions().placeholder(R.drawable.hotlivehead)).into(ivHead);

                                    }

                                    // For the host's own profile the line reads label, ":",
                                    // balance, ">>". For anyone else it is removed, which also
                                    // removes its click target.
                                    if (hostBean.isIsSelf()) {
                                        tvFocusTotalIncome.setText(InternationalizationHelper.getString("A03_05_L065") + ":" + hostBean.getBalanceString() + ">>");
                                    } else {

                                        tvFocusTotalIncome.setVisibility(View.GONE);
                                    }
                                    if (AppUtil.isNotEmpty(hostBean.getName())) {
                                        tvHostLiveName.setText("" + hostBean.getName());
                                    }
                                    if (AppUtil.isNotEmpty(hostBean.getFansNum() + "")) {
                                        tvFansNum.setText(InternationalizationHelper.getString("A03_05_L030") + hostBean.getFansNum());
                                    }
                                    // The follow button is hidden whenever host data arrives.
                                    btFocus.setVisibility(View.GONE);
                                    // Each count is shown after a localized label and a space, for
                                    // example label + " " + 12.
                                    tvFocusNum.setText(InternationalizationHelper.getString("A02_01_L051") + " " + hostBean.getFollowingCount());
                                    tvFansNum.setText(InternationalizationHelper.getString("A02_01_L069") + " " + hostBean.getFansNum());


                                }


                            }


                        } else {
                            IChatLiveUtils.showToast("" + playBackInfo.getReturnMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the dialog is closed and the body is logged. The views keep
                        // their layout defaults, and nothing is retried.
                        DialogHelper.dismissProgressDialog();
                        LogUtils.log().i(response.body());
                    }
                });
    }

    private void initView() {
        // getSupportActionBar is used without a null check, so the theme must provide an action
        // bar.
        getSupportActionBar().hide();
        tvFocusPeople.setText(InternationalizationHelper.getString("A03_05_L066"));

    }

    /**
     * Lays the playback items out in a two-column grid with a spacing decoration of 22. The click
     * listener reads from the same list the adapter shows, so positions line up.
     */
    private void setHostAdapter(final List<TLivePlayBackInfo.DataBean.PlaybackBean> playbackBeans) {


        if (playbackBeans == null) {
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvHostLive.setLayoutManager(layoutManager);
        // 设置item之间的间隔
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, 22, true);
        rvHostLive.addItemDecoration(gridSpacingItemDecoration);
        TPlayBackAdapter adapter = new TPlayBackAdapter();
        adapter.setData(playbackBeans);
        rvHostLive.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Opens the chosen playback with its room number and stream URL, the current user
                // and host ids, no cover image, the audience id, the logged-in user's nickname and
                // the flag true.
                CircleLiveActivity.start(TLiveHostInfoActivity.this,
                        playbackBeans.get(position).getRoomNo(),
                        usrNo, hostNo,
                        null,
                        playbackBeans.get(position).getUrl(), audienceNo, MyApplication.getInstance().getLoginUser().getNickName(), true);

            }
        });
    }

    /**
     * The images go in a single horizontal row, and tapping one does nothing.
     */
    private void setNearAdapter(final List<TLivePlayBackInfo.DataBean.ImgListBean> imgList) {
        if (imgList == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvNearPeople.setLayoutManager(layoutManager);
        TPlayBackNearAdapter adapter = new TPlayBackNearAdapter();
        adapter.setData(imgList);
        rvNearPeople.setAdapter(adapter);

    }

    /**
     * ButterKnife routes both clickable views here, and the switch picks the action by view id.
     */
    @OnClick({R.id.homeback, R.id.tv_focus_total_income})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.homeback:
                finish();
                break;
            case R.id.tv_focus_total_income:

                // Only hostNo is passed to the totals screen.
                IChatLiveUtils.startActivity(

                        new Intent(this, TLiveTotalActivity.class).putExtra("hostNo", hostNo));
                break;
            default:
                break;

        }
    }

    private void getIntentData() {

        Intent intent = getIntent();
        this.hostNo = intent.getStringExtra("hostNo");
        this.usrNo = intent.getStringExtra("usrNo");
        this.audienceNo = intent.getStringExtra("audienceNo");
        // parseBoolean yields true only for "true" in any letter case; null or any other text
        // gives false. Neither start method puts isFans, so it is false when launched through
        // them.
        this.isFans = Boolean.parseBoolean(intent.getStringExtra("isFans"));
    }
}
