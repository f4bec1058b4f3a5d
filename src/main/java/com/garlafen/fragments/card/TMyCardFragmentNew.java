/*
 * Lists the user's own cards, requested as "my", in a RecyclerView, and works in one of two modes
 * chosen by the "type" argument. With type 0 or 2 it shows an add-card row and a tap opens the
 * card's detail page. With any other type a tap selects a card, and the send button passes that
 * card to CardInternet.sendCard for toUserId and then leaves. Each row's more button opens a
 * bottom dialog that changes the card's share type and reloads the list on success. An
 * UpdateCardEvent also reloads the list.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.TCardBean;
import com.garlafen.event.UpdateCardEvent;
import com.garlafen.fragments.card.adapter.TMyCardAdapter;
import com.garlafen.fragments.card.internet.CardInternet;
import com.garlafen.fragments.card.internet.RequestResult;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TMyCardFragmentNew extends EasyFragment {

    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(com.zenbevel.base.R.id.rc)
    RecyclerView rc;
    @BindView(R.id.ll_addcard)
    LinearLayout llAddcard;
    @BindView(R.id.tv_addcard)
    TextView tvAddcard;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;

    private TMyCardAdapter adapter;
    /**
     * Mode read from the arguments; notifyRefreshActionBar, initView, the adapter and the click
     * handlers all branch on it.
     */
    private int type;
    /**
     * The adapter's data; it is filled only by initData's response.
     */
    private ArrayList<TCardBean> list;
    private ApiHelper apiHelper;
    /**
     * Card picked in send mode; the send button does nothing until it is set.
     */
    private TCardBean selectCardBean;
    private SingleBottomDialog singleBottomDialog;
    /**
     * Id of the card whose more button was clicked last, used by updateShareType.
     */
    private String userCardId;
    /**
     * Receiver of the sent card, read from the arguments.
     */
    private String toUserId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the arguments first, because the action bar and the views both depend on type.
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initBundle(){
        if(getArguments()!=null){
            // Bundle.getInt returns 0 when the key is missing, so a fragment opened without "type"
            // uses browse mode.
            type = getArguments().getInt("type");
            toUserId = getArguments().getString("toUserId");
        }
    }

    private void initView() {
        list = new ArrayList<>();
        apiHelper = new ApiHelper(getCurrentActivity());
        initBottomDialog();
        // Browse mode shows the add-card row and hides send; send mode does the reverse.
        if (type == 0 || type == 2) {
            llAddcard.setVisibility(View.VISIBLE);
            btSend.setVisibility(View.GONE);
        } else {
            llAddcard.setVisibility(View.GONE);
            btSend.setVisibility(View.VISIBLE);
            // Send starts with one background, which is swapped at the first selection to show
            // that a card is chosen.
            btSend.setBackground(getResources().getDrawable(R.drawable.rect_f5dbaf_round4));
        }
        // The adapter receives the same type, so its rows match the mode.
        adapter = new TMyCardAdapter(type);
        rc.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rc.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {

            @Override
            public void onItemClickListener(int position) {
                if (type == 0 || type == 2) {
                    Bundle bundle = new Bundle();
                    // The detail page is opened with type 2 and the card's own id.
                    bundle.putString("userCardId", list.get(position).getId());
                    bundle.putInt("type",2);
                    newIntent(GarlaFenTrancode.t_code_card_detail, bundle);
                } else {
                    selectCardBean = list.get(position);
                    // The adapter marks the chosen row, and a later tap moves the selection.
                    adapter.setCheckPosition(position);
                    btSend.setBackground(getResources().getDrawable(R.drawable.rect_ffa817_round4));
                }


            }

            @Override
            public void onItemViewClickListener(int position, int viewId) {
                if (viewId ==R.id.img_more) {
                    // Stores the card id before the dialog opens, because the dialog callback only
                    // gives the option position.
                    userCardId = list.get(position).getId();
                    singleBottomDialog.show(getChildFragmentManager(), TMyCardFragmentNew.class.getSimpleName());
                }
            }
        });
    }
    private void initBottomDialog() {
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(InternationalizationHelper.getString("A03_01_H003"));
        dataList.add(InternationalizationHelper.getString("A03_02_L127"));
        dataList.add(InternationalizationHelper.getString("A03_01_L018"));
        // The dialog's three options map by position to share types "1", "2" and "3".
        singleBottomDialog = new SingleBottomDialog(dataList,getCurrentContext());
        singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {

            @Override
            public void click(String typeName, int position) {
                 switch (position){
                     case 0:
                         updateShareType("1");
                         break;
                     case 1:
                         updateShareType("2");
                         break;
                     case 2:
                         updateShareType("3");
                         break;
                 }
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void updateShareType(String shareType) {
        // Works on userCardId as set by the last more-button click.
        apiHelper.updateShareType(userCardId, shareType, new RequestResult() {
            @Override
            public void onSuccess(Object result) {
                // The dialog is dismissed only on success; on failure it stays open and the list
                // is not reloaded.
                singleBottomDialog.dismiss();
                initData();
            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Only types 1 and 2 set a title bar; type 0 leaves the action bar unchanged.
        if (type == 2) {
            loadActionBarThreeView();
            initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_01_L003"));
        } else if (type == 1) {
            loadActionBarThreeView();
            initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L135"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateCardEvent message) {
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        // Cleared when the response arrives, so a reload never appends a second copy. The request asks
        // for up to 10000 of the user's cards.
        apiHelper.getCards(true, "my", 0, 10000, "0", "", 0, 0, new RequestResult<List<TCardBean>>() {

            @Override
            public void onSuccess(List<TCardBean> result) {
                list.clear();
                list.addAll(result);
                // The whole list is passed again so the adapter redraws with the new contents.
                adapter.setData(list);
                // Shows how many cards came back, using the same count text as the favorites list.
                tvCardNum.setText(String.format(InternationalizationHelper.getString("A03_02_L123"), list.size()));
            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    @OnClick({R.id.tv_addcard, R.id.ll_addcard, R.id.bt_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_addcard:
            // The add row and its label both open the card editor.
            case R.id.ll_addcard:
                newIntent(GarlaFenTrancode.t_code_card_edit);
                break;
            case R.id.bt_send:
                // Without a selected card the send button does nothing.
                if (selectCardBean != null) {
                    // Sends the selected card's id with the value "1" to toUserId; on success a
                    // toast is shown and the fragment goes back, and on failure nothing happens.
                    CardInternet.sendCard(getCurrentContext(), selectCardBean.getId(), "1", toUserId, new RequestResult() {
                        @Override
                        public void onSuccess(Object result) {
                            showToast(InternationalizationHelper.getString("A03_02_L022"));
                            goBack();
                        }

                        @Override
                        public void onError(String reason) {

                        }
                    });

                }
                break;
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_my_card;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean viewCreated) {

    }
}
