package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;

/**
 * The step after a face-ID capture (extras account, path: the address of the uploaded face
 * picture, isFaceId): the screen of RegisteFaceIdSuccessFragment, where the user chooses the
 * account name (etNick). Next registers that name with the face picture, then logs in with the
 * face picture as face login does and goes on to the nick step, as the other registrations do. A
 * refused name shows the server's message under the field.
 */
public class RegisteUsernameFragment extends RegisteFaceIdSuccessFragment {

    public RegisteUsernameFragment() {
    }

    public RegisteUsernameFragment(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tvNext) {
            super.onClick(v);
            return;
        }
        Activity activity = getActivity();
        TextView tip = getView().findViewById(R.id.tvusernameTp);
        String name = etNick.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            tip.setText(InternationalizationHelper.getString("A01_03_H009"));
            return;
        }
        TServiceUserHelper.getInstance(activity).registerUserFaceIdUrl(activity, name, path, response -> {
            if (!response.isSuccess()) {
                tip.setText(response.getReturnmsg());
                return;
            }
            RegistOrLoginHelper.getInstance().toLogin(activity, name, path, "", true, false, true, true,
                    () -> startActivity(new Intent(activity, RegisteNickActivity.class)));
        });
    }
}
