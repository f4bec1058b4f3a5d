/*
 * Lists the states of one country and passes the chosen state on to the city step. The country id
 * comes from the fragment arguments, the states come from AddressSQLHelper, and a RecyclerView
 * shows them through TStateListAdapter. A tapped state is kept in a field and saved with SPUtil,
 * and its id is sent to the next screen. A CountryStateCityEvent with step 1 closes this screen
 * and posts step 2.
 */
package com.garlafen.fragments.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.base.utils.SPUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.address.State;
import com.zenbevel.ichat.db.AddressSQLHelper;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.CountryStateCityEvent;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.TStateListAdapter;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class TStateAddrListFragment extends EasyFragment {

	@BindView(R.id.rv_address_pro)
	RecyclerView rvAddressPro;

	private TStateListAdapter mProAdapter;
	/**
	 * Bundle key under which the chosen state's id is handed to the city screen.
	 */
	public static String STATE_ID = "state_id";
	/**
	 * Null until a row is tapped; the action bar button checks it.
	 */
	private State state;
	private List<State> stateList;
	private String country_id;


	@Override
	protected void onCreateView(Bundle savedInstanceState, boolean isShowBack) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initActionbar();
		// The order matters: country_id must be read before loadData queries with it, and
		// setAdapter must create mProAdapter before loadData fills it.
		getBundle();
		setAdapter();
		loadData();
	}

	private void getBundle() {
		// getArguments() must not be null, so the fragment has to be started with a bundle that
		// holds COUNTRY_ID.
		country_id = getArguments().getString(TCountryAddrListFragment.COUNTRY_ID);
	}

	private void loadData() {
		stateList = AddressSQLHelper.getInstance(getActivity()).getStatesByCountry(country_id);
		mProAdapter.setData(stateList);
	}

	private void setAdapter() {
		mProAdapter = new TStateListAdapter();
		rvAddressPro.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvAddressPro.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(getResources().getColor(R.color.t_color_E9E9E9)));
		rvAddressPro.setAdapter(mProAdapter);

		mProAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {

				Bundle bundle = new Bundle();

				// position indexes stateList, the same list loadData gave the adapter, so the rows
				// and the list line up.
				state = stateList.get(position);

				//暂存

				SPUtil.putObj(state);

				// The id is turned into a string by concatenation, so the city screen reads it
				// back as a string.
				bundle.putString(STATE_ID, "" + state.getId());

				newIntent(GarlaFenTrancode.t_code_city, bundle);
			}
		});

	}

	@Override
	protected void notifyRefreshActionBar() {
		Log.v("notifyRefreshActionBar", "TStateAddrListFragment");
		initActionbar();
	}

	private void initActionbar() {
		loadActionBarThreeTextView();
		initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_162"), InternationalizationHelper.getString("A04_01_L006"), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If no state has been tapped yet, it shows a toast instead of saving.
				if (state == null) {
					ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_03_162"));
					return;
				}else{
					//暂存
					SPUtil.putObj(state);
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void closeEvent(final CountryStateCityEvent event) {
		// Other step values are ignored; after closing, step 2 is posted so the next screen in the
		// chain can react.
		if (event.step == 1) {
			goBack();
			EventBus.getDefault().post(new CountryStateCityEvent(2));
		}
	}

	@Override
	protected int inflateLayoutId() {
		return R.layout.fragment_address_province;
	}
}
