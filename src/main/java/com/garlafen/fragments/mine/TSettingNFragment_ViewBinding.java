/*
 * Wires the settings screen's ten clickable views into a TSettingNFragment and later releases
 * them. The constructor looks up each view by id in the given root. It stores each one, cast to
 * CommonItemView or RoundButton, in the fragment's field, keeps the raw View in a private field,
 * and attaches a listener that sends the click to the fragment's single onViewClicked method.
 * unbind undoes this in one pass: it drops the fragment reference, nulls the fragment's fields and
 * detaches each listener, so it must follow construction and may run only once.
 */
package com.garlafen.fragments.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;
import com.garlafen.view.RoundButton;

public class TSettingNFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment being bound; unbind sets it to null, and that is how a second unbind call is
	 * detected.
	 */
	private TSettingNFragment target;

	/**
	 * Raw views are kept only so unbind can remove their click listeners after the fragment's
	 * typed fields are cleared.
	 */
	private View viewCivPsw;
	private View viewCivPrivacy;
	private View viewCivCommon;
	private View viewCivAbout;
	private View viewCivClearCache;
	private View viewCivFeedback;
	private View viewRbSwitch;
	private View viewRbExit;
	private View viewCivCurse;
	private View viewCivQuestionFeedback;

	/**
	 * Every lookup runs eagerly, so a layout that lacks any of the ten ids, or holds one with the
	 * wrong view type, fails here with ButterKnife's IllegalStateException rather than on a later
	 * click.
	 */
	public TSettingNFragment_ViewBinding(final TSettingNFragment target, View source) {
		this.target = target;

		View view;
		// The description string only feeds the error message; the id is what selects the view.
		view = Utils.findRequiredView(source, R.id.civ_psw, "field 'civPsw' and method 'onViewClicked'");
		target.civPsw = Utils.castView(view, R.id.civ_psw, "field 'civPsw'", CommonItemView.class);
		viewCivPsw = view;
		// DebouncingOnClickListener drops a click that arrives while a previous one is still being
		// handled, so a rapid double tap reaches onViewClicked once; the fragment tells views
		// apart by the id of p0.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_privacy, "field 'civPrivacy' and method 'onViewClicked'");
		target.civPrivacy = Utils.castView(view, R.id.civ_privacy, "field 'civPrivacy'", CommonItemView.class);
		viewCivPrivacy = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_common, "field 'civCommon' and method 'onViewClicked'");
		target.civCommon = Utils.castView(view, R.id.civ_common, "field 'civCommon'", CommonItemView.class);
		viewCivCommon = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_about, "field 'civAbout' and method 'onViewClicked'");
		target.civAbout = Utils.castView(view, R.id.civ_about, "field 'civAbout'", CommonItemView.class);
		viewCivAbout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_clear_cache, "field 'civClearCache' and method 'onViewClicked'");
		target.civClearCache = Utils.castView(view, R.id.civ_clear_cache, "field 'civClearCache'", CommonItemView.class);
		viewCivClearCache = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_feedback, "field 'civFeedBack' and method 'onViewClicked'");
		target.civFeedBack = Utils.castView(view, R.id.civ_feedback, "field 'civFeedBack'", CommonItemView.class);
		viewCivFeedback = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The two round buttons take the same path and are only cast to RoundButton instead of
		// CommonItemView.
		view = Utils.findRequiredView(source, R.id.rb_switch, "field 'rbSwitch' and method 'onViewClicked'");
		target.rbSwitch = Utils.castView(view, R.id.rb_switch, "field 'rbSwitch'", RoundButton.class);
		viewRbSwitch = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.rb_exit, "field 'rbExit' and method 'onViewClicked'");
		target.rbExit = Utils.castView(view, R.id.rb_exit, "field 'rbExit'", RoundButton.class);
		viewRbExit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_curse, "field 'civCurse' and method 'onViewClicked'");
		target.civCurse = Utils.castView(view, R.id.civ_curse, "field 'civCurse'", CommonItemView.class);
		viewCivCurse = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.civ_question_feedback, "field 'civ_question_feedback' and method 'onViewClicked'");
		target.civ_question_feedback = Utils.castView(view, R.id.civ_question_feedback, "field 'civ_question_feedback'", CommonItemView.class);
		viewCivQuestionFeedback = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	/**
	 * Calling this twice throws, because the first call leaves target null.
	 */
	@Override
	public void unbind() {
		TSettingNFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before anything else, so a failure later in this method still leaves
		// the bindings marked as released.
		this.target = null;

		target.civPsw = null;
		target.civPrivacy = null;
		target.civCommon = null;
		target.civAbout = null;
		target.civClearCache = null;
		target.civFeedBack = null;
		target.rbSwitch = null;
		target.rbExit = null;
		target.civCurse = null;
		target.civ_question_feedback = null;

		// Each listener is removed before its reference is dropped, so the views no longer hold
		// callbacks that point back at the fragment.
		viewCivPsw.setOnClickListener(null);
		viewCivPsw = null;
		viewCivPrivacy.setOnClickListener(null);
		viewCivPrivacy = null;
		viewCivCommon.setOnClickListener(null);
		viewCivCommon = null;
		viewCivAbout.setOnClickListener(null);
		viewCivAbout = null;
		viewCivClearCache.setOnClickListener(null);
		viewCivClearCache = null;
		viewCivFeedback.setOnClickListener(null);
		viewCivFeedback = null;
		viewRbSwitch.setOnClickListener(null);
		viewRbSwitch = null;
		viewRbExit.setOnClickListener(null);
		viewRbExit = null;
		viewCivCurse.setOnClickListener(null);
		viewCivCurse = null;
		viewCivQuestionFeedback.setOnClickListener(null);
		viewCivQuestionFeedback = null;
	}
}
