/*
 * ButterKnife view binder for TAITranslateFragment. The constructor looks up five views by id in
 * the source view and assigns them to the fragment's fields; the findRequired calls throw if a
 * view is missing or has the wrong type. The two item views also get debounced click listeners
 * that forward to onViewClicked. unbind clears those fields and listeners, and calling it a second
 * time throws.
 */
package com.garlafen.fragments.translate;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.SwitchButton;

public class TAITranslateFragment_ViewBinding implements Unbinder {
    private TAITranslateFragment target;

    /**
     * These two views are kept only so that unbind can remove their click listeners.
     */
    private View civTranslateView;
    private View civShowView;

    public TAITranslateFragment_ViewBinding(final TAITranslateFragment target, View source) {
        this.target = target;

        target.switchTranslate = Utils.findRequiredViewAsType(source, R.id.switch_translate, "field 'switchTranslate'", Switch.class);
        target.rlRealTimeTranslate = Utils.findRequiredViewAsType(source, R.id.rl_real_time_translate, "field 'rlRealTimeTranslate'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.civ_translate, "field 'civTranslate' and method 'onViewClicked'");
        target.civTranslate = Utils.castView(view, R.id.civ_translate, "field 'civTranslate'", CommonItemView.class);
        civTranslateView = view;
        // Debounced listener from ButterKnife, so repeated rapid taps lead to fewer onViewClicked
        // calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_show, "field 'civShow' and method 'onViewClicked'");
        target.civShow = Utils.castView(view, R.id.civ_show, "field 'civShow'", CommonItemView.class);
        civShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.switchTranslate1 = Utils.findRequiredViewAsType(source, R.id.switch_translate1, "field 'switchTranslate1'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        TAITranslateFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchTranslate = null;
        target.rlRealTimeTranslate = null;
        target.civTranslate = null;
        target.civShow = null;
        target.switchTranslate1 = null;

        // Removing the listeners drops their reference to the fragment held by the anonymous
        // classes.
        civTranslateView.setOnClickListener(null);
        civTranslateView = null;
        civShowView.setOnClickListener(null);
        civShowView = null;
    }
}
