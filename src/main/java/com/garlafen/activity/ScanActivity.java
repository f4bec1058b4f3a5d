package com.garlafen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.zenbevel.ichat.util.LocaleHelper;

/**
 * The QR code scanner of the garlafen screens: the zxing capture screen, started for a result.
 * On a hit it finishes with RESULT_OK and the code's text in the extra "result"; the caller hands
 * that to ScanResultsHelper.
 */
public class ScanActivity extends CaptureActivity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.requireContext()), requestCode);
    }

    private static Intent intent(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("language", LocaleHelper.getLanguage(context));
        return intent;
    }
}
