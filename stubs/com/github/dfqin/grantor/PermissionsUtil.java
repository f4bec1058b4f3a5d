// Stand-in for grantor's PermissionsUtil (com.github.dfqin:grantor; the code calls a modified form with a
// title and hint that no registry serves): checks permissions with Android's permission API and asks for the
// missing ones through a headless fragment of the calling activity; when some are refused and showTip is
// set, a dialog built from the TipInfo offers the app's settings page.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {

    private static final String FRAGMENT_TAG = "grantor-permission-request";
    private static final int REQUEST_CODE = 0x6772;

    /** The texts of the dialog shown when permissions were refused. */
    public static class TipInfo implements Serializable {
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    public static boolean hasPermission(Context context, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        request(context, listener, permissions, null, null, false, null);
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        request(context, listener, permissions, null, null, showTip, tip);
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         String titleText, String hint, boolean showTip, TipInfo tip) {
        request(context, listener, permissions, titleText, hint, showTip, tip);
    }

    /** Opens the system settings page of this app. */
    public static void gotoSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void request(Context context, PermissionListener listener, String[] permissions,
                                String titleText, String hint, boolean showTip, TipInfo tip) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        // A context that is not an activity, or an activity that is finishing, is reported as
        // denied here without asking the user, whereas the library starts its own permission
        // activity as a new task and so can ask from any context.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            listener.permissionDenied(permissions);
            return;
        }
        Activity activity = (Activity) context;
        if (!TextUtils.isEmpty(titleText) || !TextUtils.isEmpty(hint)) {
            String text = TextUtils.isEmpty(titleText) ? hint : TextUtils.isEmpty(hint) ? titleText : titleText + "\n" + hint;
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        // When showTip is set but tip is null, this stub shows no dialog, while the library falls
        // back to its built-in dialog texts.
        fragment.tip = showTip ? tip : null;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Asks for the permissions once it is attached, reports the answer and removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;
        TipInfo tip;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(asked[i]);
                }
            }
            Activity activity = getActivity();
            remove();
            if (refused.isEmpty()) {
                listener.permissionGranted(permissions);
                return;
            }
            listener.permissionDenied(refused.toArray(new String[0]));
            if (tip != null && activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle(tip.title)
                        .setMessage(tip.content)
                        .setNegativeButton(tip.cancel, null)
                        .setPositiveButton(tip.ensure, (dialog, which) -> gotoSetting(activity))
                        .show();
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
