package com.zenbevel.ichat.ui.account;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.ui.base.BaseActivity;

/**
 * The basic information of a new account (layout activity_register_user_basic_info): the e-mail
 * address and the agreement to the user licence, whose text opens from the licence link.
 */
public class RegisterUserBasicInfoActivity extends BaseActivity {

    TextView emailTitleView;
    EditText emailEditView;
    CheckBox licenseCheckBox;
    TextView agreeLicenseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_basic_info);
        ButterKnife.bind(this);
        emailTitleView.setText(InternationalizationHelper.getString("JX_InputEmail"));
        agreeLicenseView.setText(InternationalizationHelper.getString("A01_01_B013"));
    }

    void onViewClicked() {
        OpenWebActivity.start(this, "user_license");
    }
}
