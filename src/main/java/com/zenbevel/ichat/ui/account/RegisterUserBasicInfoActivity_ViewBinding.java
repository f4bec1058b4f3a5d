/*
 * Binds the registration screen's email title, email input, license checkbox and agree-license
 * text view into the activity's fields, and routes clicks on the agree-license view to the
 * activity's onViewClicked through a debouncing listener; unbind later releases all of it.
 */
package com.zenbevel.ichat.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * Holds the bound activity and the clickable view until unbind runs.
 */
public class RegisterUserBasicInfoActivity_ViewBinding implements Unbinder {
    private RegisterUserBasicInfoActivity target;
    private View viewAgreeLicense;

    @UiThread
    public RegisterUserBasicInfoActivity_ViewBinding(RegisterUserBasicInfoActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterUserBasicInfoActivity_ViewBinding(final RegisterUserBasicInfoActivity target, View source) {
        this.target = target;

        View view;
        target.emailTitleView = Utils.findRequiredViewAsType(source, R.id.email_title_view, "field 'emailTitleView'", TextView.class);
        target.emailEditView = Utils.findRequiredViewAsType(source, R.id.email_edit_view, "field 'emailEditView'", EditText.class);
        target.licenseCheckBox = Utils.findRequiredViewAsType(source, R.id.license_check_box, "field 'licenseCheckBox'", CheckBox.class);
        // The raw view is fetched first so that the same instance can be cast into the field and
        // also given the click listener.
        view = Utils.findRequiredView(source, R.id.agree_license_view, "field 'agreeLicenseView' and method 'onViewClicked'");
        target.agreeLicenseView = Utils.castView(view, R.id.agree_license_view, "field 'agreeLicenseView'", TextView.class);
        // Kept so that unbind can detach the click listener.
        viewAgreeLicense = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterUserBasicInfoActivity target = this.target;
        // A second unbind call fails here, because the first call already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailTitleView = null;
        target.emailEditView = null;
        target.licenseCheckBox = null;
        target.agreeLicenseView = null;

        viewAgreeLicense.setOnClickListener(null);
        viewAgreeLicense = null;
    }
}
