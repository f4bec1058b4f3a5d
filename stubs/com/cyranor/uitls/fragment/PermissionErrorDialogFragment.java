// Stand-in for com.cyranor.uitls.fragment.PermissionErrorDialogFragment of the GL camera library's utilities,
// which no registry serves: tells the user that a permission was refused; the forced form closes the screen.
package com.cyranor.uitls.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class PermissionErrorDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_REQUEST_CODE = "requestCode";
    private static final String ARG_FORCE_CLOSE = "forceClose";

    public static PermissionErrorDialogFragment newInstance(String message, int requestCode) {
        return newInstance(message, requestCode, false);
    }

    /** forceClose: the screen cannot work without the permission, so OK finishes the activity. */
    public static PermissionErrorDialogFragment newInstance(String message, int requestCode, boolean forceClose) {
        PermissionErrorDialogFragment fragment = new PermissionErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putBoolean(ARG_FORCE_CLOSE, forceClose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final boolean forceClose = args.getBoolean(ARG_FORCE_CLOSE);
        setCancelable(!forceClose);
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Activity activity = getActivity();
                    if (forceClose && activity != null) {
                        activity.finish();
                    }
                })
                .create();
    }
}
