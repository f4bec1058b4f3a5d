/*
 * Shows the signed-in user's business cards in a pull-to-refresh list, loaded from the server and
 * ordered by each card's time. onResume and a pull down call getCardList(true), which goes back to
 * page 0 and replaces the cached cards; a pull up calls getCardList(false), which appends the next
 * page. Each response rebuilds mSortCards from mcardlist. The adapter got mSortCards at creation,
 * so that list is cleared and refilled in place. Tapping a row opens BusinessCardDetailActivity
 * only when the XMPP state is 2.
 */
package com.zenbevel.ichat.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.BusinessCardAdapter;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sortlist.BaseComparator;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.ichat.xmpp.XmppConnectionManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 名片列表界面
 */
public class BusinessCardListActivity extends BaseActivity {
    private BusinessCardAdapter cardAdapter; // 名片列表
    /**
     * Every card fetched since the last page-0 load, in server order; mSortCards is rebuilt from
     * it after each response.
     */
    private List<BusinessCard> mcardlist = new ArrayList<BusinessCard>();
    /**
     * Next page to request: reset to 0 before a refresh and raised by one only after a successful
     * response, so an error does not skip a page.
     */
    private int mPageIndex = 0;  //页码
    private PullToRefreshSlideListView mPullToRefreshListView;


    /**
     * Wrapped, sorted copy of mcardlist that the adapter reads; it is cleared and refilled rather
     * than reassigned, because the adapter keeps the reference it was given.
     */
    private List<BaseSortModel<BusinessCard>> mSortCards;
    private int curIndex;
    private BaseComparator<BusinessCard> mBaseComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycardlist);
        mcardlist = new ArrayList<BusinessCard>();
        mSortCards = new ArrayList<>();
        initView();
    }

    private void initView() {
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView)findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setTextColor(SkinUtils.getTitleColor());
        title.setText(InternationalizationHelper.getString("BUSINESSCARDCLIP"));

        // ************************下拉刷新
        mPullToRefreshListView = (PullToRefreshSlideListView) findViewById(R.id.pull_refresh_list);
        cardAdapter = new BusinessCardAdapter(BusinessCardListActivity.this, mSortCards);
        mPullToRefreshListView.setAdapter(cardAdapter);

        // Shown in place of the list when the adapter has no rows, for example before the first
        // response or when the user has no cards.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.noDataMessageView);
        textView.setText(InternationalizationHelper.getString("JX_no_add_card"));
        mPullToRefreshListView.setEmptyView(emptyView);
        mPullToRefreshListView.getRefreshableView().setAdapter(cardAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getCardList(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getCardList(true);
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long id) {
                //处于未连接状态
                if (XmppConnectionManager.mCurrtState == 0 || XmppConnectionManager.mCurrtState == 1) {
                    Toast.makeText(BusinessCardListActivity.this,InternationalizationHelper.getString("JX_xmpp_is_connecting"), Toast.LENGTH_SHORT).show();
                    return;
                } else if (XmppConnectionManager.mCurrtState == 2){
                    //将名片的cardId传给名片详情
                    BaseSortModel<BusinessCard> model = mSortCards.get((int)id);
                    if (model == null){
                        return;
                    }
                    BusinessCard mBusinessCard = model.getBean();
                    if (mBusinessCard == null) {
                        return;
                    }
                    // The detail screen receives the card id, the card owner's user id and
                    // isdetail set to true.
                    Intent intent = new Intent(BusinessCardListActivity.this, BusinessCardDetailActivity.class);
                    intent.putExtra("cardid",mBusinessCard.getCardId());
                    intent.putExtra("isdetail", true);
                    intent.putExtra("carduserid",mBusinessCard.getCardUserId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 every time the screen becomes visible, including when the user comes back
        // from the detail screen.
        getCardList(true);
    }

    private void getCardList(final boolean isPullDwonToRefersh) {
        if (isPullDwonToRefersh) {
            mPageIndex = 0;
        }
        // Cancelling the dialog only hides it; the request keeps running and its callback still
        // updates the list.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        params.put("pageIndex",String.valueOf(mPageIndex));  //第几页
        // Asks for up to 100 cards per page; a pull up requests the next page.
        params.put("pageSize", "100");    //每页多少条记录
        HttpUtils.post()
                // 请求网络中的JSON数据
                .url(mConfig.CARD_GETMYCARDS)
                .params(params)
                .build()
                .execute(new IChatListCallBack<BusinessCard>(BusinessCard.class) {
                    @Override
                    public void onResponse(ArrayResult<BusinessCard> response) {
                        DialogHelper.dismissProgressDialog();
                        mPageIndex += 1;
                        // A refresh discards the cached cards before adding page 0, while a pull
                        // up keeps them and appends. An empty page leaves the cache untouched and
                        // shows a no-more-data toast.
                        if (isPullDwonToRefersh) {
                            mcardlist.clear();
                        }
                        List<BusinessCard> data = response.getData();
                        if (data != null && data.size() > 0) {
                            mcardlist.addAll(data);
                        } else {
                            ToastUtil.showToast(BusinessCardListActivity.this,InternationalizationHelper.getString("JX_no_more_data"));
                        }
                        //添加排序
                        mSortCards.clear();
                        if (mcardlist != null && mcardlist.size() > 0) {
                            for(int i=0; i<mcardlist.size(); i++){
                                BaseSortModel<BusinessCard> model = new BaseSortModel<>();
                                model.setBean(mcardlist.get(i));
                                setSortCondition(model);
                                mSortCards.add(model);
                            }
                            // Orders by wholeSpell as text, which holds the raw time string, so
                            // "1600000000" comes before "1700000000". A card with no time gets
                            // "#", which sorts ahead of any digit.
                            Collections.sort(mSortCards, new Comparator<BaseSortModel<BusinessCard>>() {
                                @Override
                                public int compare(BaseSortModel<BusinessCard> o1, BaseSortModel<BusinessCard> o2) {
                                    return o1.getWholeSpell().compareTo(o2.getWholeSpell());
                                }
                            });
                        }
                        cardAdapter.notifyDataSetInvalidated();
                        // Ends the pull animation whichever direction started it; onError calls
                        // this too, so the list does not stay in the refreshing state.
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        mPullToRefreshListView.onRefreshComplete();
                        ToastUtil.showErrorNet(mContext);
                    }

                });
    }
    /**
     * Fills one model's sort keys from its card's time: wholeSpell gets the raw seconds string
     * used for ordering, and firstLetter and simpleSpell get the formatted date. A card with no
     * time gets "#" for all three. A null card, or a time that formats to an empty string, leaves
     * the keys unset.
     */
    private final void setSortCondition(BaseSortModel<BusinessCard> baseSortModel){
        BusinessCard card = baseSortModel.getBean();
        if (card == null){
            return;
        }
        String time = card.getTime();
        if (!TextUtils.isEmpty(time)){
            String time2 = getStringTime(time);
            if (time2 == null || time2.length() == 0){
                return;
            }
            baseSortModel.setWholeSpell(time);
            baseSortModel.setFirstLetter(time2);
            baseSortModel.setSimpleSpell(time2);
        }else {
            baseSortModel.setWholeSpell("#");
            baseSortModel.setFirstLetter("#");
            baseSortModel.setSimpleSpell("#");
        }
    }
    /**
     * Reads the text as seconds and multiplies by 1000 before formatting, so "1600000000" becomes
     * 1600000000000. Non-numeric text makes Long.valueOf throw NumberFormatException.
     */
    private String getStringTime(String cc_time) {
        if(TextUtils.isEmpty(cc_time)){
            return "";
        }
        long time = Long.valueOf(cc_time);
        return TimeUtils.s_long_2_str(time*1000);
    }
}
