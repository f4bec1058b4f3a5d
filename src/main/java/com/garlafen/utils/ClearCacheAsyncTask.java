/*
 * Deletes the files under a cache directory on a background thread while a horizontal progress
 * dialog tracks how many are gone, then reports the remaining size. onPreExecute counts the files
 * and sizes the dialog. doInBackground walks the tree through the recursive deleteFolder, and its
 * publishProgress calls feed onProgressUpdate. onPostExecute closes the dialog and notifies the
 * listener. The canceled flag is the state shared between the UI thread and the worker: the
 * dialog's button sets it and the walk reads it.
 */
package com.garlafen.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.GetFileSizeUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.tormenia.baselib.app.BaseLibApplication;

import java.io.File;

/**
 * 清除缓存任务
 */
public class ClearCacheAsyncTask extends AsyncTask<Boolean, String, Integer> {

    /**
     * Counted once before the walk; it is both the dialog maximum and the total a run must reach
     * to count as complete.
     */
    private int filesNumber = 0;//文件总数
    private Context mContext;
    private boolean canceled = false;//是否被取消
    /**
     * Starts at zero, so the first deleted file always publishes progress; after that an update
     * goes out only when more than 200 ms have passed.
     */
    private long notifyTime = 0l;  //用于更新进度
    private ProgressDialog progressDialog;
    private File rootFile;
    private OnClearCacheListener onClearCacheListener;

    public interface OnClearCacheListener {
        void onComplete(long mCacheSize);
    }

    /**
     * The path is wrapped in a File here; the listener may be null, and a context that is not an
     * Activity means no dialog is shown.
     */
    public ClearCacheAsyncTask(Context mContext, String rootFile, OnClearCacheListener onClearCacheListener) {
        this.mContext = mContext;
        this.rootFile = new File(rootFile);
        this.onClearCacheListener = onClearCacheListener;

    }

    @Override
    protected void onPreExecute() {

        // Counting runs on the UI thread before the background work starts, so doInBackground can
        // read the total.
        this.filesNumber = GetFileSizeUtil.getFolderSubFilesNumber(this.rootFile);
        //弹出进度条
        if (mContext != null && mContext instanceof Activity) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(InternationalizationHelper.getString("A02_01_L158"));
            progressDialog.setMax(filesNumber);
            progressDialog.setProgress(0);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    InternationalizationHelper.getString("A01_05_L004"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only raises the flag; the walk stops at the next child it checks,
                            // and files already deleted stay deleted.
                            canceled = true;
                        }
                    });
            progressDialog.show();
        }
    }


    @Override
    protected Integer doInBackground(Boolean... isDeleteDir) {

        // With nothing counted the tree is not walked and 0 is returned, which still equals
        // filesNumber, so onPostExecute shows the success toast and calls the listener.
        if (filesNumber == 0) return 0;//没有需要删除的文件

        boolean mDeleteDir = isDeleteDir[0];
        // Only the first argument is read; the count starts at 0 and is carried through every
        // recursive call.
        return deleteFolder(rootFile, mDeleteDir, 0);

    }


    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // values[1] is the running count as a decimal string; values[0], the deleted file's path,
        // is not used here.
        int progress = Integer.parseInt(values[1]); //更新进度
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }


    @Override
    protected void onPostExecute(Integer deleteFiles) {
        super.onPostExecute(deleteFiles);
        //关闭进度条
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        //提示删除结果
        if (!canceled && deleteFiles == filesNumber) {
            ToastUtil.showToast(BaseLibApplication.getInstance(), InternationalizationHelper.getString("A02_01_L159"));
            if (onClearCacheListener != null){
                long mCacheSize = GetFileSizeUtil.getFileSize(rootFile);//删除缓存文件后重新获取缓存大小
                onClearCacheListener.onComplete(mCacheSize);
            }
        }

    }

    /**
     * 递归进行文件删除操作，进行更新进度条操作
     *
     * @param fileOrDirectory 要清理的目录
     * @param deleteDir       是否删除子文件夹
     * @param deletedFiles    已删除的文件数
     * @return 已删除的文件数
     */
    private int deleteFolder(File fileOrDirectory, boolean deleteDir, int deletedFiles) {

        // The root itself is never deleted here; a missing path or a plain file returns the count
        // unchanged.
        if (fileOrDirectory == null || !fileOrDirectory.exists() || !fileOrDirectory.isDirectory())  //判断是否为目录
            return deletedFiles;
        for (File child : fileOrDirectory.listFiles()) {
            if (canceled) {
                return deletedFiles;  //如果被取消，则返回删除结果
            } else {
                if (child.isFile()) {  //判断是否为文件
                    child.delete();
                    // The count rises whether or not delete() succeeds, so it reflects files
                    // visited.
                    deletedFiles++;
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - notifyTime > 200) {  //间隔200毫秒以上才更新进度条
                        notifyTime = currentTime;
                        publishProgress(child.getAbsolutePath(), String.valueOf(deletedFiles));
                    }
                } else {  //继续递归删除文件夹
                    // The subtree's count replaces the local value, so totals accumulate across
                    // levels; the subfolder is deleted only after its contents, since File.delete
                    // fails on a non-empty directory.
                    deletedFiles = deleteFolder(child, deleteDir, deletedFiles);
                    if (deleteDir) { //是否删除子文件夹
                        child.delete();
                    }
                }
            }
        }
        return deletedFiles; //返回已删除的文件数
    }

}
