/*
 * Handles the system download manager's completion and notification-click broadcasts, choosing a
 * path by a flag in the TCached singleton. While the flag is set, either broadcast is forwarded as
 * a ReceiveFileIdEvent on the default EventBus and the flag is cleared, so only the first such
 * broadcast takes that path. Otherwise a completed download goes to installApk, which compares the
 * signing set of the package at a fixed downloads path with the running app's before launching the
 * installer, and a notification click opens the system downloads screen.
 */
package com.garlafen.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.event.ReceiveFileIdEvent;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class TSysDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction()
                .equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A broadcast without a download id yields -1, which is passed on unchanged in both
            // branches.
            long downloadApkId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (TCached.getInstance().isSendCollection()) {
                EventBus.getDefault().post(new ReceiveFileIdEvent(downloadApkId));
                TCached.getInstance().setSendCollection(false);
            } else {
                installApk(context, downloadApkId);
            }

        }
        // 通知栏被点击了
        else if (intent.getAction().equals(
                DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            if (TCached.getInstance().isSendCollection()) {
                EventBus.getDefault().post(new ReceiveFileIdEvent(-123));
                TCached.getInstance().setSendCollection(false);
            } else {
                Intent viewDownloadIntent = new Intent(
                        DownloadManager.ACTION_VIEW_DOWNLOADS);
                // A receiver's context is not an activity, so starting an activity from it needs a
                // new task.
                viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewDownloadIntent);
            }
        }
    }

    private static void installApk(Context context, long downloadApkId) {
        DownloadManager downManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);

        // A null uri means the download manager reports no finished file for this id, and only an
        // error is logged.
        Uri uri = downManager.getUriForDownloadedFile(downloadApkId);
        if (uri != null) {
            Log.d("DownloadManager", uri.toString());
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // The installer is pointed at this fixed file name in the public downloads directory,
            // not at the uri looked up above, which serves only as a success check and a log line.
            File fil = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "ichat.apk");
            if (!hasSameSignature(context, fil)) {
                TLogUtils.e("DownloadManager", "apk signature mismatch");
                return;
            }
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority is the configured package name plus .fileprovider and has to match a
            // provider declared for the app, or getUriForFile fails.
            Uri data = FileProvider.getUriForFile(
                    context,
                    TAppConfig.sPackageName+".fileprovider" ,fil);
            // Without this grant the installer could not read the content uri.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(installIntent);

        } else {
            TLogUtils.e("DownloadManager", "download error");
        }
    }

    /**
     * Returns true only when both the archive and the installed app report a non-empty signature
     * array and both arrays hold the same set of signatures, ignoring order and duplicates:
     * archive [A] against app [A] is true, [A] against [A, B] is false. Unreadable archives and a
     * missing own package give false.
     */
    private static boolean hasSameSignature(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
