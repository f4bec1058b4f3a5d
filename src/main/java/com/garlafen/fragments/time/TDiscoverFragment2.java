/*
 * Builds a paged list of moments whose first entry stays a header item, made from the arguments or
 * from the logged-in user's profile. The rest of the list comes from one of two server calls,
 * chosen by whether userId is the logged-in user. onCreateView resolves userId, sets up the title
 * bar, adds the header entry and hands mMessages to the adapter, which shares the list.
 * requestData appends pages to that same list, or replaces them, and notifies the adapter. Adapter
 * taps come back through adpterClick, which looks the message up by its position in mMessages.
 */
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
import com.garlafen.fragments.moments.listener.TTimeAdapterClickListener;
import com.garlafen.ui.dialog.TimePublishBottomDialog;
import com.zenbevel.ichat.adapter.SendTimeSuccessEvent;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.garlafen.ui.recyclerview.swipe.TSwipeRecyclerView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments page (GarlaFenTrancode.t_code_my_time): a header with the user's name, avatar and
 * signature, then, a page at a time, for the logged-in user the time line of their own and their
 * friends' moments (with the title's actions: publish, memories), for another user the moments of
 * theirs that the logged-in user may see. A tap on a moment or its comments opens its detail, on
 * forward the forward screen, on a forwarded moment the detail of the moment it forwards.
 */
public class TDiscoverFragment2 extends EasyFragment implements TTimeAdapterClickListener {

    /**
     * Argument keys read in onCreateView: a missing user id means the logged-in user, and a
     * missing nick name on that user's own page falls back to their profile.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_AVATAR = "avatarUrl";
    public static final String KEY_SIGNATURE = "signature";

    /**
     * Page size asked from the server, and also the threshold for more pages.
     */
    private static final int PAGE_SIZE = 15;

    private TSwipeRecyclerView mRecyclerView;
    private TTimeCircleAdapter mAdapter;
    /**
     * Shared with the adapter: index 0 is the header item, and the moments follow page after page
     * in the order the server sent them.
     */
    private final List<TMomentsMessage> mMessages = new ArrayList<>();
    private String userId;
    /**
     * 1-based number of the next page to ask for; it is reset to 1 on refresh and set to the asked
     * page plus one after a successful answer.
     */
    private int pageIndex = 1;
    /**
     * True from sending a request until its answer arrives; while it is set, a load more is turned
     * away.
     */
    private boolean requesting;

    public static void start(EasyFragment fragment, String userId, String nickName, String avatarUrl) {
        start(fragment, userId, nickName, avatarUrl, null);
    }

    /**
     * Every argument goes into the bundle even when null, and the fragment is opened through
     * newIntent under the my-time code.
     */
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
        // Without arguments an empty bundle is used, so every key reads as null and the page
        // becomes the logged-in user's time line.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        userId = args.getString(KEY_USER_ID);
        if (TextUtils.isEmpty(userId)) {
            userId = getCurrentUserId();
        }
        // Runs only after userId is set, because the title bar's publish action depends on
        // isTimeLine.
        notifyRefreshActionBar();

        TMomentsHeader header = new TMomentsHeader();
        header.setUserId(userId);
        header.setNickName(args.getString(KEY_NICK_NAME));
        header.setAvartarPath(args.getString(KEY_AVATAR));
        header.setContent(args.getString(KEY_SIGNATURE));
        User me = MyApplication.getInstance().getLoginUser();
        // This applies only when no nick name was passed; a caller-supplied name keeps its avatar
        // and signature arguments, even null ones.
        if (isTimeLine() && header.getNickName() == null && me != null) {
            // opened by a menu that names no one: the logged-in user's own header
            header.setNickName(me.getNickName());
            header.setAvartarPath(me.getAvatarUrl());
            header.setContent(me.getSignature());
        }
        // The header travels in the list as a message with only its list header set; adpterClick
        // skips it, and a refresh keeps it by keeping index 0.
        TMomentsMessage headerItem = new TMomentsMessage();
        headerItem.setListHeader(header);
        mMessages.add(headerItem);

        mRecyclerView = findViewById(R.id.swipe_memory_recommend);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        mAdapter = new TTimeCircleAdapter(getCurrentActivity(), userId.equals(getCurrentUserId()), mMessages, mRecyclerView, mRecyclerView);
        mAdapter.setEasyFragment(this);
        mAdapter.addAdapterClickListener(this);
        // Person-space mode is on for another user's moments, which is the opposite of the time
        // line.
        mAdapter.setIsPersonSpace(!isTimeLine());
        mAdapter.setEmptyType(1);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setAutoLoadMore(true);
        // Reaching the end of the list calls requestData(false), which asks for pageIndex.
        mRecyclerView.setLoadMoreListener(() -> requestData(false));
        // The view is made visible only once a successful answer arrives.
        requestData(true);
    }

    /** Whether the page is the logged-in user's time line (else another user's moments). */
    private boolean isTimeLine() {
        return userId.equals(getCurrentUserId());
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        if (!isTimeLine()) {
            initTitleBarLImgTitleRText(InternationalizationHelper.getString("A01_04_L010"));
            return;
        }
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A01_04_L010"), InternationalizationHelper.getString("JX_Publish"), v -> {
            TimePublishBottomDialog dialog = new TimePublishBottomDialog(new String[]{
                    InternationalizationHelper.getString("JX_Publish"), InternationalizationHelper.getString("A03_01_131")}, getCurrentContext());
            dialog.setSingleConfirmDialogInter(new TimePublishBottomDialog.SingleBottomDialogListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void click(String des, int position) {
                    // Choice 0 publishes a new moment; the other choice opens the memories page
                    // for this user.
                    if (position == 0) {
                        SendTimeCircleActivity.start(getCurrentActivity());
                    } else {
                        TRecommendMemoryFragment.start(TDiscoverFragment2.this, userId, 0);
                    }
                }
            });
            dialog.show(getChildFragmentManager(), "time_publish");
        });
    }

    /** A moment published (or forwarded) elsewhere: the list starts again from its first page. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(SendTimeSuccessEvent event) {
        // mAdapter is set only in onCreateView, so an event that comes before the view exists
        // sends no request.
        if (mAdapter != null) {
            requestData(true);
        }
    }

    @Override
    public void adpterClick(int position, int viewId) {
        // Positions count the header, so position 0 returns early, and so does a position outside
        // the list.
        TMomentsMessage message = position >= 0 && position < mMessages.size() ? mMessages.get(position) : null;
        if (message == null || message.getListHeader() != null) {
            return;
        }
        Bundle b = new Bundle();
        if (viewId == R.id.ll_forward) {
            b.putSerializable("public_message", message);
            newIntent(GarlaFenTrancode.t_code_circle_forward, b);
            return;
        }
        b.putSerializable("position", position);
        b.putSerializable("isdongtai", false);
        // A tap on forwarded content opens the referenced moment by its id, without the message;
        // other taps pass this message, with isComment true only for the comment-all view.
        if (viewId == R.id.ll_fw) {
            b.putSerializable("messageid", message.getReference().getMsgId());
        } else {
            b.putBoolean("isComment", viewId == R.id.ll_comment_all);
            b.putSerializable("messageid", message.getMessageId());
            b.putSerializable("publicMessage", message);
        }
        newIntent(GarlaFenTrancode.t_code_circle_detail, b);
    }

    /**
     * Loads the first page again (refresh) or the next page.
     */
    public void requestData(final boolean refresh) {
        // A refresh goes ahead even while a request is out; only load more is refused, and the
        // view is told that more data may still come.
        if (requesting && !refresh) {
            // the list reached its end while a page is on its way: that page decides what follows
            mRecyclerView.loadMoreFinish(false, true);
            return;
        }
        requesting = true;
        if (refresh) {
            pageIndex = 1;
        }
        // The page number is captured now, so the answer advances from the page it asked for:
        // asking for page 3 sets pageIndex to 4.
        final int page = pageIndex;
        TAsyncCallback callback = new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // Cleared before the isAdded check, so a fragment that has left the screen is not
                // left blocked.
                requesting = false;
                if (!isAdded()) {
                    return;
                }
                if (!response.isSuccess()) {
                    ToastUtil.showErrorNet(getCurrentContext(), response.getReturnmsg());
                    // On failure the list counts as empty only when it holds just the header, no
                    // more pages are offered, and pageIndex stays, so the next load asks for the
                    // same page again.
                    mRecyclerView.loadMoreFinish(mMessages.size() <= 1, false);
                    return;
                }
                @SuppressWarnings("unchecked")
                List<TMomentsMessage> list = response.getListWithKey("data", TMomentsMessage.class);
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
                // A full page suggests there is more: with 15 per page, an answer of 15 keeps
                // loading and an answer of 8 ends the list.
                boolean more = list != null && list.size() >= PAGE_SIZE;
                mRecyclerView.loadMoreFinish(mMessages.size() <= 1, more);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        };
        if (isTimeLine()) {
            TServiceTimeHelper.getInstance(getCurrentContext()).getMemoriesList(page, PAGE_SIZE, null, null, callback);
        } else {
            TServiceTimeHelper.getInstance(getCurrentContext()).getStrangerMemories(userId, page, PAGE_SIZE, null, null, callback);
        }
    }
}
