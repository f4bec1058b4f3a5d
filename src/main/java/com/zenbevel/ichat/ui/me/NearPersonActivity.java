/*
 * Shows nearby users in a two-column grid and pages through them from the nearby-user endpoint as
 * the list is scrolled. onCreate reads the device position once, then either asks for location
 * permission, whose success callback loads page 0, or loads the first page directly. requestData,
 * the pull-to-refresh listener and the end-of-scroll listener share the pager index and the
 * isLoading and noMoreData flags. A page-0 response clears the list and resets them, and later
 * pages are appended to mUsers, which the adapter renders and the holder reads on click.
 */
package com.zenbevel.ichat.ui.me;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.nearby.UserSearchActivity;
import com.zenbevel.ichat.util.DisplayUtil;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 附近的人，以九宫格展示
 */
public class NearPersonActivity extends BaseActivity implements PermissionManagerUtil.PermissionGrantedListener {
    @BindView(R.id.fragment_list_recyview)
    RecyclerView recylerView;
    @BindView(R.id.fragment_list_swip)
    SwipeRefreshLayout mSSRlayout;
    /**
     * Reads mUsers directly, so every change to the list is followed by notifyDataSetChanged.
     */
    private PreviewAdapter adaper;
    /**
     * Users shown in the grid, in the order the server pages arrive; the adapter and the click
     * handler both index into it by position.
     */
    private List<User> mUsers = new ArrayList<>();
    private boolean isPullDwonToRefersh;
    /**
     * True while a request is in flight; the scroll listener checks it so reaching the bottom does
     * not start a second request for the same page.
     */
    private boolean isLoading;
    /**
     * Set once a page comes back empty and cleared by a page-0 response; while set, scrolling to
     * the bottom requests nothing.
     */
    private boolean noMoreData;
    private PermissionManagerUtil permissionManagerUtil;

    /**
     * Index of the last page requested by scrolling; starts at 0, is increased before each
     * scroll-triggered request and reset to 0 when a page-0 response arrives.
     */
    int pager;

    /**
     * Position read once in onCreate; sent with every request and used to compute each user's
     * displayed distance.
     */
    double latitude;
    double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_grid_fragment);
        ButterKnife.bind(this);
        initActionBar();
        initView();

        latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        // This activity is both host and listener, so a granted location permission arrives in
        // onLocationPermissionSuccess, which loads page 0.
        permissionManagerUtil = new PermissionManagerUtil(this, this);
        // When isThanM is true the first load waits for the permission callback; otherwise page
        // pager, still 0 here, is loaded at once.
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestLocationPermission();
        } else {
            requestData(pager);
        }
    }

    private void initView() {
        mSSRlayout.setColorSchemeResources(R.color.text_select, R.color.dialog_normal, R.color.color_violet);
        // Pull-to-refresh always asks for page 0; its response clears the list and resets paging.
        mSSRlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(0);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recylerView.setLayoutManager(gridLayoutManager);
        adaper = new PreviewAdapter();
        recylerView.setAdapter(adaper);
        recylerView.addOnScrollListener(new EndlessRecyclerOnScrollListener());

    }


    /**
     * Holds one grid cell; a click anywhere on the cell root opens that user's profile page.
     */
    class NearbyGridHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        ImageView ivBgImg;
        TextView tvDistance;
        TextView tvName;
        TextView tvTime;
        CircleImageView ivHead;

        NearbyGridHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.ll_nearby_grid_root);
            ivBgImg = (ImageView) itemView.findViewById(R.id.iv_nearby_img);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_nearby_distance);
            tvName = (TextView) itemView.findViewById(R.id.tv_nearby_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_nearby_time);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_nearby_head);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the index into mUsers as the layout currently shows
                    // it.
                    onItemClick(getLayoutPosition());
                }
            });


        }

        /**
         * Passes the user id under the "userId" extra; position must be a valid index into mUsers.
         */
        public void onItemClick(int position) {
            String userId = mUsers.get(position).getUserId();
            Intent intent = new Intent(NearPersonActivity.this, BasicInfoActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }

    }

    class PreviewAdapter extends RecyclerView.Adapter<NearbyGridHolder> {


        @Override
        public NearbyGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_grid, parent, false);
            return new NearbyGridHolder(view);
        }

        @Override
        public void onBindViewHolder(NearbyGridHolder holder, int position) {
            // Guard for an empty list; getItemCount returns mUsers.size(), so a bind normally only
            // happens with items present.
            if (mUsers != null && mUsers.size() > 0) {
                User user = mUsers.get(position);
                // The same user's avatar is loaded twice, into the round head view and into the
                // large background image, with the last argument differing between the two calls.
                AvatarHelper.getInstance().displayAvatar(user.getUserId(), holder.ivHead, true);
                AvatarHelper.getInstance().displayAvatar(user.getUserId(), holder.ivBgImg, false);
                // Distance comes from this activity's fixed position and the user's data.
                String distance = DisplayUtil.getDistance(latitude, longitude, user);
                holder.tvDistance.setText(distance);
                holder.tvName.setText(user.getNickName());
                String birthday = TimeUtils.sk_time_s_long_2_str(user.getBirthday());
                holder.tvTime.setText(birthday);
            }
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }

    }

    /**
     * Requests one page of 20 nearby users at the stored position, sending currentPager as
     * pageIndex.
     */
    private void requestData(final int currentPager) {
        // Set before the request starts so the scroll listener cannot fire a duplicate load; both
        // callbacks clear it.
        isLoading = true;
        mSSRlayout.setRefreshing(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("pageIndex", String.valueOf(currentPager));
        params.put("pageSize", "20");//每页显示20个
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        HttpUtils.get().url(mConfig.NEARBY_USER)
                .params(params)
                .build()
                .execute(new IChatListCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ArrayResult<User> result) {
                        isLoading = false;
                        mSSRlayout.setRefreshing(false);
                        // A page-0 response replaces the list: it clears users, resets pager and
                        // lets paging resume. Example: after pages 0 to 3 were loaded, a refresh
                        // returns page 0 and pager drops from 3 back to 0.
                        if (currentPager == 0) {
                            mUsers.clear();
                            pager = 0;
                            noMoreData = false;
                            adaper.notifyDataSetChanged();
                        }
                        List<User> data = result.getData();
                        // A non-empty page is appended; an empty or missing page marks the end, so
                        // later scrolling requests nothing and the no-more-data toast is shown.
                        if (data != null && data.size() > 0) {
                            mUsers.addAll(data);
                            adaper.notifyDataSetChanged();
                        } else {
                            noMoreData = true;
                            ToastUtil.showToast(NearPersonActivity.this,
                                    InternationalizationHelper.getString("JX_NotMoreData"));
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Flags are cleared so a later pull or scroll can request again.
                        isLoading = false;
                        mSSRlayout.setRefreshing(false);
                        ToastUtil.showErrorNet(NearPersonActivity.this);
                    }
                });
    }


    /**
     * On the permission route this is the only place the first page is loaded.
     */
    @Override
    public void onLocationPermissionSuccess() {
        requestData(0);
    }

    @Override
    public void onWriteExternalPermissionSucess(int requestCode) {

    }

    @Override
    public void onCameraPermissionSuccess() {

    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }

    @Override
    public void onAudioPermissionSuccess() {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void onTakePhotosPermissionSuccess() {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {

    }

    @Override
    public void isGotoPermissionManager(boolean isCancel) {

    }

    @Override
    public void onAudioChatPermissionSuccess(int requestCode) {

    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }
    /**
     * Loads the next page when the grid is scrolled to its bottom.
     */
    public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            // Fires when nothing is loading, more data may exist and the visible extent plus the
            // scroll offset reaches the total range. Example: extent 1200 + offset 800 = 2000
            // against range 2000 triggers a load; offset 700 gives 1900 and does not.
            if (!isLoading && !noMoreData
                    && (rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset()) >= rv.computeVerticalScrollRange()) {
                // pager is advanced before the call, so with pager 2 the next request asks for
                // pageIndex 3.
                pager++;
                requestData(pager);
            }
        }
    }

    /**
     * Hides the support action bar in favour of the layout's own title row: back closes the screen
     * and the right icon opens the user search screen.
     */
    private void initActionBar() {
        getSupportActionBar().hide();
        ImageView ivBack = (ImageView) findViewById(R.id.iv_title_left);
        SkinUtils.setLeftIcon(ivBack);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setTextColor(SkinUtils.getTitleColor());
        tvTitle.setText(InternationalizationHelper.getString("JXNearVC_NearPer"));
        ImageView ivRight = (ImageView) findViewById(R.id.iv_title_right);
        ivRight.setImageResource(R.drawable.search_near);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NearPersonActivity.this, UserSearchActivity.class);
                NearPersonActivity.this.startActivity(intent);
            }
        });
    }
}
