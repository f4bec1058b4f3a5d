/*
 * Settings screen for navigation layout. It sets which side the slide menu appears on and which
 * module opens by default, offers shortcuts to the language, font and chat background screens, and
 * has toggles for VIP progress and the home dial. Settings live in the AppconfigSp and UserSp
 * stores. Each row reads its stored value when the view is built, writes back on selection, then
 * re-reads it to refresh its label. The from argument picks the mode: 1 shows only the menu
 * position and default module rows plus a confirm button, and any other value shows the remaining
 * rows and hides the button. Leaving through goBack commits the checked radio button to the stored
 * menu position.
 */
package com.garlafen.fragments.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.event.ChangeVipStatusEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import utils.AppUtil;

/**
 * 常规页面显示
 */
public class TGeneralPageDisplayFragment extends EasyFragment implements View.OnClickListener {

    /**
     * Opens this screen through the host's transaction code. The from value travels in the
     * arguments bundle and is read back in onViewCreated.
     */
    public static void start(EasyFragment fragment , int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.newIntent(GarlaFenTrancode.t_code_general_page_display, bundle);
    }

    LinearLayout         ll_select_bootom, ll_select_right;
    RadioButton          rb_bottom, rb_right;
    CommonItemView       civ_switch_language, civ_default_display_module, civ_show_dial, civ_font, civ_chat_bg, civ_ambient_light, civ_show_vip;
    Button               bt_sure;
    View                 line2;
    /**
     * Launch mode from the arguments. 1 gives the reduced screen, and only 0 lets the
     * default-module dialog open the chosen page right away.
     */
    private int          from;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opening this screen records the usage-habit flag as true in the app config store, before
        // any view is set up.
        AppconfigSp.getInstance(getCurrentContext()).setUsageHabit(true);
        // Defaults to 0 when the key is absent. getArguments() is dereferenced directly, so the
        // fragment has to be opened with a bundle, as start does.
        from = getArguments().getInt("from",0);
        initView();
        notifyRefreshActionBar();
    }

    /**
     * Left empty because view lookup and listener setup happen in onViewCreated through initView.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
    }

    private void initView() {
        ll_select_bootom = (LinearLayout) findViewById(R.id.ll_select_bootom);
        rb_bottom = (RadioButton) findViewById(R.id.rb_bottom);
        ll_select_right = (LinearLayout) findViewById(R.id.ll_select_right);
        rb_right = (RadioButton) findViewById(R.id.rb_right);
        civ_switch_language = (CommonItemView) findViewById(R.id.civ_switch_language);
        civ_default_display_module = (CommonItemView) findViewById(R.id.civ_default_display_module);
        civ_show_dial = (CommonItemView) findViewById(R.id.civ_show_dial);
        civ_font = (CommonItemView) findViewById(R.id.civ_font);
        civ_chat_bg = (CommonItemView) findViewById(R.id.civ_chat_bg);
        civ_ambient_light = (CommonItemView) findViewById(R.id.civ_ambient_light);
        civ_show_vip = (CommonItemView) findViewById(R.id.civ_show_vip);
        line2 = findViewById(R.id.line2);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        // Each row and its radio button share one case in onClick, so tapping either one checks
        // the same option.
        ll_select_bootom.setOnClickListener(this);
        rb_bottom.setOnClickListener(this);
        ll_select_right.setOnClickListener(this);
        rb_right.setOnClickListener(this);
        civ_switch_language.setOnClickListener(this);
        civ_default_display_module.setOnClickListener(this);
        civ_show_dial.setOnClickListener(this);
        civ_font.setOnClickListener(this);
        civ_chat_bg.setOnClickListener(this);
        civ_ambient_light.setOnClickListener(this);
        civ_show_vip.setOnClickListener(this);
        bt_sure.setOnClickListener(this);
        // Reduced mode keeps only the menu position and default module rows. Full mode hides the
        // confirm button, so leaving happens through the title bar back action.
        if(from == 1){
            civ_switch_language.setVisibility(View.GONE);
            civ_show_dial.setVisibility(View.GONE);
            civ_font.setVisibility(View.GONE);
            civ_chat_bg.setVisibility(View.GONE);
            civ_ambient_light.setVisibility(View.GONE);
            civ_show_vip.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }else{
            bt_sure.setVisibility(View.GONE);
        }
        // -1 means no position is stored yet, so the default follows region: bottom when
        // AppUtil.isInChina() is true, right otherwise. A stored 3 checks bottom, and any other
        // stored value, such as the 0 written by the right option, checks right.
        if (UserSp.getInstance(getCurrentContext()).getSlideMenuShowPosition() == -1) {
            if (AppUtil.isInChina()) {
                rb_bottom.setChecked(true);
                rb_right.setChecked(false);
            } else {
                rb_bottom.setChecked(false);
                rb_right.setChecked(true);
            }
        } else {
            if (UserSp.getInstance(getCurrentContext()).getSlideMenuShowPosition() == 3) {
                rb_bottom.setChecked(true);
                rb_right.setChecked(false);
            } else {
                rb_bottom.setChecked(false);
                rb_right.setChecked(true);
            }
        }

        showDefaultDisplayModule();

        // List order is 缘分, 附近, 消息, which differs from the stored codes. Position 0 stores 0,
        // position 1 stores 2 and position 2 stores 1. Example: tapping 消息 gives position 2 and
        // writes 1, and showDefaultDisplayModule then maps 1 back to 消息.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(InternationalizationHelper.getString("A01_04_L076"));// A01_04_L076缘分
        arrayList.add(InternationalizationHelper.getString("A05_01_L007"));// A05_01_L007附近
        arrayList.add(InternationalizationHelper.getString("A01_04_L012"));// 消息

        // Built once during view setup and reused each time the row is tapped. onClick shows it
        // with the child fragment manager.
        singleBottomDialog = new SingleBottomDialog(arrayList, getCurrentContext());
        singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {

            @Override
            public void click(String id, int position) {
                switch (position) {
                    case 0:
                        //缘分
                        AppconfigSp.getInstance(getCurrentContext()).setDefaultDisplayModule(0);
                        break;
                    case 1:
                        //附近
                        AppconfigSp.getInstance(getCurrentContext()).setDefaultDisplayModule(2);
                        // Only in full mode (from 0) does choosing 附近 also open that page.
                        if(from == 0){
                            newIntent(GarlaFenTrancode.t_code_find_home, null);
                        }
                        break;
                    case 2:
                        //消息
                        AppconfigSp.getInstance(getCurrentContext()).setDefaultDisplayModule(1);
                        // The messages page opens only in full mode and when logged in. Otherwise
                        // only the setting is saved.
                        if(from == 0 && LoginHelper.isLogin()){
                            newIntent(GarlaFenTrancode.t_code_home_msg, null);
                        }
                        break;
                }
                // Re-reads the stored value so the row label matches what was just saved.
                showDefaultDisplayModule();
            }

            @Override
            public void cancel() {
            }
        });

        // Both toggles default to true when nothing is stored. A04_03_160 labels the true state
        // and A04_03_161 the false state, the same pairing the dialogs use.
        if (AppconfigSp.getInstance(getCurrentContext()).getIsshowvipprogress(true)) {
            civ_show_vip.setValueText(InternationalizationHelper.getString("A04_03_160"));
        } else {
            civ_show_vip.setValueText(InternationalizationHelper.getString("A04_03_161"));
        }

        // 首页宠物球设置显示
        if (UserSp.getInstance(getCurrentContext()).getShowDial(true)) {
            civ_show_dial.setValueText(InternationalizationHelper.getString("A04_03_160"));
        } else {
            civ_show_dial.setValueText(InternationalizationHelper.getString("A04_03_161"));
        }
    }

    private SingleBottomDialog singleBottomDialog;

    /**
     * Maps the stored code to a label: 1 to 消息, 2 to 附近, and any other value, including 0, to 缘分.
     */
    private void showDefaultDisplayModule() {
        if (AppconfigSp.getInstance(getCurrentContext()).getDefaultDisplayModule() == 1) {
            civ_default_display_module.setValueText(InternationalizationHelper.getString("A01_04_L012"));// 消息
        } else if (AppconfigSp.getInstance(getCurrentContext()).getDefaultDisplayModule() == 2) {
            civ_default_display_module.setValueText(InternationalizationHelper.getString("A05_01_L007"));// 附近
        } else {
            civ_default_display_module.setValueText(InternationalizationHelper.getString("A01_04_L076"));// 缘分
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_general_page_display;
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Title depends on mode: A04_03_146 when from is 0, A04_03_1125 otherwise. The back icon
        // runs goBack, so the radio selection is committed on the way out.
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(from == 0 ? InternationalizationHelper.getString("A04_03_146") : InternationalizationHelper.getString("A04_03_1125"), "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_bootom:
            case R.id.rb_bottom:
                // The host activity must be GarlaFenMainActivity, or the cast below throws
                // ClassCastException.
                rb_bottom.setChecked(true);
                rb_right.setChecked(false);
                // 3 is the code for bottom, read back the same way in initView. The main activity
                // is asked to reapply the direction at once, not only on leaving.
                UserSp.getInstance(getCurrentContext()).setSlideMenuShowPosition(3);
                ((GarlaFenMainActivity) getCurrentActivity()).refreshSlideMenuDirection();
                break;
            case R.id.ll_select_right:
            case R.id.rb_right:
                rb_bottom.setChecked(false);
                rb_right.setChecked(true);
                // 0 is the code for the right side. Any value other than 3 or -1 is shown as
                // right.
                UserSp.getInstance(getCurrentContext()).setSlideMenuShowPosition(0);
                ((GarlaFenMainActivity) getCurrentActivity()).refreshSlideMenuDirection();
                break;
            case R.id.civ_switch_language:
                newIntent(GarlaFenTrancode.t_code_switch_lang);
                break;
            case R.id.civ_default_display_module:
                // 切换默认显示页面
                singleBottomDialog.show(getChildFragmentManager(), "TGeneralpageDisplay");
                break;
            case R.id.civ_show_dial:
                // 首页宠物球设置显示
                showDialFloatDialog();
                break;
            case R.id.civ_font:
                // 字体设置
                newIntent(GarlaFenTrancode.t_code_fontsize);
                break;
            case R.id.civ_chat_bg:
                // 聊天背景
                newIntent(GarlaFenTrancode.t_code_change_chat_back);
                break;
            case R.id.civ_show_vip:
                // 显示VIP开通进度
                showVipDialog();
                break;
            // The confirm button is visible only when from is 1. It leaves through goBack, which
            // saves the radio choice.
            case R.id.bt_sure:
                goBack();
                break;
        }
    }

    @Override
    protected void goBack() {
        // The parent's back handling runs first. Then the checked radio button is written again
        // and the main activity refreshed, so leaving stores the visible choice even when neither
        // option was tapped, for example the region-based default chosen in initView.
        super.goBack();
        if (rb_bottom.isChecked()) {
            UserSp.getInstance(getCurrentContext()).setSlideMenuShowPosition(3);
            ((GarlaFenMainActivity) getCurrentActivity()).refreshSlideMenuDirection();
        } else if (rb_right.isChecked()) {
            UserSp.getInstance(getCurrentContext()).setSlideMenuShowPosition(0);
            ((GarlaFenMainActivity) getCurrentActivity()).refreshSlideMenuDirection();
        }
    }

    /**
     * 前段显示VIP会员信息
     *
     */
    private void showVipDialog() {
        // Index 0 holds the A04_03_161 label and index 1 the A04_03_160 label, matching false and
        // true. A stored true therefore preselects index 1.
        final String[] directionArray = new String[] { InternationalizationHelper.getString("A04_03_161"), InternationalizationHelper.getString("A04_03_160") /*开启*/};
        boolean showprogress = AppconfigSp.getInstance(getCurrentContext()).getIsshowvipprogress(true);
        int defaultchoice = 0;
        if (showprogress) {
            defaultchoice = 1;
        }
        new AlertDialog.Builder(getCurrentActivity()).setTitle("").setSingleChoiceItems(directionArray, defaultchoice, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any choice other than index 0 means true. The row label is taken from the same
                // array index, and the value is saved before ChangeVipStatusEvent is posted, so a
                // handler reading the store sees the new setting.
                boolean isShowvip = true;
                if (which == 0) {
                    isShowvip = false;
                }
                civ_show_vip.setValueText(directionArray[which]);
                AppconfigSp.getInstance(getCurrentContext()).setIsshowvipprogress(isShowvip);
                EventBus.getDefault().post(new ChangeVipStatusEvent());
                // Also refreshes the dial row from its own stored value. The VIP row was already
                // updated above.
                setDialShow();
                dialog.dismiss();
            }
        }).setCancelable(true).create().show();
    }

    /**
     * 首页宠物球设置显示
     *
     */
    private void showDialFloatDialog() {
        final String[] directionArray = new String[] { InternationalizationHelper.getString("A04_03_161"), InternationalizationHelper.getString("A04_03_160") /*开启*/};
        boolean showprogress = UserSp.getInstance(getCurrentContext()).getShowDial(true);
        int defaultchoice = 0;
        if(showprogress){
            defaultchoice = 1;
        }
        // Same index-to-boolean scheme as the VIP dialog, but with an A04_01_L044 title instead of
        // an empty one.
        new AlertDialog.Builder(getCurrentActivity()).setTitle(InternationalizationHelper.getString("A04_01_L044")).setSingleChoiceItems(directionArray, defaultchoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean dialVisible = false;
                if (which == 0) {
                    dialVisible = false;
                } else {
                    dialVisible = true;
                }
                ((GarlaFenMainActivity) getCurrentActivity()).setvDialCallFloatDialog(dialVisible);
                UserSp.getInstance(getCurrentContext()).setShowDial(dialVisible);
                setDialShow();
                dialog.dismiss();
            }
        }).setCancelable(true).create().show();
    }

    private void setDialShow() {
        // Same true/false label pairing as in initView, defaulting to true when nothing is stored.
        if (UserSp.getInstance(getCurrentContext()).getShowDial(true)) {
            civ_show_dial.setValueText(InternationalizationHelper.getString("A04_03_160"));
        } else {
            civ_show_dial.setValueText(InternationalizationHelper.getString("A04_03_161"));
        }
    }
}
