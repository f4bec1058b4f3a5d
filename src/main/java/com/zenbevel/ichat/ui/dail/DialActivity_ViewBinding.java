/*
 * Connects DialActivity's dialRootLayout field to the LinearLayout with id dial_root_layout, and
 * clears that field on unbind; the one-argument constructor searches the window's decor view for
 * it.
 */
package com.zenbevel.ichat.ui.dail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class DialActivity_ViewBinding implements Unbinder {
    private DialActivity target;

    @UiThread
    public DialActivity_ViewBinding(DialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialActivity_ViewBinding(DialActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the view is missing or is not a
        // LinearLayout.
        target.dialRootLayout = Utils.findRequiredViewAsType(source, R.id.dial_root_layout, "field 'dialRootLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind call throw.
        this.target = null;

        target.dialRootLayout = null;
    }
}
