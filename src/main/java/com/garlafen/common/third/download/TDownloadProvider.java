package com.garlafen.common.third.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.garlafen.common.third.download.engine.TDownloadTask;
import com.garlafen.common.third.download.engine.TDownloadViewAware;
import com.garlafen.common.third.download.engine.TDownloaderEngine;
import com.garlafen.common.third.download.listener.base.TDownloadListener;
import com.garlafen.common.third.download.listener.base.TDownloadProgressListener;
import com.garlafen.common.third.download.model.TDownloadFile;
import com.garlafen.common.third.download.result.TDownLoadReadyInfo;
import com.garlafen.common.third.download.result.TDownloadFailReason;
import com.garlafen.common.third.download.result.TDownloadFailType;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileMimeType;

import utils.filecol.FileSdInitUtil;
import utils.filecol.FileSdUtil;

/**
 * Schedules file downloads on the download engine.
 */
public class TDownloadProvider {

    /**
     * Lazily created single instance shared by all callers. It is built on the first getInstance()
     * call and never replaced.
     */
    private static TDownloadProvider instance;

    private final TDownloaderEngine mEngine;
    /**
     * No-op listener used when a caller passes null. Later steps can then call the listener
     * without null checks.
     */
    private final TDownloadListener mEmptyListener = new TDownloadListener() {
        @Override
        public void onStarted(TDownloadFile downloadFile, View view) {
        }

        @Override
        public void onFailed(TDownloadFile downloadFile, TDownloadFailReason failReason, View view) {
        }

        @Override
        public void onComplete(TDownloadFile downloadFile, View view) {
        }

        @Override
        public void onCancelled(TDownloadFile downloadFile, View view) {
        }
    };

    /**
     * Handler on the main looper. Every TDownloadTask submitted from this provider receives it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns singleton class instance
     */
    public static TDownloadProvider getInstance(){
        // Checked twice, outside and inside the class lock, so concurrent first calls create only
        // one instance.
        if(null == instance){
            synchronized (TDownloadProvider.class){
                if(null == instance){
                    instance = new TDownloadProvider();
                }
            }
        }

        return instance;
    }

    /**
     * Constructor
     */
    private TDownloadProvider() {//the core engine
        mEngine = new TDownloaderEngine();
    }

    /**
     * add a download to build
     * @param uri
     */
    public void addDownload(String uri, TDownloadListener listener) {
        addDownload(uri, false, listener);
    }

    /**
     * add a download to build
     * @param uri
     */
    public void addDownloadAsSys(String uri, TDownloadListener listener) {
        addDownload(uri, true, listener);
    }

    /**
     * add a download to build
     * @param uri
     */
    public void addDownloadAsSys(Activity ac, String uri,boolean localIsApp, TDownloadListener listener) {
        // System-resource variant that also carries an Activity and the localIsApp flag. The
        // Activity is only used when an already downloaded mp4 is exported. No progress listener
        // is attached.
        addDownload(ac, uri, true, localIsApp, new TDownloadViewAware(null), listener, null);
    }

    /**
     * add a download to build
     * @param uri
     */
    public void addDownload(String uri, TDownloadListener listener, TDownloadProgressListener progressListener) {
        addDownload(uri, false, listener, progressListener);
    }

    /**
     * add a download to build
     * @param uri
     */
    public void addDownload(String uri, boolean isSysResource, TDownloadListener listener) {
        addDownload(uri, isSysResource, listener, null);
    }

    /**
     * add a download to build
     * @param uri
     */
    public void addDownload(String uri, boolean isSysResource, TDownloadListener listener, TDownloadProgressListener progressListener) {
        addDownload(uri, isSysResource, new TDownloadViewAware(null), listener, progressListener);
    }

    /**
     * add a download to build
     * @param uri
     * @param progressBar
     */
    public void addDownload(String uri, ProgressBar progressBar, TDownloadListener listener) {
        addDownload(uri, progressBar, listener, null);
    }

    /**
     * add a download to build
     * @param uri
     * @param progressBar
     */
    public void addDownload(String uri, boolean isSysResource, ProgressBar progressBar, TDownloadListener listener) {
        addDownload(uri, isSysResource, progressBar, listener, null);
    }

    /**
     * add a download to build
     * @param uri
     * @param progressBar
     */
    public void addDownload(String uri, ProgressBar progressBar, TDownloadListener listener, TDownloadProgressListener progressListener) {
        addDownload(uri, false, progressBar, listener, progressListener);
    }

    /**
     * add a download to build
     * @param uri
     */
    public void addDownload(String uri, boolean isSysResource, ProgressBar progressBar, TDownloadListener listener, TDownloadProgressListener progressListener) {
        addDownload(uri, isSysResource, new TDownloadViewAware(progressBar), listener, progressListener);
    }

    /**
     * add a download to build
     * @param uri
     * @param info
     */
    public void addDownload(String uri, TDownloadViewAware info, TDownloadListener listener, TDownloadProgressListener progressListener) {
        addDownload(uri, false, info, listener, progressListener);
    }

    /**
     * add a download to build
     * @param uri
     * @param info
     */
    public void addDownload(String uri, boolean isSysResourse, TDownloadViewAware info, TDownloadListener listener, TDownloadProgressListener progressListener) {
        // Passes no Activity and isApp false, so the video export branch below never runs from
        // these overloads.
        addDownload(null, uri, isSysResourse, false, info, listener, progressListener);
    }

    /**
     * add a download to build
     * @param uri
     * @param info
     */
    public void addDownload(Activity ac, String uri, boolean isSysResourse, boolean isApp, TDownloadViewAware info, TDownloadListener listener, TDownloadProgressListener progressListener) {
        // Built before validation so that even the URI_EMPTY failure callback can hand the
        // listener a file object.
        TDownloadFile localFile = new TDownloadFile(uri, isSysResourse);
        // A null view wrapper throws at once, before any listener callback.
        if (info == null) throw new IllegalArgumentException();
        if (listener == null) listener = mEmptyListener;

        // An empty or null uri cancels any task bound to this view. It then reports a URI_EMPTY
        // failure. onStarted is never called in this case.
        if (StringUtil.isEmpty(uri)) {
            mEngine.cancelDisplayTaskFor(info);
            listener.onFailed(localFile, new TDownloadFailReason(TDownloadFailType.URI_EMPTY, new NullPointerException()), info.getWrappedView());
            return;
        }
        // onStarted fires before the local-file check, so a file already on disk still gets
        // onStarted first. Both callbacks then run synchronously on the caller's thread.
        mEngine.prepareDisplayTaskFor( info, uri);
        listener.onStarted(localFile, info.getWrappedView());
        // An existing local copy ends the request here, and nothing is submitted to the engine.
        if (null != localFile.getLocalFile() && localFile.getLocalFile().exists()) {
            TLogUtils.e("tdownload onComplete data is "+localFile.toString());
            // With isApp set and an mp4/mpg4 file, onComplete is not called. The listener only
            // ever sees onStarted, and the file is exported instead. ac must be usable by
            // FileSdUtil on this path.
            if(isApp && isVideoMp4(localFile.getFileMimeTypeEnum())){
                // Already downloaded video: publish it to the media store or copy it out of app-private storage
                if (!localFile.getLocalFile().getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirInside())) {
                    FileSdUtil.insertIntoMediaStore(ac, isVideoMp4(localFile.getFileMimeTypeEnum()), localFile.getLocalFile(), true);
                } else {
                    FileSdUtil.copyPrivateToDownload(ac, localFile.getLocalFile().getAbsolutePath(), true);
                }
            }else{
                listener.onComplete(localFile, info.getWrappedView());
            }
            return;
        }
        // Couples the view, the per-uri lock from the engine, both listeners and the target file
        // into one task for the engine queue.
        TDownLoadReadyInfo displayTask = new TDownLoadReadyInfo(info, mEngine.getLockForUri(uri), listener, progressListener, localFile);
        TDownloadTask displayLoadingRunnable = new TDownloadTask(mEngine, displayTask, mMainHandler);
        mEngine.submit(displayLoadingRunnable);
    }

    /**
     * True only for the SUFFIX_MP4 and SUFFIX_MPG4 types.
     */
    private boolean isVideoMp4(TUploadFileMimeType fileMimeTypeEnum) {
        return fileMimeTypeEnum == TUploadFileMimeType.SUFFIX_MP4 || fileMimeTypeEnum == TUploadFileMimeType.SUFFIX_MPG4;
    }

    private boolean isImage(TUploadFileMimeType fileMimeTypeEnum) {
        return fileMimeTypeEnum == TUploadFileMimeType.SUFFIX_JPE
                || fileMimeTypeEnum == TUploadFileMimeType.SUFFIX_JPEG
                || fileMimeTypeEnum == TUploadFileMimeType.SUFFIX_JPZ
                || fileMimeTypeEnum == TUploadFileMimeType.SUFFIX_JPG;
    }

    /**
     * Pause any scheduled or active display  task
     */
    public void pause() {
        mEngine.pause();
    }

    /**
     * Resume any scheduled or active display  task
     */
    public void resume() {
        mEngine.resume();
    }

    /**
     * Stop all loading and displaying task
     */
    public void stop() {
        mEngine.stop();
    }

}
