/*
 * Shows the desktop session's status text and the user's nickname, and lets the user end that
 * session. The exit button sends the logout-PC equipment command. On success, or when a
 * DeskStatusEvent reports online as 0, confirm() shows a dialog. Accepting it marks the cached
 * desk status offline and closes the screen. The confirmCall flag lets that dialog appear once.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.DeskStatusEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CustomToast;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.common.http.service.api.TServiceUserUrl;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TDeskLoginFragment extends EasyFragment {

    public static void start(EasyFragment parent){
        parent.newIntent(GarlaFenTrancode.t_code_desk_login_info_fragment);
    }

    /**
     * Set by the first confirm() and never reset, so a later success response or offline event
     * shows no second dialog.
     */
    private boolean confirmCall = false;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView)view.findViewById(R.id.tvTitle)).setText(InternationalizationHelper.getString("A02_03_93"));

        view.findViewById(R.id.ivClosed).setOnClickListener(v->{
            goBack();
        });

        ((TextView)view.findViewById(R.id.tvDeskType)).setText(TCached.getInstance().getDeskStatus().getShowText());
        ((TextView)view.findViewById(R.id.tvName)).setText(TCached.getInstance().getLoginUser().getNickName());


        Button btnExitDesk = (Button)view.findViewById(R.id.btnExitDesk);
        btnExitDesk.setText(InternationalizationHelper.getString("A04_03_B004"));
        btnExitDesk.setOnClickListener(v->{
            // The response is ignored once the fragment is no longer visible; a failure shows the
            // server's return message as a toast.
            TServiceUserHelper.getInstance(getCurrentContext()).equipmentCmd(TServiceUserUrl.EquipmentLogoutPc,true,response -> {
                if(!isVisible())return;
                if(response.isSuccess()){
                    confirm();
                }else{
                    CustomToast.showToast(getCurrentContext(),response.getReturnmsg());
                }
            });
        });

        initActionBar();
        initView();
        initData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_desk_login_info;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean created) {

    }


    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * The standard title bar is hidden because the layout supplies its own title and close icon.
     */
    private void initActionBar() {
        hideTitleLayout();
    }

    private void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Handles desk status events on the main thread; only online == 0 leads to confirm().
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(DeskStatusEvent message) {
        if(message.online==0){
            confirm();
        }
    }

    private void confirm(){
        if(confirmCall)return;
        confirmCall = true;
        // The dialog text is the desk status label followed by the exit-button string.
        String text = TCached.getInstance().getDeskStatus().getShowText()+ InternationalizationHelper.getString("A04_03_B004");

        DialogHelper.showStandardDialog(getCurrentActivity(),text, view -> {
            // The cached status goes offline (0) and the screen closes only when the user accepts
            // the dialog.
            TCached.getInstance().getDeskStatus().setOnline(0);
            goBack();
        });
    }

}
