/*
 * Binds TranslateListFragment's views. The constructor finds each required id in the source view,
 * casts it and stores it in the fragment's field, and routes clicks on both option rows to
 * onViewClicked through DebouncingOnClickListener. unbind clears the fields and those listeners,
 * and may be called only once.
 */
package com.garlafen.fragments.translate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TranslateListFragment_ViewBinding implements Unbinder {

    private TranslateListFragment target;

    /**
     * Kept so unbind can remove the click listeners.
     */
    private View viewRlTwo;
    private View viewRlOnly;

    public TranslateListFragment_ViewBinding(final TranslateListFragment target, View source) {
        this.target = target;
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.ivSelectTwo = Utils.findRequiredViewAsType(source, R.id.iv_select_two, "field 'ivSelectTwo'", ImageView.class);
        View viewRlTow = Utils.findRequiredView(source, R.id.rl_two, "field 'rlTwo' and method 'onViewClicked'");
        target.rlTwo = Utils.castView(viewRlTow, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
        viewRlTwo = viewRlTow;
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // does not send two updates.
        viewRlTow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.ivSelectOnly = Utils.findRequiredViewAsType(source, R.id.iv_select_only, "field 'ivSelectOnly'", ImageView.class);
        View viewRlOnly = Utils.findRequiredView(source, R.id.rl_only, "field 'rlOnly' and method 'onViewClicked'");
        target.rlOnly = Utils.castView(viewRlOnly, R.id.rl_only, "field 'rlOnly'", RelativeLayout.class);
        this.viewRlOnly = viewRlOnly;
        viewRlOnly.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TranslateListFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTwo = null;
        target.ivSelectTwo = null;
        target.rlTwo = null;
        target.tvOne = null;
        target.ivSelectOnly = null;
        target.rlOnly = null;
        target.rlRoot = null;
        // Removing the listeners stops the views from calling back into the fragment after unbind.
        viewRlTwo.setOnClickListener(null);
        viewRlTwo = null;
        viewRlOnly.setOnClickListener(null);
        viewRlOnly = null;
    }
}
