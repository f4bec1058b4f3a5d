/*
 * Shows a short menu of card-adding options: the album row is hidden, the other two rows get
 * translated labels, and tapping one opens a new screen through newIntent with the matching
 * GarlaFenTrancode code. Clicks reach onViewClicked through the generated
 * TAddCardFragment_ViewBinding.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenTrancode;

public class TAddCardFragment  extends EasyFragment {
    @BindView(R.id.civ_from_album)
    CommonItemView civFromAlbum;
    @BindView(R.id.civ_from_constacts)
    CommonItemView civFromConstacts;
    @BindView(R.id.civ_facetoface_change)
    CommonItemView civFacetofaceChange;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_add_card;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Overridden below to do nothing, so this fragment leaves the action bar as it is.
        notifyRefreshActionBar();
        initView();
    }

    private void initView() {
        civFromAlbum.setVisibility(View.GONE);
        civFromConstacts.setLeftText(InternationalizationHelper.getString("A03_02_L106"));
        // Labels come from InternationalizationHelper keys; the contacts key is also the title of
        // the contact list screen.
        civFacetofaceChange.setLeftText(InternationalizationHelper.getString("A03_02_L107"));

    }

    @Override
    protected void notifyRefreshActionBar() {
    }


    @OnClick({R.id.civ_from_album, R.id.civ_from_constacts, R.id.civ_facetoface_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The album row is hidden in initView and its click does nothing.
            case R.id.civ_from_album:
                break;
            case R.id.civ_from_constacts:
                newIntent(GarlaFenTrancode.t_code_addcard_from_contacts);
                break;
            case R.id.civ_facetoface_change:
                newIntent(GarlaFenTrancode.t_code_change_card);
                break;
        }
    }

}
