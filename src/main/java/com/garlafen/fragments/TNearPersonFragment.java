/*
 * Shows nearby users in a two-column grid, loaded 20 at a time from the nearby-user endpoint using
 * the current latitude and longitude. On creation it either requests location permission first,
 * deferring view setup and the first load to onLocationPermissionSuccess, or sets up and loads at
 * once. requestData shares the pager counter and the isLoading flag with the swipe-refresh and
 * endless-scroll listeners. A refresh asks for page 0, which clears the list, while reaching the
 * bottom increments pager and asks for the next page. The adapter reads mUsers and the stored
 * coordinates directly, so rows and distances follow the latest response.
 */
package com.garlafen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.DisplayUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import utils.GlideHelper;

public class TNearPersonFragment extends EasyFragment {
    SwipeRefreshLayout mSSRlayout;
    /**
     * Index of the last page requested: scrolling to the bottom increments it, and a page-0
     * response resets it to 0.
     */
    int pager;
    RecyclerView recylerView;
    private PreviewAdapter adaper;
    private List<User> mUsers = new ArrayList<>();
    /**
     * Captured at each request and reused by the adapter to compute every row's distance, so rows
     * show distance from where the last request was made.
     */
    double latitude, longitude;

    @Override
    protected int inflateLayoutId() {
        return R.layout.nearby_grid_fragment;
    }

    @Override
    protected void onCreateView(Bundle bundle, boolean b) {
        // Setup runs only when this flag is true; otherwise the call does nothing.
        if (b) {
            // When isThanM() is true, nothing is built here; initView and the first load wait for
            // the permission callback.
            if (getPermissionManagerUtil().isThanM()) {
                getPermissionManagerUtil().requestLocationPermission(0);
            } else {
                initView();
                // pager is still at its default 0 here, so the first load is page 0.
                requestData(pager);
            }
        }
    }

    private void initView() {
        initActionBar();
        mSSRlayout = (SwipeRefreshLayout) findViewById(R.id.fragment_list_swip);
        mSSRlayout.setColorSchemeResources(R.color.text_select,
                R.color.dialog_normal, R.color.color_violet);
        mSSRlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always page 0, so the response empties the list and resets pager before adding
                // the fresh results.
                requestData(0);

            }
        });
        GridLayoutManager manager = new GridLayoutManager(getCurrentActivity(), 2);
        recylerView = (RecyclerView) findViewById(R.id.fragment_list_recyview);
        recylerView.setLayoutManager(manager);
        adaper = new PreviewAdapter();
        recylerView.setAdapter(adaper);
        recylerView.addOnScrollListener(new EndlessRecyclerOnScrollListener());
    }

    private void requestData(final int pager) {
        MyApplication.getInstance().getLocationHelper().requestLocation();
        latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        // isLoading is set before the call so the scroll listener cannot start another page while
        // this one is in flight; both the success and the error callbacks clear it.
        mSSRlayout.setRefreshing(true);
        isLoading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("pageIndex", String.valueOf(pager));
        map.put("pageSize", "20");
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        HttpUtils.post().url(mConfig.NEARBY_USER).params(map).build().execute(new IChatListCallBack<User>(User.class) {
            @Override
            public void onResponse(ArrayResult<User> arrayResult) {
                mSSRlayout.setRefreshing(false);
                TNearPersonFragment.this.isLoading = false;
                // A page-0 response replaces the list: refreshing after pages 0 to 2 (60 users)
                // empties mUsers and sets pager to 0 before the new 20 users are appended.
                if (pager == 0) {
                    mUsers.clear();
                    adaper.notifyDataSetChanged();
                    TNearPersonFragment.this.pager = 0;
                }
                List<User> datas = arrayResult.getData();
                // A null or empty page adds nothing and shows a notice toast instead.
                if (datas != null && datas.size() > 0) {
                    mUsers.addAll(datas);
                    adaper.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L026"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                TNearPersonFragment.this.mSSRlayout.setRefreshing(false);
                TNearPersonFragment.this.isLoading = false;
                ToastUtil.showErrorNet(getCurrentActivity());
            }
        });
    }

    @Override
    public void onLocationPermissionSuccess(int operatorCode) {
        initView();
        requestData(pager);

    }


    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initActionBar() {
        loadActionBarThreeView();
        // Title bar with a search icon that opens the user search screen.
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_01_L022"), R.drawable.search_near, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newIntent(GarlaFenTrancode.t_code_user_search);
            }
        });
    }

    class PreviewAdapter extends RecyclerView.Adapter<NearbyGridHolder> {

        @Override
        public NearbyGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_nearby_grid, parent, false);
            return new NearbyGridHolder(view);
        }

        @Override
        public void onBindViewHolder(NearbyGridHolder holder, int position) {
            if (mUsers != null && mUsers.size() > 0) {
                User user = mUsers.get(position);
                AvatarHelper.getInstance().displaySingleAvatarUrl(user.getUserId(), user.getAvatarUrl(), holder.ivHead);
                GlideHelper.loadImgHavePlace(getActivity(), user.getAvatarUrl(), holder.ivBgImg);
                // Distance is computed from the fragment's stored coordinates and the user's data.
                String distance = DisplayUtil.getDistance(latitude, longitude, user);
                holder.tvDistance.setText(distance);
                holder.tvName.setText(user.getNickName());
                // The time text is the user's birthday value passed through the time formatter.
                holder.tvTime.setText(TimeUtils.sk_time_s_long_2_str(user.getBirthday()));
            }

        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }
    }

    class NearbyGridHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        ImageView ivBgImg;
        TextView tvDistance, tvName, tvTime;
        TNineGridImageView ivHead;

        NearbyGridHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.ll_nearby_grid_root);
            this.ivBgImg = itemView.findViewById(R.id.iv_nearby_img);
            this.tvDistance = itemView.findViewById(R.id.tv_nearby_distance);
            this.tvName = itemView.findViewById(R.id.tv_nearby_name);
            this.tvTime = itemView.findViewById(R.id.tv_nearby_time);
            this.ivHead = itemView.findViewById(R.id.iv_nearby_head);
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the adapter position so the click maps to the item in the current data.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(position);
                    }
                }
            });

        }

        /**
         * Opens the basic-info screen for the clicked user, passing its userId and a fixed type of
         * 12.
         */
        public void onItemClick(int position) {
            String userId = mUsers.get(position).getUserId();
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putInt("type", 12);
            newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
        }
    }

    private boolean isPullDwonToRefersh;

    /**
     * True from the start of requestData until either callback runs; it gates the endless-scroll
     * listener.
     */
    private boolean isLoading;

    public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Despite the names, both values are pixel scroll measures, not item counts: extent
            // plus offset reaches the range only at the end of the list, e.g. extent 1200 + offset
            // 800 = range 2000.
            int lastVisibleItem = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
            int totalItemCount = recyclerView.computeVerticalScrollRange();

            // Reached the bottom: load the next page
            if (!isLoading && lastVisibleItem >= totalItemCount) {
                pager++;
                requestData(pager);
            }
        }
    }


}
