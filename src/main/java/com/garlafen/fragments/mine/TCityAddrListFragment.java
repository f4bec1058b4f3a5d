/*
 * Shows the cities of one state, read from the local address database, and lets the user pick one
 * and confirm it as their profile address. The state id comes in the fragment arguments.
 * onViewCreated reads it, builds the list, then loads that state's cities. Tapping a row remembers
 * the city and stores it through SPUtil. The title bar's right text then sends the stored country,
 * the stored state and the chosen city to updateUserInfo. On success the screen closes and a
 * CountryStateCityEvent with step 1 is posted.
 */
package com.garlafen.fragments.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.base.utils.SPUtil;
import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.address.City;
import com.zenbevel.ichat.bean.address.Country;
import com.zenbevel.ichat.bean.address.State;
import com.zenbevel.ichat.db.AddressSQLHelper;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.CountryStateCityEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.adapter.TCityListAdapter;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TCityAddrListFragment extends EasyFragment {

    @BindView(R.id.rv_address_city)
    RecyclerView rvAddressCity;


    /**
     * Cities of the current state. It stays null until loadData runs, and the click handler checks
     * for that.
     */
    private List<City> mCityList;
    private TCityListAdapter mCityAdapter;

    /**
     * Last tapped city. Null means no row has been chosen, and the confirm handler then refuses to
     * send anything.
     */
    private City mCity;
    /**
     * Key for the city query, taken from the arguments under TStateAddrListFragment.STATE_ID.
     */
    private String state_id;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getBundle must run before loadData so state_id is set for the query. setAdapter must
        // also run before loadData so mCityAdapter exists when setData is called.
        initActionbar();
        getBundle();
        setAdapter();
        loadData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_address_city;
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState, boolean isCreate) {

    }

    private void loadData() {
        // The list returned here is the same one given to the adapter, so a row's position indexes
        // straight into mCityList.
        mCityList = AddressSQLHelper.getInstance(getActivity()).getCity(state_id);
        mCityAdapter.setData(mCityList);
    }


    private void setAdapter() {
        mCityAdapter = new TCityListAdapter();
        rvAddressCity.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAddressCity.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(getResources().getColor(R.color.t_color_E9E9E9)));
        rvAddressCity.setAdapter(mCityAdapter);
        mCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mCityList != null) {
                    // For example, tapping the third row picks mCityList.get(2), the same entry
                    // the adapter draws there.
                    mCity = mCityList.get(position);
                    // The city is stored next to the Country and State objects that the confirm
                    // handler reads back from SPUtil by class.
                    SPUtil.putObj(mCity);
                }
            }
        });

    }

    private void getBundle() {
        final Bundle bundle = getArguments();
        state_id = bundle.getString(TStateAddrListFragment.STATE_ID);
    }


    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the whole title bar, including the confirm listener, so the localized texts are
        // fetched again.
        initActionbar();
    }

    private void initActionbar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_162"), InternationalizationHelper.getString("A04_01_L006"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No row tapped yet: show the localized prompt and send no request.
                if (mCity == null) {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_03_162"));
                    return;
                }
                // Cancelling the dialog only dismisses it. The update request still runs and its
                // callbacks still fire.
                DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                });

                // The Country entry is written by TCountryAddrListFragment when a country row is
                // tapped.
                Country country = SPUtil.getObj(Country.class);
                // The update sends only the three address ids; every other string argument is left
                // empty.
                State state = SPUtil.getObj(State.class);

                //最后确定，需要更新数据
                RequestHelper.updateUserInfo("", "", "", country.getId(), state.getId(), mCity.getId(), "", "", "", "", new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The progress dialog is dismissed in both callbacks, so it never outlives
                        // the request.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                        // After leaving, step 1 is posted. TCountryAddrListFragment.closeEvent
                        // ignores it because it only reacts to step 2.
                        goBack();
                        //重新设置地址信息
                        EventBus.getDefault().post(new CountryStateCityEvent(1));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        // mCity is kept after an error, so the user can press confirm again
                        // without picking again.
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });


            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; this screen starts no activities for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
