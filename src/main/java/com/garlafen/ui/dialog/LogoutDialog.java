/*
 * Presents a bottom sheet, as a DialogFragment, asking the user to confirm logging out.
 * onCreateView() inflates the layout, fills in localized texts and routes both buttons to
 * onClick(). onStart() then stretches the dialog window to full width at the bottom with a
 * transparent background. Confirming dismisses the sheet, runs the optional exit callback and then
 * logs out through RegistOrLoginHelper.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.garlafen.common.db.InternationalizationHelper;

public class LogoutDialog extends DialogFragment implements View.OnClickListener {
    Button btLogout;
    TextView tvCancle;
    private Context context;
    private Runnable exitCallback;
    /**
     * Used when the framework recreates the fragment; context and exitCallback then stay null, and
     * onClick() falls back to the host activity.
     */
    public LogoutDialog() {
    }

    public LogoutDialog(Context context,Runnable exitCallback) {
        this.context = context;
        this.exitCallback = exitCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog_loginout, container, false);
        btLogout = view.findViewById(R.id.bt_logout);
        tvCancle = view.findViewById(R.id.tv_cancle);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(InternationalizationHelper.getString("A04_03_177"));
        btLogout.setText(InternationalizationHelper.getString("A04_03_B004"));
        tvCancle.setText(InternationalizationHelper.getString("A01_05_L004"));
        btLogout.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        initView();
        return view;
    }

    private void initView() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the full-width bottom placement is applied again each time the
        // fragment restarts.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(getContext().getResources().getColor(com.cyranor.media.R.color.transparent)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout:
               dismiss();
                if (exitCallback != null) {
                    exitCallback.run();
                }
                // The exit callback runs before logout. The stored context must be an Activity
                // because of the cast, and when it is null getActivity() is used instead.
                RegistOrLoginHelper.getInstance().logout((Activity) (context != null ? context : getActivity()), 1);
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }
}
