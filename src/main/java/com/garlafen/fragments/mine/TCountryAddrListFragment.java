/*
 * Lists countries from the local address database and lets the user set their country either by
 * tapping a row or by device location. onViewCreated reads an optional entry code, builds the list
 * and loads the countries. It then starts location, going through a permission request and
 * onLocationPermissionSuccess when isThanM holds. A location fix is matched against country, state
 * and city names to fill countryId, provinceId and cityId, and the located address is shown.
 * Tapping a country stores it through SPUtil and, unless its state is "1", opens the province
 * screen. The confirm text sends either the tapped country or the located ids, and a step 2 event
 * closes the screen.
 */
package com.garlafen.fragments.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.zenbevel.base.utils.SPUtil;
import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.address.City;
import com.zenbevel.ichat.bean.address.Country;
import com.zenbevel.ichat.bean.address.State;
import com.zenbevel.ichat.db.AddressSQLHelper;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.CountryStateCityEvent;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.TCountryListAdapter;
import com.garlafen.utils.BDLocationUtils;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class TCountryAddrListFragment extends EasyFragment {

    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;


    /**
     * Argument key under which the tapped country's id is passed to the province screen.
     */
    public static String COUNTRY_ID = "country_id";


    TCountryListAdapter mCountryAdapter;

    List<Country> countryList;

    /**
     * Country tapped in the list. When it is set, confirm sends it instead of the located ids.
     */
    Country selectCountry;

    /**
     * Ids found by location matching. An empty string means nothing matched at that level.
     */
    private String countryId, provinceId, cityId;

    /**
     * Entry code taken from the arguments. It stays -1 only when the fragment has no arguments at
     * all.
     */
    int enterSeleCode = -1;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getBundle();

        initActionbar();
        setAdapter();
        loadData();

        // The ids are reset here, after loadData has already asked for location, so only matches
        // made after this line survive.
        countryId = "";
        provinceId = "";
        cityId = "";
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_address_country;
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState, boolean isCreate) {
    }

    private void getBundle() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "code" is missing from a non-null bundle.
            enterSeleCode = bundle.getInt("code");
        }
    }

    private void startLocation() {
        BDLocationUtils.getInstance().startLocation(getActivity(), new BDLocationUtils.LocationListener() {
            @Override
            public void onLocation(BDLocation location) {

                // If the countries are not loaded, there are no names to match against, so the fix
                // is dropped without updating the text.
                if (countryList == null) {
                    return;
                }

                for (int i = 0; i < countryList.size(); i++) {
                    if (countryList.get(i).getCname() != null) {
                        // Matching is by StringUtils.isContains on names, and none of the loops
                        // break. A later match overwrites an earlier one at each level.
                        if (StringUtils.isContains(countryList.get(i).getCname(), location.getCountry())) {
                            // countryId is recorded before the state check. A country whose state
                            // is "1" therefore still sets countryId, but its states are not
                            // searched, and provinceId and cityId keep their previous values.
                            countryId = countryList.get(i).getId();
                            if (countryList.get(i).getState() != null) {
                                if (countryList.get(i).getState().equals("1")) {
                                    continue;
                                }
                            }
                            List<State> stateList = AddressSQLHelper.getInstance(getActivity()).getStatesByCountry(countryList.get(i).getId());
                            for (int j = 0; j < stateList.size(); j++) {
                                if (StringUtils.isContains(stateList.get(j).getCname(), location.getProvince())) {
                                    provinceId = stateList.get(j).getId();

                                    List<City> cityList = AddressSQLHelper.getInstance(getActivity()).getCity(stateList.get(j).getId());
                                    if (cityList != null) {
                                        for (int z = 0; z < cityList.size(); z++) {
                                            // cityId is only set inside a matching state, so a
                                            // city match always comes with a provinceId from the
                                            // same pass.
                                            if (StringUtils.isContains(cityList.get(z).getCname(), location.getCity())) {
                                                cityId = cityList.get(z).getId();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Shows the names exactly as the location reports them, joined with no separator,
                // whether or not any id matched.
                tvAddress.setText(location.getCountry() + location.getProvince() + location.getCity());
            }

            @Override
            public void onLocationFailed() {

            }
        });

    }

    private void setAdapter() {
        mCountryAdapter = new TCountryListAdapter(-1);
        rvAddress.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAddress.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(getResources().getColor(R.color.t_color_E9E9E9)));
        rvAddress.setAdapter(mCountryAdapter);
        mCountryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (countryList == null) {
                    return;
                }
                Bundle bundle = new Bundle();

                // position indexes countryList, the list given to the adapter in loadData.
                selectCountry = countryList.get(position);
                // Stored so that TCityAddrListFragment can read the Country back by class when the
                // city is confirmed.
                SPUtil.putObj(selectCountry);

                // "1".equals also handles a null state. A country flagged "1" is only selected
                // here, and confirm later sends it on its own.
                if (!"1".equals(selectCountry.getState())) {
                    bundle.putString(COUNTRY_ID, "" + selectCountry.getId());
                    newIntent(GarlaFenTrancode.t_code_province, bundle);
                }

            }
        });
    }

    private void loadData() {
        // Countries are loaded before location starts, so the location callback has names to
        // match.
        countryList = AddressSQLHelper.getInstance(getActivity()).getCountries();

        // On this branch, location starts only from onLocationPermissionSuccess once the
        // permission request succeeds.
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestLocationPermission(0);
        } else {
            startLocation();
        }

        mCountryAdapter.setData(countryList);
    }

    @Override
    protected void notifyRefreshActionBar() {
        Log.v("notifyRefreshActionBar", "TCountryAddrListFragmetn");
        initActionbar();
    }

    @Override
    public void onLocationPermissionSuccess(int permissionOperator) {
        super.onLocationPermissionSuccess(permissionOperator);
        startLocation();
    }

    private void initActionbar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_162"), InternationalizationHelper.getString("A04_01_L006"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tapped country wins over location. Example: with no tap and a fix that matched
                // only a country, countryId is sent while provinceId and cityId go as empty
                // strings.
                if (selectCountry == null) {
                    // An empty countryId means there was neither a tap nor a country match, so
                    // only the prompt is shown.
                    if (TextUtils.isEmpty(countryId)) {
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_03_162"));
                        return;
                    }
                    //定位模式，需要更新数据
                    RequestHelper.updateUserInfo("", "", "", countryId, provinceId, cityId, "", "", "", "", new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                            goBack();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtil.showErrorNet(getCurrentActivity());
                        }
                    });
                } else {
                    //最后确定，需要更新数据
                    RequestHelper.updateUserInfo("", "", "", selectCountry.getId(), "", "", "", "", "", "", new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Only the country id is sent in this branch; the state and city
                            // arguments are empty.
                            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                            // The tapped country is written again, now after the server has
                            // accepted it.
                            SPUtil.putObj(selectCountry);
                            goBack();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtil.showErrorNet(getCurrentActivity());
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void closeEvent(final CountryStateCityEvent countryStateCityEvent) {
        // Only step 2 closes this screen, and step 3 is posted after goBack. Step 1, posted by the
        // city screen, is ignored here.
        if (countryStateCityEvent.step == 2) {
            goBack();
            EventBus.getDefault().post(new CountryStateCityEvent(3));
        }
    }
}
