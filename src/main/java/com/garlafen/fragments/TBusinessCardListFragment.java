/*
 * Shows the logged-in user's business cards in a pull-to-refresh list with a local search box. The
 * list reloads from page zero on every onResume, on each pull-down, and when a
 * "cancel_business_card_collection" event arrives. A pull-up fetches the next page and appends it.
 * Every response rebuilds mSortCards from the accumulated mcardlist, wrapping each card in a sort
 * model keyed on its time string, then sorts the result and hands it to the adapter. The search
 * box filters mSortCards into a separate list without changing it, so clearing the box brings back
 * the full sorted list.
 */
package com.garlafen.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.TBusinessCardAdapter;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.FragmentDataEvent;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.TLogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class TBusinessCardListFragment extends EasyFragment implements TextWatcher {
    private EditText cardEditText;

    /**
     * Raw cards gathered across pages; it is cleared only by a refresh from page zero, so each
     * pull-up adds to it.
     */
    private List<BusinessCard> mcardlist;
    private PullToRefreshSlideListView mPullToRefreshListView;
    /**
     * Next page to request. A pull-down resets it to 0, and only a successful response moves it on
     * by one, so after an error a pull-up asks for the same page again.
     */
    private int mPageIndex = 0;
    private TextView cardCountView;
    private TBusinessCardAdapter cardAdapter;
    /**
     * Sorted wrappers rebuilt from mcardlist after each response; the adapter and the search
     * filter both read this list, and the filter never changes it.
     */
    private List<BaseSortModel<BusinessCard>> mSortCards;
    private boolean isSortMode = false;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirst) {
        // Lists and views are built only on the first creation, so a re-created view keeps the
        // cards already loaded.
        if (isFirst) {
            mcardlist = new ArrayList<>();

            mSortCards = new ArrayList<>();
            initView();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initView() {
        initActionBar();

        cardEditText = (EditText) findViewById(R.id.card_search_edit);
        cardCountView = (TextView) findViewById(R.id.card_count_view);
        cardEditText.addTextChangedListener(this);
        mPullToRefreshListView = (PullToRefreshSlideListView) findViewById(R.id.pull_refresh_list);
        cardAdapter = new TBusinessCardAdapter(getCurrentContext(), mSortCards);
        mPullToRefreshListView.setAdapter(cardAdapter);
        View noMoreDataView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.no_more_data_layout, null);
        TFontSizeUtil.onReSizeFontSizeWithView(noMoreDataView);
        TextView no_more_data_message = (TextView) noMoreDataView.findViewById(R.id.noDataMessageView);
        no_more_data_message.setText(InternationalizationHelper.getString("A03_02_L073"));
        // The adapter shows this inflated layout, with its localized message, whenever it has no
        // rows.
        mPullToRefreshListView.setEmptyView(noMoreDataView);
        mPullToRefreshListView.getRefreshableView().setAdapter(cardAdapter);
        // Pull-down reloads from the first page and replaces the list; pull-up asks for the page
        // after the last one received and appends it.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getCardList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getCardList(false);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseSortModel<BusinessCard> cardbasesort = mSortCards.get((int) id);
                if (cardbasesort == null)
                    return;
                BusinessCard businesscard = cardbasesort.getBean();
                if (businesscard == null)
                    return;
                Bundle b = new Bundle();
                b.putString("cardid", businesscard.getCardId());
                b.putBoolean("isdetail", true);
                b.putString("carduserid", businesscard.getCardUserId());

                b.putString("user_avatar_url", businesscard.getAvatarUrl());

            }
        });

        onAddSubMenu(GarlaFenTrancode.t_code_card_list, "A03_02_L046", R.mipmap.t_second_menu_card_up, R.mipmap.t_second_menu_card_down);
        this.cardEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));
    }

    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L046"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final FragmentDataEvent fragmentDataEvent) {

        // Every other event type is ignored; this one triggers a full reload from page zero.
        if ("cancel_business_card_collection".equals(fragmentDataEvent.getType())) {

            getCardList(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TLogUtils.xxlLog().d("onResume");
        // Reloading on each resume means any pages added by pull-up are dropped in favour of a
        // fresh first page.
        getCardList(true);
    }

    private void getCardList(final boolean isPullDwonToRefersh) {
        if (isPullDwonToRefersh)
            mPageIndex = 0;
        // Cancelling the dialog only closes it; the request goes on, and its callback still
        // updates the list.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", getCurrentAccessToken());
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageSize", "100");
        HttpUtils.post()//
                .url(mConfig.CARD_GETMYCARDS)
                .params(params)
                .build()//
                .execute(new IChatListCallBack<BusinessCard>(BusinessCard.class) {
                    @Override
                    public void onResponse(ArrayResult<BusinessCard> response) {
                        DialogHelper.dismissProgressDialog();
                        // The index is incremented before the refresh check, so after a refresh
                        // (index 0) the next pull-up sends pageIndex 1.
                        mPageIndex++;
                        if (isPullDwonToRefersh) {
                            mcardlist.clear();
                        }
                        List<BusinessCard> infolist = response.getData();
                        if (infolist != null && infolist.size() > 0) {
                            // The count shows only this response's size, not the running total: a
                            // refresh returning 100 cards followed by a pull-up returning 40 shows
                            // 40.
                            cardCountView.setText(InternationalizationHelper.getString("A03_02_L004") + " " + infolist.size() + " " + InternationalizationHelper.getString("A03_02_L005"));
                            mcardlist.addAll(infolist);
                        } else {
                            cardCountView.setText(InternationalizationHelper.getString("A03_02_L004") + " 0 " + InternationalizationHelper.getString("A03_02_L005"));
                            // On a pull-up, an empty page still shows 0 and the toast, but
                            // mcardlist keeps the earlier cards, so they stay in the list.
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L016"));
                        }

                        // The wrappers are rebuilt from the whole accumulated list, so the sort
                        // spans all loaded pages together.
                        mSortCards.clear();
                        if (mcardlist != null && mcardlist.size() > 0) {
                            for (int i = 0; i < mcardlist.size(); i++) {
                                BaseSortModel<BusinessCard> infobasesort = new BaseSortModel<BusinessCard>();
                                infobasesort.setBean(mcardlist.get(i));
                                setSortCondition(infobasesort);
                                mSortCards.add(infobasesort);
                            }
                            Collections.sort(mSortCards, new Comparator<BaseSortModel<BusinessCard>>() {
                                @Override
                                public int compare(BaseSortModel<BusinessCard> o1, BaseSortModel<BusinessCard> o2) {
                                    // wholeSpell strings are compared character by character.
                                    // Equal-length digit strings therefore sort ascending, e.g.
                                    // "1500" before "1600", and "#" (cards with no time) sorts
                                    // before any digit.
                                    return o1.getWholeSpell().compareTo(o2.getWholeSpell());
                                }
                            });
                        }
                        cardAdapter.setData(mSortCards);
                        TLogUtils.xxlLog().d(GsonUtil.toJsonString(mSortCards));
                        // This ends the pull animation on success; onError does the same, so the
                        // list never stays in the refreshing state.
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        mPullToRefreshListView.onRefreshComplete();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    /**
     * Fills the sort keys. wholeSpell gets the raw time string, which drives the ordering, while
     * first letter and simple spell get the formatted time. Every card with an empty time gets "#"
     * in all three. If formatting yields null or an empty string, the keys are left unset.
     */
    private final void setSortCondition(BaseSortModel<BusinessCard> infobasesort) {
        BusinessCard info = infobasesort.getBean();
        if (info == null)
            return;
        String timestr = info.getTime();
        if (!TextUtils.isEmpty(timestr)) {
            String timestamp = getStringTime(timestr);
            if (timestamp == null || timestamp.length() == 0)
                return;
            infobasesort.setWholeSpell(timestr);
            infobasesort.setFirstLetter(timestamp);
            infobasesort.setSimpleSpell(timestamp);
        } else {
            infobasesort.setWholeSpell("#");
            infobasesort.setFirstLetter("#");
            infobasesort.setSimpleSpell("#");
        }
    }

    private String getStringTime(String timestr) {
        if (TextUtils.isEmpty(timestr))
            return "";
        // The time is treated as seconds and converted to milliseconds, e.g. "1500" becomes
        // 1500000. Long.valueOf throws NumberFormatException for a non-numeric string.
        return TimeUtils.s_long_2_str(Long.valueOf(timestr) * 1000);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is lowercased. Name, accid and company are lowercased before matching.
        String filterName = s.toString().toLowerCase();
        // An empty box restores the full sorted list.
        if (TextUtils.isEmpty(filterName)) {
            cardAdapter.setData(mSortCards);
        } else {
            List<BaseSortModel<BusinessCard>> filterDateList = new ArrayList<BaseSortModel<BusinessCard>>();
            // A card is kept if any of the three fields contains the query, e.g. "ab" matches a
            // company of "LAB". Because mSortCards is walked in order, matches keep their sorted
            // order.
            for (BaseSortModel<BusinessCard> sc : mSortCards) {
                String name = sc.getBean().getName();
                String code = sc.getBean().getAccid();
                String desc = sc.getBean().getCompany();
                boolean bName = (!TextUtils.isEmpty(name) && name.toLowerCase().contains(filterName));
                boolean bCode = (!TextUtils.isEmpty(code) && code.toLowerCase().contains(filterName));
                boolean bDesc = (!TextUtils.isEmpty(desc) && desc.toLowerCase().contains(filterName));
                if (bName || bCode || bDesc) {
                    filterDateList.add(sc);
                }
            }
            cardAdapter.setData(filterDateList);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_mycardlist;
    }
}
