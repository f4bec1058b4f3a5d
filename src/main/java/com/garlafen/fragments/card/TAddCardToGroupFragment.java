/*
 * Lets the user choose one of their card groups and passes that choice back through the event bus.
 * initView builds the list and its adapter, then initData asks ApiHelper for the groups and adds
 * them to the shared groupListBeans list that backs the adapter. Tapping an item stores it in
 * groupBean and shows its name. The title bar's confirm action posts an AddCardToGroupEvent with
 * that group and leaves the screen. A CreatCardGroup event empties the list and fetches it again,
 * and tapping tv_add_phone opens TNewCardGroupFragment as a dialog.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.R;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.event.AddCardToGroupEvent;
import com.garlafen.event.CreatCardGroup;
import com.garlafen.fragments.card.adapter.AddCardToGroupAdapter;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.view.AutoLineFeedLayoutManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TAddCardToGroupFragment extends EasyFragment {

    /**
     * The same list instance is handed to the adapter and read by position in the item click
     * listener, so adapter positions index straight into it.
     */
    private List<CardGroupBean.GroupListBean> groupListBeans;
    private AddCardToGroupAdapter adapter;
    private ApiHelper apiHelper;
    /**
     * Stays null until an item is tapped; the title bar action checks it to choose between posting
     * the event and showing a toast.
     */
    private CardGroupBean.GroupListBean groupBean;
    @BindView(R.id.rc)
    RecyclerView rc;
    @BindView(com.zenbevel.ichat.R.id.tv_add_phone)
    TextView tvAddPhone;
    @BindView(com.zenbevel.ichat.R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(com.zenbevel.ichat.R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int inflateLayoutId() {
        return com.zenbevel.ichat.R.layout.fragment_addcard_group;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyRefreshActionBar();
        // initView must run before initData, because it creates apiHelper and groupListBeans,
        // which the request and its callback both use.
        initView();
        initData();
    }

    private void initView() {
        tvAddPhone.setText(InternationalizationHelper.getString("A03_02_L124"));
        tvGroupName.setText(InternationalizationHelper.getString("A03_02_L124"));
        tvTitle.setText(InternationalizationHelper.getString("A03_02_L95"));
        groupListBeans = new ArrayList<>();
        apiHelper = new ApiHelper(getCurrentActivity());
        adapter = new AddCardToGroupAdapter();
        rc.setLayoutManager(new AutoLineFeedLayoutManager());
        rc.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("groupId", groupListBeans.get(position).getId());
                bundle.putString("groupName", groupListBeans.get(position).getName());
                // Remember the chosen group; it is posted when the title bar's right action is tapped
                groupBean = groupListBeans.get(position);
                tvGroupName.setText(groupListBeans.get(position).getName());
            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        // The listener goes on the title bar action and leaves the screen only once a group has
        // been picked; otherwise it just shows a message and stays.
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_02_L93"), InternationalizationHelper.getString("A01_03_B006"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupBean != null) {
                    EventBus.getDefault().post(new AddCardToGroupEvent(groupBean));
                    goBack();
                } else {
                    showToast(InternationalizationHelper.getString("A03_02_L91"));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(CreatCardGroup message) {
        // onSuccess appends rather than replaces, so clearing first keeps a reload from listing
        // each group twice.
        groupListBeans.clear();
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        apiHelper.getMyGroup(new RequestResult<CardGroupBean>() {
            @Override
            public void onSuccess(CardGroupBean cardGroupBean) {
                // Appends to the list the adapter already holds, then passes that list to the
                // adapter again so it picks up the new contents.
                groupListBeans.addAll(cardGroupBean.getGroupList());
                if (groupListBeans != null) {
                    adapter.setGroupListBeans(groupListBeans);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @OnClick({com.zenbevel.ichat.R.id.tv_add_phone, com.zenbevel.ichat.R.id.tv_group_name})
    public void onViewClicked(View view) {
        if(view.getId()== com.zenbevel.ichat.R.id.tv_add_phone){
            TNewCardGroupFragment tNewCardGroupFragment = new TNewCardGroupFragment(0);
            // Shown through the child fragment manager, so the dialog is tied to this fragment's
            // lifecycle.
            tNewCardGroupFragment.show(getChildFragmentManager(), "TNewCardGroupFragment");

        }
    }
}
