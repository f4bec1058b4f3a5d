/*
 * Shows one page of recommended moments in a swipeable vertical list and lets the user delete
 * entries. start packs a user id and a type into arguments and opens the screen through newIntent.
 * onCreateView reads them back, builds the title bar, creates mMessages, wires the list view and
 * then requests data. The fetch callback appends server results to mMessages and the swipe-menu
 * delete removes from it, each followed by notifyDataSetChanged on the adapter built over that
 * list. The title-bar button opens a two-choice bottom dialog that either reopens this screen with
 * type 1 or switches the adapter into delete mode.
 */
package com.garlafen.fragments.time;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.speech.utils.LogUtil;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceTimeHelper;
import com.garlafen.fragments.time.adapter.TRecommendMemoryAdapter;
import com.garlafen.ui.dialog.SingleBottomDialog;
import com.garlafen.ui.recyclerview.swipe.TSwipeRecyclerView;
import com.garlafen.ui.recyclerview.swipe.listener.TSwipeOnItemMenuClickListener;
import com.garlafen.ui.recyclerview.swipe.menu.TSwipeMenuBridge;
import com.garlafen.ui.recyclerview.swipe.menu.TSwipeMenuCreator;
import com.garlafen.ui.recyclerview.swipe.model.TSwipeMenu;
import com.garlafen.ui.recyclerview.swipe.model.TSwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

public class TRecommendMemoryFragment extends EasyFragment{

    /**
     * Owner id from the arguments. It is compared with the current user to decide whether the
     * title bar gets its right-hand text, so it must not be null.
     */
    private String userId;
    /**
     * Screen mode from the arguments. Only 0 can show the right-hand title text, and the dialog's
     * first option reopens the screen with 1.
     */
    private int type;

    private TSwipeRecyclerView mRecyclerView;
    private TRecommendMemoryAdapter mAdapter;
    /**
     * Backing rows. The list request fills them and the swipe delete trims them, and both then
     * refresh mAdapter.
     */
    private List<TMomentsMessage> mMessages;

    /**
     * Page number sent to the list request. Nothing here changes it, so the request always asks
     * for page 1.
     */
    private int pageIndex = 1;
    private String keyWord;



    /**
     * Opens a new instance of this screen. For example, start(this, id, 1) puts userId=id and
     * type=1 in the bundle, and onCreateView reads both keys back, so the key strings here and
     * there must stay identical.
     */
    public static void start(EasyFragment easyFragment, String userId, int i) {
        Bundle arguments = new Bundle();
        arguments.putString("userId", userId);
        arguments.putInt("type", i);
        easyFragment.newIntent(GarlaFenTrancode.t_code_circle_recommend, arguments);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean create) {
        // Arguments are read before initActionBar because it reads userId and type.
        userId = getArguments().getString("userId");
        type = getArguments().getInt("type");
        initActionBar();

        // The list has to exist before initView, which hands it to the adapter.
        mMessages = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (TSwipeRecyclerView) findViewById(R.id.swipe_memory_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getCurrentContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new TRecommendMemoryAdapter(getCurrentActivity(), this, mRecyclerView, mMessages);
        mRecyclerView.setSwipeMenuCreator(new TSwipeMenuCreator() {
            @Override
            public void onCreateMenu(TSwipeMenu pMenu, TSwipeMenu swipeMenu, int viewType) {
                // A single red action item, 90 dp wide converted to pixels and as tall as the row.
                // It is tagged so the click handler can recognise it.
                TSwipeMenuItem deleteItem = new TSwipeMenuItem(getCurrentContext());
                deleteItem.setText(InternationalizationHelper.getString("A03_02_L063"));
                deleteItem.setBackgroundColorResource(R.color.color_red);
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setTextSize(15);
                deleteItem.setTag("del");
                deleteItem.setWidth(ScreenUtil.dip2px(90.0F));
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeMenu.addMenuItem(deleteItem);
            }
        });
        mRecyclerView.setOnItemMenuClickListener(new TSwipeOnItemMenuClickListener() {
            @Override
            public void onItemClick(TSwipeMenuBridge menuBridge, int adapterPosition) {
                // The row object is captured before the menu closes and the request starts, so the
                // callback later works on that object rather than on the index.
                TMomentsMessage tMomentsMessage = mMessages.get(adapterPosition);
                menuBridge.closeMenu();
                // Only the item tagged "del" in the creator triggers a delete. The tag is cast to
                // String, so any other menu item must also carry a String tag.
                if (((String) menuBridge.getSwipeMenuItem().getTag()).equals("del")) {
                    List<String> strings = new ArrayList<>();
                    // The delete request takes a list of ids, and here it holds exactly one.
                    strings.add(tMomentsMessage.getMessageId());

                    TServiceTimeHelper.getInstance(getCurrentContext()).deleteRecommend(strings, new TAsyncCallback() {
                        @Override
                        public void response(TResponse response) {
                            if (response.isSuccess()) {
                                // Removing by object rather than by position keeps the right entry
                                // even if the list changed while the request was pending.
                                mMessages.remove(tMomentsMessage);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // On failure the list is left untouched and the server message is
                                // shown.
                                ToastUtil.showToast(getCurrentContext(), response.getReturnmsg());
                            }
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Automatic load-more is off, matching the fixed page index.
        mRecyclerView.setAutoLoadMore(false);
    }
    @Override
    public void initData() {
        List<String> listIds = new ArrayList<>();
        listIds.add("643e417bb059386e9b8a9c21");
        listIds.add("6444e736b69b9904e1a17a3a");

        // The add request only reports failures through a toast. The list request below starts
        // right away and does not wait for it.
        TServiceTimeHelper.getInstance(getCurrentContext()).addRecommend(listIds, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (!response.isSuccess()) {
                    ToastUtil.showToast(getCurrentContext(), response.getReturnmsg());
                }
            }
        });

        // Requests page pageIndex, sent as the string "1", with a page size of "15" for the
        // current user, and passes keyWord as the search term.
        TServiceTimeHelper.getInstance(getCurrentContext()).getRecommendList(keyWord, getCurrentUserId(), pageIndex + "", "15", new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    List<TMomentsMessage> messageList = response.getListWithKey("data", TMomentsMessage.class);
                    LogUtil.e("messageList="+messageList.size());
                    // Results are appended rather than replaced, so each run of initData adds to
                    // what is already listed.
                    mMessages.addAll(messageList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Failures use the network-error toast rather than the plain toast used for
                    // delete errors.
                    ToastUtil.showErrorNet(getCurrentContext(), response.getReturnmsg());
                }
            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the whole title bar, repeating the type and owner check.
        initActionBar();
    }

    private void initActionBar() {
        loadActionBarThreeTextView();
        String rightText = "";
        // The right-hand text appears only for type 0 when the owner is the current user;
        // otherwise an empty string is passed. The click listener is attached either way.
        if (type == 0 && userId.equals(getCurrentUserId())) {
            rightText = InternationalizationHelper.getString("A03_01_132");
        }
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_01_131"), rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrayList = new ArrayList();
                arrayList.add(InternationalizationHelper.getString("A01_04_L077"));
                arrayList.add(InternationalizationHelper.getString("A01_04_L077"));

                SingleBottomDialog singleBottomDialog = new SingleBottomDialog(arrayList, getCurrentContext());
                singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
                    @Override
                    public void click(String name, int position) {
                        // Position 0 opens another instance of this screen for the same user in
                        // type 1. Position 1 turns on delete mode in the adapter, which shows a
                        // checkbox on rows as they are bound.
                        if (position == 0) {
                            TRecommendMemoryFragment.start(TRecommendMemoryFragment.this, userId, 1);
                        } else if (position == 1) {
                            mAdapter.setDeleteMode(true);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // The dialog is attached to the child fragment manager so it belongs to this
                // fragment.
                singleBottomDialog.show(getChildFragmentManager(), "TRecommendMemoryFragment");
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        // This layout must contain swipe_memory_recommend, which initView looks up.
        return R.layout.fragment_memory_recommend;
    }
}
