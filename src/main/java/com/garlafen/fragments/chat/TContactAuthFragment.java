/*
 * Shows the logged-in user's avatar and account id with a prompt whose type label depends on the
 * launch argument, and records the user's answer. Upload stores 1 and cancel stores 2 as the
 * contact-auth value for the current user. Either button then closes the screen and posts a
 * ContactAuthEvent carrying the same type and value, so listeners elsewhere can react.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.ContactAuthEvent;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import de.greenrobot.event.EventBus;

public class TContactAuthFragment extends EasyFragment {
    /**
     * Opens this fragment through the parent, putting type under the "type" key that onViewCreated
     * reads back; a type of 1 selects one label and any other value selects the other.
     */
    public static void start(EasyFragment parent,int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        parent.newIntent(GarlaFenTrancode.t_code_contact_auth_fragment,bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes arguments were set, as start() does; without them getArguments() returns null
        // and this line throws.
        final int type = getArguments().getInt("type");

        THeadAvatarView imgHead  = (THeadAvatarView) view.findViewById(R.id.imgHead);
        TextView tvPhoneNum = (TextView) view.findViewById(R.id.tvPhoneNum);
        TextView tvUse = (TextView) view.findViewById(R.id.tvUse);
        TextView tvType = (TextView) view.findViewById(R.id.tvType);
        Button btnUpload = (Button) view.findViewById(R.id.btnUpload);
        Button btnCancel = (Button)view.findViewById(R.id.btnCancel);

        imgHead.loadUserAvatar(TCached.getInstance().getLoginUser());

        tvPhoneNum.setText(TCached.getInstance().getLoginUser().getAccid());

        tvUse.setText(InternationalizationHelper.getString("A04_03_150"));

        tvType.setText(InternationalizationHelper.getString(type==1?"A02_01_217":"A02_01_216"));

        btnUpload.setText(InternationalizationHelper.getString("A02_01_215"));

        // Saves 1 for the current user, leaves the screen, then posts the event with the type and
        // 1; the cancel handler below follows the same order with 2.
        btnUpload.setOnClickListener(v->{
            TSpAppCfg.getInstance(getCurrentContext()).setContactAuth(getCurrentUserId(),1);
            goBack();
            EventBus.getDefault().post(new ContactAuthEvent(type,1));
        });

        btnCancel.setText(InternationalizationHelper.getString("A01_05_L004"));

        btnCancel.setOnClickListener(v->{
            TSpAppCfg.getInstance(getCurrentContext()).setContactAuth(getCurrentUserId(),2);
            goBack();
            EventBus.getDefault().post(new ContactAuthEvent(type,2));
        });

        // Both helpers after initActionBar are empty; the action bar uses the three-view layout
        // with an empty title text.
        initActionBar();
        initView();
        initData();
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initActionBar(){
        loadActionBarThreeView();
        initTitleBarLImgTitleRText("");
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_contact_auth_layout;
    }

    @Override
    public void initData() {

    }

    private void initView() {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean created) {

    }

}
