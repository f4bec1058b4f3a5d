package com.garlafen.fragments.time;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.moments.TMomentsHeader;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceTimeHelper;
import com.garlafen.fragments.moments.adapter.TTimeCircleAdapter;
import com.garlafen.ui.recyclerview.swipe.TSwipeRecyclerView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments of one user (their "time" page, GarlaFenTrancode.t_code_my_time): a header with
 * the user's name, avatar and signature, then their moments, newest first, a page at a time.
 */
public class TDiscoverFragment2 extends EasyFragment {

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_AVATAR = "avatarUrl";
    public static final String KEY_SIGNATURE = "signature";

    private static final int PAGE_SIZE = 15;

    private TSwipeRecyclerView mRecyclerView;
    private TTimeCircleAdapter mAdapter;
    private final List<TMomentsMessage> mMessages = new ArrayList<>();
    private String userId;
    private int pageIndex = 1;

    public static void start(EasyFragment fragment, String userId, String nickName, String avatarUrl) {
        start(fragment, userId, nickName, avatarUrl, null);
    }

    public static void start(EasyFragment fragment, String userId, String nickName, String avatarUrl, String signature) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        bundle.putString(KEY_NICK_NAME, nickName);
        bundle.putString(KEY_AVATAR, avatarUrl);
        bundle.putString(KEY_SIGNATURE, signature);
        fragment.newIntent(GarlaFenTrancode.t_code_my_time, bundle);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_memory_recommend;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if (!createView) {
            return;
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        userId = args.getString(KEY_USER_ID);
        if (TextUtils.isEmpty(userId)) {
            userId = getCurrentUserId();
        }
        notifyRefreshActionBar();

        TMomentsHeader header = new TMomentsHeader();
        header.setUserId(userId);
        header.setNickName(args.getString(KEY_NICK_NAME));
        header.setAvartarPath(args.getString(KEY_AVATAR));
        header.setContent(args.getString(KEY_SIGNATURE));
        TMomentsMessage headerItem = new TMomentsMessage();
        headerItem.setListHeader(header);
        mMessages.add(headerItem);

        mRecyclerView = findViewById(R.id.swipe_memory_recommend);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        mAdapter = new TTimeCircleAdapter(getCurrentActivity(), userId.equals(getCurrentUserId()), mMessages, mRecyclerView, mRecyclerView);
        mAdapter.setEasyFragment(this);
        mAdapter.setIsPersonSpace(true);
        mAdapter.setEmptyType(1);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(() -> requestData(false));
        requestData(true);
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A01_04_L010"));
    }

    /**
     * Loads the first page again (refresh) or the next page.
     */
    public void requestData(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        final int page = pageIndex;
        TServiceTimeHelper.getInstance(getCurrentContext()).getStrangerMemories(userId, page, PAGE_SIZE, null, null, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (!response.isSuccess()) {
                    ToastUtil.showErrorNet(getCurrentContext(), response.getReturnmsg());
                    mRecyclerView.loadMoreFinish(mMessages.size() <= 1, false);
                    return;
                }
                @SuppressWarnings("unchecked")
                List<TMomentsMessage> list = (List<TMomentsMessage>) response.getListWithKey("data", TMomentsMessage.class);
                if (refresh) {
                    // keeps the header entry
                    while (mMessages.size() > 1) {
                        mMessages.remove(mMessages.size() - 1);
                    }
                }
                if (list != null) {
                    mMessages.addAll(list);
                }
                pageIndex = page + 1;
                mAdapter.notifyDataSetChanged();
                boolean more = list != null && list.size() >= PAGE_SIZE;
                mRecyclerView.loadMoreFinish(mMessages.size() <= 1, more);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }
}
