package com.garlafen.ui.jzvideo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where each video was left off (kept per url), so it goes on from there.
 */
public class JZUtils {

    private static final String SP_NAME = "JZVD_PROGRESS";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static void saveProgress(Context context, String url, int position) {
        if (context == null || url == null) {
            return;
        }
        sp(context).edit().putInt("progress_" + url, position).apply();
    }

    static int getSavedProgress(Context context, String url) {
        if (context == null || url == null) {
            return 0;
        }
        return sp(context).getInt("progress_" + url, 0);
    }

    /**
     * Forgets where url was left off; all videos when url is null.
     */
    public static void clearSavedProgress(Context context, String url) {
        if (context == null) {
            return;
        }
        if (url == null) {
            sp(context).edit().clear().apply();
        } else {
            sp(context).edit().remove("progress_" + url).apply();
        }
    }
}
