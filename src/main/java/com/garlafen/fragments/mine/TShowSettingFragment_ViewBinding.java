/*
 * Binds the display-settings layout to a TShowSettingFragment and releases it again. The
 * constructor finds eight views by id, casts each to its field's type and stores it on the
 * fragment. Seven of them also get a listener that forwards clicks to onViewClicked, and their raw
 * views are kept in private fields. The dark-mode row is bound without a click listener. unbind
 * clears the fragment's fields and the listeners and can run only once.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;

public class TShowSettingFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null between construction and unbind; a null value marks the bindings as cleared.
	 */
	private TShowSettingFragment target;

	/**
	 * Kept so unbind can detach the listeners; rlDarkMode has no entry here because it has no
	 * listener.
	 */
	private View viewCivMenu;
	private View viewCivShowDial;
	private View viewCivFont;
	private View viewCivChatBg;
	private View viewSwitchPhone;
	private View viewCivLight;
	private View viewCivSwitchLanguage;

	/**
	 * A missing id or a wrong view type fails at once with ButterKnife's IllegalStateException,
	 * before any listener could fire.
	 */
	public TShowSettingFragment_ViewBinding(final TShowSettingFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.civ_menu, "field 'civMenu' and method 'onViewClicked'");
		target.civMenu = Utils.castView(view, R.id.civ_menu, "field 'civMenu'", CommonItemView.class);
		viewCivMenu = view;
		// The listener is debounced: a second click that arrives while one is being handled is
		// ignored, and the fragment tells the rows apart by p0's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_show_dial, "field 'civShowDial' and method 'onViewClicked'");
		target.civShowDial = Utils.castView(view, R.id.civ_show_dial, "field 'civShowDial'", CommonItemView.class);
		viewCivShowDial = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_font, "field 'civFont' and method 'onViewClicked'");
		target.civFont = Utils.castView(view, R.id.civ_font, "field 'civFont'", CommonItemView.class);
		viewCivFont = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_chat_bg, "field 'civChatBg' and method 'onViewClicked'");
		target.civChatBg = Utils.castView(view, R.id.civ_chat_bg, "field 'civChatBg'", CommonItemView.class);
		viewCivChatBg = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The Switch gets an ordinary click listener, so its clicks reach onViewClicked the same
		// way the rows' clicks do.
		view = Utils.findRequiredView(source, R.id.switch_phone, "field 'switchPhone' and method 'onViewClicked'");
		target.switchPhone = Utils.castView(view, R.id.switch_phone, "field 'switchPhone'", Switch.class);
		viewSwitchPhone = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// findRequiredViewAsType does the lookup and the cast in one call, since this view needs
		// no listener.
		target.rlDarkMode = Utils.findRequiredViewAsType(source, R.id.rl_dark_mode, "field 'rlDarkMode'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.civ_light, "field 'civLight' and method 'onViewClicked'");
		target.civLight = Utils.castView(view, R.id.civ_light, "field 'civLight'", CommonItemView.class);
		viewCivLight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_switch_language, "field 'civSwitchLanguage' and method 'onViewClicked'");
		target.civSwitchLanguage = Utils.castView(view, R.id.civ_switch_language, "field 'civSwitchLanguage'", CommonItemView.class);
		viewCivSwitchLanguage = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		TShowSettingFragment target = this.target;
		// A second unbind throws here because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.civMenu = null;
		target.civShowDial = null;
		target.civFont = null;
		target.civChatBg = null;
		target.switchPhone = null;
		// Cleared along with the other fields even though it has no listener to detach.
		target.rlDarkMode = null;
		target.civLight = null;
		target.civSwitchLanguage = null;

		viewCivMenu.setOnClickListener(null);
		viewCivMenu = null;
		viewCivShowDial.setOnClickListener(null);
		viewCivShowDial = null;
		viewCivFont.setOnClickListener(null);
		viewCivFont = null;
		viewCivChatBg.setOnClickListener(null);
		viewCivChatBg = null;
		viewSwitchPhone.setOnClickListener(null);
		viewSwitchPhone = null;
		viewCivLight.setOnClickListener(null);
		viewCivLight = null;
		viewCivSwitchLanguage.setOnClickListener(null);
		viewCivSwitchLanguage = null;
	}
}
