/*
 * Shows display settings and lets the user change two of them in place: where the slide menu
 * appears and whether the dial control is shown. On view creation it builds the action bar and
 * writes the stored choices from UserSp into the rows as localized labels. A row click either
 * opens another screen through newIntent or opens a single-choice dialog. A dialog choice is saved
 * to UserSp and passed to the hosting GarlaFenMainActivity, then read back to refresh the row
 * label, so the label matches what was stored.
 */
package com.garlafen.fragments.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;

import utils.AppUtil;

public class TShowSettingFragment extends EasyFragment {
	@BindView(R.id.civ_menu)
	CommonItemView civMenu;
	@BindView(R.id.civ_show_dial)
	CommonItemView civShowDial;
	@BindView(R.id.civ_font)
	CommonItemView civFont;
	@BindView(R.id.civ_chat_bg)
	CommonItemView civChatBg;
	@BindView(R.id.switch_phone)
	Switch switchPhone;
	@BindView(R.id.rl_dark_mode)
	RelativeLayout rlDarkMode;
	@BindView(R.id.civ_light)
	CommonItemView civLight;
	@BindView(R.id.civ_switch_language)
	CommonItemView civSwitchLanguage;

	@Override
	protected void onCreateView(Bundle savedInstanceState, boolean isShowBack) {

	}

	@Override
	protected void notifyRefreshActionBar() {
		initActionBar();
	}

	/**
	 * Each helper reads its own value from UserSp, so they share no state and their order here
	 * does not matter.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initActionBar();
		updateSlidemenuDirection();
		setDialShow();
		civSwitchLanguage.setValueText(AppUtil.getCurrentLaguage());


	}

	private void setDialShow() {
		// getShowDial is called with true here and in showDialFloatDialog, so both places read the
		// setting the same way.
		if (UserSp.getInstance(getCurrentContext()).getShowDial(true)) {
			civShowDial.setValueText(InternationalizationHelper.getString("A04_03_160"));
		} else {
			civShowDial.setValueText(InternationalizationHelper.getString("A04_03_161"));
		}
	}

	private void updateSlidemenuDirection() {
		int slideMenuShowPosition = UserSp.getInstance(getCurrentContext()).getSlideMenuShowPosition();
		// Positions map to labels in the same order as the dialog items: 1 gives L026, 2 gives
		// L025, 3 gives 159, and 0 or any other value gives L024. For example, choosing the third
		// dialog row saves 2, and this shows the A04_03_L025 label.
		if (slideMenuShowPosition == 3) {
			civMenu.setValueText(InternationalizationHelper.getString("A04_03_159"));
		} else if (slideMenuShowPosition == 1) {
			civMenu.setValueText(InternationalizationHelper.getString("A04_03_L026"));
		} else if (slideMenuShowPosition == 2) {
			civMenu.setValueText(InternationalizationHelper.getString("A04_03_L025"));
		} else {
			civMenu.setValueText(InternationalizationHelper.getString("A04_03_L024"));
		}
	}
	private void initActionBar() {
		loadActionBarThreeView();
		initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_178"));
	}

	@OnClick({R.id.civ_menu, R.id.civ_show_dial, R.id.civ_font, R.id.civ_chat_bg, R.id.switch_phone, R.id.civ_light, R.id.civ_switch_language})
	public
	void onViewClicked(View view) {
		// Clicks are routed by view id; civ_light and civ_switch_language both open the language
		// screen, and an id with no case does nothing.
		switch (view.getId()) {
			case R.id.civ_light:
				newIntent(GarlaFenTrancode.t_code_switch_lang);
				break;
			case R.id.civ_chat_bg:
				newIntent(GarlaFenTrancode.t_code_change_chat_back);
				break;
			case R.id.civ_show_dial:
				showDialFloatDialog();
				break;
			case R.id.civ_menu:
				showSelectSlidemenuDirectionDialog();
				break;
			case R.id.civ_font:
				newIntent(GarlaFenTrancode.t_code_fontsize);
				break;
			case R.id.civ_switch_language:
				newIntent(GarlaFenTrancode.t_code_switch_lang);
				break;
		}
	}

	private void showSelectSlidemenuDirectionDialog() {
		// The item order must match updateSlidemenuDirection, because the clicked index is stored
		// directly as the position.
		final String[] items = {
				InternationalizationHelper.getString("A04_03_L024"),
				InternationalizationHelper.getString("A04_03_L026"),
				InternationalizationHelper.getString("A04_03_L025"),
				InternationalizationHelper.getString("A04_03_159")
		};
		new AlertDialog.Builder(getCurrentActivity())
				.setTitle(InternationalizationHelper.getString("A04_01_L044"))
				.setSingleChoiceItems(items, UserSp.getInstance(getCurrentContext()).getSlideMenuShowPosition(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								//如果选择了一个item就将其结果保存为默认选中项
								UserSp.getInstance(getCurrentContext()).setSlideMenuShowPosition(which);
								// The value is saved before this call because
								// updateSlidemenuDirection reads it back from UserSp. The cast on
								// the next line fails if the fragment is hosted by a different
								// activity.
								updateSlidemenuDirection();
								((GarlaFenMainActivity) getCurrentActivity()).refreshSlideMenuDirection();
								dialog.dismiss();
							}
						})
				.setCancelable(true)
				.create()
				.show();

	}

	private void showDialFloatDialog() {
		final String[] items = {
				InternationalizationHelper.getString("A04_03_161"),
				InternationalizationHelper.getString("A04_03_160"),
		};
		// Row 1 means shown and row 0 means hidden, so a stored true checks row 1.
		int selectItem = UserSp.getInstance(getCurrentContext()).getShowDial(true) ? 1 : 0;
		new AlertDialog.Builder(getCurrentActivity())
				.setTitle(InternationalizationHelper.getString("A04_01_L044"))
				.setSingleChoiceItems(items, selectItem,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								//如果选择了一个item就将其结果保存为默认选中项
								boolean isShow = false;
								// Only indices 0 and 1 exist, so isShow ends up false for row 0
								// and true for row 1.
								switch (which) {
									case 0:
										isShow = false;
										break;
									case 1:
										isShow = true;
										break;
								}
								((GarlaFenMainActivity) getCurrentActivity()).setvDialCallFloatDialog(isShow);
								// The flag is stored after the activity is told, and then
								// setDialShow reads it back to update the row label.
								UserSp.getInstance(getCurrentContext()).setShowDial(isShow);
								setDialShow();
								dialog.dismiss();
							}
						})
				.setCancelable(true)
				.create()
				.show();

	}

	@Override
	protected int inflateLayoutId() {
		return R.layout.fragment_common_show_setting;
	}
}
