package com.zenbevel.ichat.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garlafen.permission.PermissionManagerUtil;

/**
 * A dialog fragment that sits at the bottom of the screen across its whole width, on a
 * transparent window background. Its permission requests (getPermissionManagerUtil()) answer to
 * the dialog itself.
 */
public abstract class BaseBottomDialogFragment extends BaseDialogFragment implements PermissionManagerUtil.PermissionGrantedListener {

    private PermissionManagerUtil mPermissionManagerUtil;

    public PermissionManagerUtil getPermissionManagerUtil() {
        if (mPermissionManagerUtil == null) {
            mPermissionManagerUtil = new PermissionManagerUtil(requireActivity(), this);
        }
        return mPermissionManagerUtil;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
