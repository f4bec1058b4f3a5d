/*
 * Resolves a local path to a content URI through the app's FileProvider and guesses the MIME type
 * from the extension. It then starts an ACTION_VIEW activity with read permission granted for that
 * URI. A missing file, or no app that can handle it, gives a toast instead.
 */
package com.zenbevel.ichat.ui.mucfile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.db.InternationalizationHelper;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file in an app that can show it, chosen by the file's extension.
 */
public class FileOpenWays {

    private final Context mContext;

    public FileOpenWays(Context context) {
        mContext = context;
    }

    public void openFiles(String filePath) {
        File file = new File(filePath);
        // A missing file stops here, before any URI is built.
        if (!file.exists()) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("getting_the_target_file_to_fail"));
            return;
        }
        // FileProvider throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(mContext, BuildConfig.APP_File_Provider, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("Unknown_file_type"));
        }
    }

    private static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
        }
        return "*/*";
    }
}
