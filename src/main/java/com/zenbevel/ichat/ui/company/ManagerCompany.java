/*
 * Reads the logged-in user once in onCreate and shows a single centered TextView. It shows the
 * localized "no company" text when the company id is 0 or nobody is logged in, and otherwise the
 * localized label followed by the number.
 */
package com.zenbevel.ichat.ui.company;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;

/**
 * The company of the logged-in user: its number, or that the user belongs to none.
 */
public class ManagerCompany extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        User user = MyApplication.getInstance().getLoginUser();
        // A missing user counts as company 0. For example, company 15 shows the label followed by
        // " 15".
        int companyId = user == null ? 0 : user.getCompanyId();
        if (companyId == 0) {
            view.setText(InternationalizationHelper.getString("JX_NoCompany"));
        } else {
            view.setText(InternationalizationHelper.getString("JX_Company") + " " + companyId);
        }
        setContentView(view);
    }
}
