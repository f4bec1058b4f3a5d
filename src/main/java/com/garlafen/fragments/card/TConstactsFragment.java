/*
 * Shows a vertical list of contacts in a RecyclerView through MaybeConstactsAdapter. The nearby
 * and possible-contacts labels and the search field are bound to views, but no listeners are
 * attached to them here.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.fragments.card.adapter.MaybeConstactsAdapter;

public class TConstactsFragment extends EasyFragment {


    @BindView(R.id.tv_nearby)
    TextView tvNearby;
    @BindView(R.id.tv_maybe_contacts)
    TextView tvMaybeContacts;
    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(com.zenbevel.base.R.id.rc)
    RecyclerView rc;

    /**
     * Created with only a context; no data is passed to it here.
     */
    private MaybeConstactsAdapter adapter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyRefreshActionBar();
        initView();
    }

    private void initView() {
        // A LinearLayoutManager is needed, because RecyclerView shows nothing without a layout
        // manager.
        adapter = new MaybeConstactsAdapter(getCurrentContext());
        rc.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rc.setAdapter(adapter);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_constact;
    }

    /**
     * Leaves the action bar as it is.
     */
    @Override
    protected void notifyRefreshActionBar() {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean viewCreated) {

    }
}
