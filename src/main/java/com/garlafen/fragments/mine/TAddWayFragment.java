/*
 * Shows five privacy switches loaded from the current user's settings and saves each change to the
 * server. getPrivacySetting parses the user's settings JSON into a Settings object and stores it
 * with SPUtil. It checks each switch whose status is "1", and only then attaches the shared change
 * listener. Each toggle sends that one status as "1" or "0" with empty strings for the other four.
 * If the request fails, the switch is flipped back while its listener is detached.
 */
package com.garlafen.fragments.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbevel.base.utils.GsonUtil;
import com.zenbevel.base.utils.SPUtil;
import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Settings;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.media.ILoader;
import com.zenbevel.media.MediaHelper;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import okhttp3.Call;

/**
 * 说明：Settings	隐私设置
 */
public class TAddWayFragment extends EasyFragment implements CompoundButton.OnCheckedChangeListener {
  @BindView(R.id.rl_phone)
  RelativeLayout rlPhone;
  @BindView(R.id.rl_2u)
  RelativeLayout rl2u;
  @BindView(R.id.rl_group)
  RelativeLayout rlGroup;
  @BindView(R.id.rl_qr)
  RelativeLayout rlQr;
  @BindView(R.id.rl_card)
  RelativeLayout rlCard;
  @BindView(R.id.switch_phone)
  Switch switchPhone;
  @BindView(R.id.switch_2u)
  Switch switch2u;
  @BindView(R.id.switch_group)
  Switch switchGroup;
  @BindView(R.id.switch_qr)
  Switch switchQr;
  @BindView(R.id.switch_card)
  Switch switchCard;
  @BindView(R.id.tv_accid)
  TextView tv_accid;

  /**
   * Set only when the user info loads; it stays null if the loader returns no user.
   */
  private Settings mCurrentPrivacySetting;

  @Override
  protected void notifyRefreshActionBar() {
    initActionBar();
  }

  private void initActionBar() {
    loadActionBarThreeView();
    initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_137"));
  }

  protected void onCreateView(Bundle savedInstanceState, boolean createView) {
  }

  protected int inflateLayoutId() {
    return R.layout.fragment_add_way;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initActionBar();
    tv_accid.setText(InternationalizationHelper.getString("A04_03_174"));
    getPrivacySetting();

  }

  private void addListener() {
    switchPhone.setOnCheckedChangeListener(this);
    switch2u.setOnCheckedChangeListener(this);
    switchGroup.setOnCheckedChangeListener(this);
    switchQr.setOnCheckedChangeListener(this);
    switchCard.setOnCheckedChangeListener(this);
  }

  /**
   * The progress dialog can be cancelled by the user, and cancelling dismisses it.
   */
  private void getPrivacySetting() {
    DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(),
        new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            DialogHelper.dismissProgressDialog();
          }
        });
    MediaHelper.loadUserInfo(getCurrentUserId(), new ILoader() {
      @Override
      public void onLoad(User user) {
        // With no user, the switches keep their layout state and no listeners are attached, so
        // toggling them sends nothing.
        if (user == null) {
          return;
        }
        mCurrentPrivacySetting = GsonUtil.gsonToBean(user.getSettings(), Settings.class);
        SPUtil.putObj(mCurrentPrivacySetting);
        switchPhone.setChecked("1".equals(mCurrentPrivacySetting.getMobileAddStatus()));
        switch2u.setChecked("1".equals(mCurrentPrivacySetting.getTwoUAddStatus()));
        switchGroup.setChecked("1".equals(mCurrentPrivacySetting.getGroupChatAddStatus()));
        switchQr.setChecked("1".equals(mCurrentPrivacySetting.getQRCodeStatus()));
        switchCard.setChecked("1".equals(mCurrentPrivacySetting.getBusinessCardStatus()));
        // Listeners are attached last because setChecked fires onCheckedChanged, which would
        // otherwise post every loaded value straight back to the server.
        addListener();
      }
    });
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The argument position identifies the setting. For example, turning the QR switch on calls
    // updateSetting("", "", "", "1", "").
    switch (buttonView.getId()) {
      case R.id.switch_phone:
        updateSetting(switchPhone.isChecked() ? "1" : "0","","","","");
        break;
      case R.id.switch_2u:
        updateSetting("",switch2u.isChecked() ? "1" : "0","","","");
        break;
      case R.id.switch_group:
        updateSetting("","",switchGroup.isChecked() ? "1" : "0","","");
        break;
      case R.id.switch_qr:
        updateSetting("","","",switchQr.isChecked() ? "1" : "0","");
        break;
      case R.id.switch_card:
        updateSetting("","","","",switchCard.isChecked() ? "1" : "0");
        break;

    }
  }

  //设置当前隐私设置
  private void updateSetting(String mobileAddStatus,String twoUAddStatus,String groupChatAddStatus,String QRCodeStatus,String businessCardStatus) {
    // The two leading and the last empty arguments are sent blank on every call; only the five
    // status values vary.
    RequestHelper.setPrivacySetting("", "",
            mobileAddStatus, twoUAddStatus, groupChatAddStatus, QRCodeStatus, businessCardStatus,"", new IChatCallBack<Settings>(Settings.class) {
              @Override
              public void onResponse(ObjectResult<Settings> result) {
                Settings settings = result.getData();
              }

              @Override
              public void onError(Call call, Exception e) {
                // sent and switches use the same order, so index i pairs each status with its
                // switch. For example, a failed QR "1" sits at index 3 and sets switchQr back to
                // unchecked.
                String[] sent = {mobileAddStatus, twoUAddStatus, groupChatAddStatus, QRCodeStatus, businessCardStatus};
                Switch[] switches = {switchPhone, switch2u, switchGroup, switchQr, switchCard};
                for (int i = 0; i < sent.length; i++) {
                  // Empty entries were not part of this request and are skipped. The null check
                  // covers switches whose fields were cleared by unbind.
                  if (!"".equals(sent[i]) && switches[i] != null) {
                    // The listener is detached during the revert so that setChecked does not send
                    // another update.
                    switches[i].setOnCheckedChangeListener(null);
                    switches[i].setChecked(!"1".equals(sent[i]));
                    switches[i].setOnCheckedChangeListener(TAddWayFragment.this);
                  }
                }
              }
            });
  }
}
