/*
 * Looks up MyCardActivity's two industry views in a root view and assigns them to its fields, then
 * clears them again on unbind. A missing view, or one of another type, makes the lookup throw.
 * unbind may run only once.
 */
package com.zenbevel.ichat.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

public class MyCardActivity_ViewBinding implements Unbinder {
    private MyCardActivity target;

    @UiThread
    public MyCardActivity_ViewBinding(MyCardActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCardActivity_ViewBinding(MyCardActivity target, View source) {
        this.target = target;

        target.industryTextView = Utils.findRequiredViewAsType(source, R.id.industry_text_view, "field 'industryTextView'", TextView.class);
        target.industryEdit = Utils.findRequiredViewAsType(source, R.id.industry_edit, "field 'industryEdit'", ClearEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.industryTextView = null;
        target.industryEdit = null;
    }
}
