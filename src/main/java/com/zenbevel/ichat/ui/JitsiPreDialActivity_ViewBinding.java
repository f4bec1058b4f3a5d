/*
 * Connects JitsiPreDialActivity's annotated fields to the views in its layout and routes taps on
 * the hang button to onViewClicked. The constructor looks up each view by id under the given root
 * and casts it to the field's type. unbind clears those fields and the click listener so the
 * binding no longer holds the activity's views.
 */
package com.zenbevel.ichat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.CircleImageView;

public class JitsiPreDialActivity_ViewBinding implements Unbinder {
    private JitsiPreDialActivity target;

    /**
     * Kept only so unbind can remove the click listener from the hang button.
     */
    private View view2131232568;

    @UiThread
    public JitsiPreDialActivity_ViewBinding(JitsiPreDialActivity target) {
        // With no root given, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JitsiPreDialActivity_ViewBinding(final JitsiPreDialActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_call_incall_audio_imageButton_hang, "field 'closeImageView' and method 'onViewClicked'");
        target.closeImageView = Utils.castView(view, R.id.view_call_incall_audio_imageButton_hang, "field 'closeImageView'", ImageButton.class);
        view2131232568 = view;
        // A debouncing listener is used so quick repeated taps do not each call onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.headImageView = Utils.findRequiredViewAsType(source, R.id.view_call_incall_audio_imageView_avatar, "field 'headImageView'", CircleImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'userNameView'", TextView.class);
        target.infoView = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'infoView'", TextView.class);
        target.closeTextView = Utils.findRequiredViewAsType(source, R.id.gd, "field 'closeTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JitsiPreDialActivity target = this.target;
        // A second unbind fails, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeImageView = null;
        target.headImageView = null;
        target.userNameView = null;
        target.infoView = null;
        target.closeTextView = null;

        view2131232568.setOnClickListener(null);
        view2131232568 = null;
    }
}
