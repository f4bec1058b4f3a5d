/*
 * Manages card groups: it fetches the user's group summary, lists the named groups in a
 * RecyclerView and shows counts for the limited-time and ungrouped sets. Tapping a listed group,
 * or either count row, opens the group detail screen with a groupId and groupName. The two count
 * rows pass the marker ids limitDaysNumber and unGroupNumber, which the detail screen checks for.
 * Adding a group opens a dialog, and a CreatCardGroup event clears the list and fetches the
 * summary again.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.event.CreatCardGroup;
import com.garlafen.fragments.card.adapter.CardGroupSettingAdapter;
import com.garlafen.fragments.card.internet.RequestResult;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组设置
 */
public class TCardGroupSettingFragment extends EasyFragment {


    //----------------------------------------------------------------------------------
    @BindView(R.id.tv_add_group)
    TextView tvAddGroup;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_ungroup)
    TextView tvUngroup;
    @BindView(R.id.rc_cardgroup)
    RecyclerView rcCardgroup;
    private CardGroupSettingAdapter adapter;
    private CardGroupBean mCardGroupBean;
    /**
     * Shared with the adapter through setData and refilled with addAll on each load, so it must be
     * cleared before a reload or groups would repeat.
     */
    private List<CardGroupBean.GroupListBean> groupListBeans;
    private ApiHelper apiHelper;

    //----------------------------------------------------------------------------------
    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState, boolean isInitView) {

    }
    //----------------------------------------------------------------------------------


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyRefreshActionBar();
        initView();
        initData();

    }

    private void initView() {
        groupListBeans = new ArrayList<>();
        apiHelper = new ApiHelper(getCurrentActivity());
        adapter = new CardGroupSettingAdapter();
        rcCardgroup.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcCardgroup.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int postion) {
                Bundle bundle = new Bundle();
                // Looks the group up in the last loaded summary, so positions must match its group
                // list, which is the list the adapter was given.
                bundle.putString("groupId", mCardGroupBean.getGroupList().get(postion).getId());
                bundle.putString("groupName", mCardGroupBean.getGroupList().get(postion).getName());
                newIntent(GarlaFenTrancode.t_code_card_group_detail, bundle);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        apiHelper.getMyGroup(new RequestResult<CardGroupBean>() {
            @Override
            public void onSuccess(CardGroupBean cardGroupBean) {
                mCardGroupBean = cardGroupBean;
                groupListBeans.addAll(mCardGroupBean.getGroupList());
                if (groupListBeans != null)
                    adapter.setData(groupListBeans);
                // Each count label joins a localized label with the number in brackets, e.g.
                // label(3) when the summary reports three.
                tvCurrent.setText(InternationalizationHelper.getString("A03_02_L125")+"(" + mCardGroupBean.getLimitDaysNumber()+")");
                tvUngroup.setText(InternationalizationHelper.getString("A03_02_L124")+"(" + mCardGroupBean.getUnGroupNumber()+")");

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(CreatCardGroup createCardGroup) {
        // Cleared before initData because onSuccess appends rather than replaces.
        groupListBeans.clear();
        initData();
    }
    //----------------------------------------------------------------------------------

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L116"));

    }

    //----------------------------------------------------------------------------------
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_cardgroup_setting;
    }


    @OnClick({R.id.tv_add_group, R.id.tv_current, R.id.tv_ungroup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_group: //添加分组
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment.
                new TNewCardGroupFragment(0).show(getChildFragmentManager(), "TNewCardGroupFragment");
                break;
            case R.id.tv_current:   //限时期
                Bundle bundle1 = new Bundle();
                bundle1.putString("groupId", "limitDaysNumber");
                // Titles reuse the count rows' localized labels, so the detail screen's title
                // matches the row tapped.
                bundle1.putString("groupName", InternationalizationHelper.getString("A03_02_L125"));
                newIntent(GarlaFenTrancode.t_code_card_group_detail, bundle1);

                break;
            case R.id.tv_ungroup:   //未分组
                Bundle bundle2 = new Bundle();
                bundle2.putString("groupId", "unGroupNumber");
                bundle2.putString("groupName", InternationalizationHelper.getString("A03_02_L124"));
                newIntent(GarlaFenTrancode.t_code_card_group_detail, bundle2);
                break;
        }
    }
}
