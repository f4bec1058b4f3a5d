/*
 * Binds six views of FindPwdActivity by id into its fields, and clears them again when unbound.
 * ButterKnife.bind(this) in onCreate leads to the one-argument constructor, which searches the
 * window's decor view. Each view is required, so a missing id or wrong type fails the binding.
 */
package com.zenbevel.ichat.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
    private FindPwdActivity target;

    @UiThread
    public FindPwdActivity_ViewBinding(FindPwdActivity target) {
        // Searches the whole window, so the views must belong to the content that was already set
        // with setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindPwdActivity_ViewBinding(FindPwdActivity target, View source) {
        this.target = target;

        target.inputImageCodeLayout = Utils.findRequiredViewAsType(source, R.id.input_image_code_layout, "field 'inputImageCodeLayout'", LinearLayout.class);
        target.toyouNumView = Utils.findRequiredViewAsType(source, R.id.toyou_num_view, "field 'toyouNumView'", TextView.class);
        target.phoneNumTitleView = Utils.findRequiredViewAsType(source, R.id.phone_num_title_view, "field 'phoneNumTitleView'", TextView.class);
        target.phoneNumView = Utils.findRequiredViewAsType(source, R.id.phone_num_view, "field 'phoneNumView'", TextView.class);
        target.modifyLayout = Utils.findRequiredViewAsType(source, R.id.modify_layout, "field 'modifyLayout'", LinearLayout.class);
        target.inputPhoneLayout = Utils.findRequiredViewAsType(source, R.id.input_phone_layout, "field 'inputPhoneLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindPwdActivity target = this.target;
        // Unbinding twice throws. Clearing target first makes any later call fail here before the
        // fields are touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputImageCodeLayout = null;
        target.toyouNumView = null;
        target.phoneNumTitleView = null;
        target.phoneNumView = null;
        target.modifyLayout = null;
        target.inputPhoneLayout = null;
    }
}
