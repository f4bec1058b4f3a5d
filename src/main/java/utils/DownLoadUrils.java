package utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garlafen.common.third.download.TDownloadProvider;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.downloader.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.filecol.FileSdInitUtil;

/**
 * 下载工具：videos and pictures into the public folders (for the user) or into the app's private
 * folders (a cache the lists play and show from). A cached file is named by
 * {@link Downloader#getNameFromUrl}.
 */
public class DownLoadUrils {

    /** Listener for the private cache downloads, which report to nobody. */
    private static final DownloadVideoListener.VideoDownLoadListener NO_REPORT = (filePath, position) -> {
    };

    /** Downloads a video into the public videos folder; the listener gets the saved path. */
    public static void downLoadVideo(String url, DownloadVideoListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Downloader.getInstance().init(FileSdInitUtil.getInstance().getmVideosDir());
        Downloader.getInstance().addDownload(url, listener);
    }

    /** Downloads a video into the public videos folder under the given file name. */
    public static void downLoadVideo(String url, String fileName, DownloadVideoListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Downloader.getInstance().init(FileSdInitUtil.getInstance().getmVideosDir());
        Downloader.getInstance().addDownload(url, listener, fileName, "video/*");
    }

    /**
     * Saves a video for the user through the download engine, which also publishes it to the
     * system gallery.
     */
    public static void downLoadVideo(Context context, String url, TDownloadVideoListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        TDownloadProvider.getInstance().addDownloadAsSys(activity, url, true, listener);
    }

    /** The folder of a private video cache ("DiscoverVideos/", ...), created when missing. */
    private static String insideVideoDir(String child) {
        String dir = FileSdInitUtil.getInstance().getmVideosDirInside() + File.separator + (child == null ? "" : child);
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return dir;
    }

    /**
     * The path of the video cached under the private videos folder's child folder, or "" when it
     * is not cached.
     */
    public static String videoExsitsInside(String url, String child) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = new File(insideVideoDir(child), Downloader.getInstance().getNameFromUrl(url));
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : "";
    }

    /** Caches a video in the private "DiscoverVideos/" folder (see {@link #videoExsitsInside}). */
    public static void downLoadVideoInside(String url, int position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Downloader.getInstance().init(insideVideoDir("DiscoverVideos/"));
        Downloader.getInstance().addDownload(url, new DownloadVideoListener(NO_REPORT, position));
    }

    /** Caches a picture in the private pictures folder. */
    public static void downLoadImgInside(String url, int position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String dir = FileSdInitUtil.getInstance().getmPicturesDirInside();
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Downloader.getInstance().init(dir);
        Downloader.getInstance().addDownload(url, new DownloadVideoListener(NO_REPORT, position));
    }

    /** Copies a file; false when the source is missing or the copy failed. */
    public static boolean copyFile(String oldPath, String newPath) {
        File src = new File(oldPath);
        if (!src.exists()) {
            return false;
        }
        File parent = new File(newPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
