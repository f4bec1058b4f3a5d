/*
 * Resolves and creates the app's storage folders in three sets and hands out their absolute paths:
 * private internal-storage folders, app-specific external folders that need no storage permission,
 * and "2U" folders under the public external directories that need it. init fills the first two
 * sets unconditionally, and the public set only when the storage permission is held at that
 * moment. The permission-aware getters read the application stored by init, so init has to run
 * before them. Each of those getters checks the permission again on every call. When the
 * permission is held, it fills an empty public field through initAppDir; otherwise it returns the
 * matching no-permission path.
 */
package utils.filecol;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.github.dfqin.grantor.PermissionsUtil;
import com.garlafen.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class FileSdInitUtil {

    private static final String TAG = "FileSdInitUtil";
    /**
     * App-specific external-storage paths from getExternalFilesDir. All of them stay null when the
     * first getExternalFilesDir(null) call returns null, because initAppDirNopermission then
     * returns before assigning any of them.
     */
    private String mAppDirNoPermission, externalFilesDirNoPermission;
    /**
     * mCameraDirNoPermission is the one field here built from the shared storage root instead of
     * getExternalFilesDir, and its folder is not created.
     */
    private String mPicturesDirNoPermission, mVoicesDirNoPermission, mVideosDirNoPermission, mFilesDirNoPermission, mCameraDirNoPermission;
    /**
     * Internal-storage paths under getFilesDir, set by initInsideRootDir whether or not the
     * permission is held.
     */
    private String mAppDirInside;
    private String mPicturesDirInside, mVoicesDirInside, mVideosDirInside, mFilesDirInside;
    private String mCachelubanDirInside;
    /**
     * Public "2U" paths stay null until initAppDir runs; the getters detect this with
     * TextUtils.isEmpty and fill them on demand.
     */
    private String mPicturesDir, mVoicesDir, mVideosDir, mFilesDir;
    private String mCrashLogDir, mSocketLogDir, mNetLogDir;
    private String mCrashLogDirNoPermission, mSocketLogDirNoPermission, mNetLogDirNoPermission;

    /**
     * Set by init and read by every permission-aware getter, so those getters depend on init
     * having run first.
     */
    Application application;
    private static FileSdInitUtil instance;

    /**
     * 获取文件类实例
     */
    public synchronized static FileSdInitUtil getInstance() {

        // The method is static synchronized, so it locks on the class; concurrent first calls
        // cannot both see null and create two instances.
        if (instance == null) {
            instance = new FileSdInitUtil();
        }

        return instance;
    }

    /**
     * 创建文件夹
     */
    public void init(Application application) {
        this.application = application;

        // The permission is checked only once here. If it is granted later, the getters pick it up
        // because they check again and call initAppDir when their field is empty.
        boolean hasPermission = PermissionsUtil.hasPermission(application, PermissionManagerUtil.FILE_STORAGE_PERMISSION);

        //无论是否有权限都要先创建这些文件夹
        initInsideRootDir(application);
        initAppDirNopermission(application);
        if (hasPermission) {
            initAppDir();
        }
        //其他地方直接获取就好了
    }

    public void initInsideRootDir(Application application) {
        application.getFilesDir().getAbsolutePath();
        File filesDir = application.getFilesDir();
        if (!filesDir.exists()) filesDir.mkdirs();
        // Each folder below is created under the internal files dir and its absolute path stored,
        // e.g. <filesDir>/Pictures for DIRECTORY_PICTURES.
        mAppDirInside = filesDir.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mAppDirInside: " + mAppDirInside);

        File file = getChileFile(filesDir, Environment.DIRECTORY_PICTURES);
        if (!file.exists()) file.mkdirs();
        mPicturesDirInside = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mPicturesDirInside: " + mPicturesDirInside);

        file = getChileFile(filesDir, Environment.DIRECTORY_MUSIC);
        if (!file.exists()) file.mkdirs();
        mVoicesDirInside = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mVoicesDirInside: " + mVoicesDirInside);

        file = getChileFile(filesDir, Environment.DIRECTORY_MOVIES);
        if (!file.exists()) file.mkdirs();
        mVideosDirInside = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mVideosDirInside: " + mVideosDirInside);

        file = getChileFile(filesDir, Environment.DIRECTORY_DOWNLOADS);
        if (!file.exists()) file.mkdirs();
        mFilesDirInside = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mFilesDirInside: " + mFilesDirInside);

//缓存管理的文件夹
        File cache = getChileFile(filesDir, "lubanImg");
        if (!cache.exists()) cache.mkdirs();
        mCachelubanDirInside = cache.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mCachelubanDirInside: " + mCachelubanDirInside);
    }

    public void initAppDirNopermission(Application application) {

        // getExternalFilesDir(null) is the app-specific root on external storage. A null result,
        // which occurs when that storage is unavailable, ends the method with every no-permission
        // field left null.
        File file = application.getExternalFilesDir(null);
        if (file == null) return;
        if (!file.exists()) file.mkdirs();
        mAppDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mAppDirNoPermission: " + mAppDirNoPermission);

        // Typed names resolve to subfolders of that root, e.g. <root>/Pictures, <root>/Music,
        // <root>/Movies and <root>/Download.
        file = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!file.exists()) file.mkdirs();
        mPicturesDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mPicturesDirNoPermission: " + mPicturesDirNoPermission);

        file = application.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!file.exists()) file.mkdirs();
        mVoicesDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mVoicesDirNoPermission: " + mVoicesDirNoPermission);

        file = application.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (!file.exists()) file.mkdirs();
        mVideosDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mVideosDirNoPermission: " + mVideosDirNoPermission);

        file = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!file.exists()) file.mkdirs();
        mFilesDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mFilesDirNoPermission: " + mFilesDirNoPermission);

        // This repeats the call at the top of the method, so externalFilesDirNoPermission ends up
        // equal to mAppDirNoPermission.
        file = application.getExternalFilesDir(null);
        if (!file.exists()) file.mkdirs();
        externalFilesDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: externalFilesDirNoPermission: " + externalFilesDirNoPermission);

        // The external cache folder is only ensured to exist; its path is not stored in any field.
        file = application.getExternalCacheDir();
        if (!file.exists()) file.mkdirs();

        // Custom names give log folders beside the typed ones, e.g. <root>/CrashLog,
        // <root>/SocketLog and <root>/Net.
        file = application.getExternalFilesDir("CrashLog");
        if (!file.exists()) file.mkdirs();
        mCrashLogDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mCrashLogDirNoPermission: " + mCrashLogDirNoPermission);

        file = application.getExternalFilesDir("SocketLog");
        if (!file.exists()) file.mkdirs();
        mSocketLogDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mSocketLogDirNoPermission: " + mSocketLogDirNoPermission);

        file = application.getExternalFilesDir("Net");
        if (!file.exists()) file.mkdirs();
        mNetLogDirNoPermission = file.getAbsolutePath();
        LogUtils.log().i("initAppDirNopermission: mNetLogDirNoPermission: " + mNetLogDirNoPermission);

        // The path is built by string concatenation as <storage root>/DCIM/Camera, and no folder
        // is created here.
        mCameraDirNoPermission = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";

        System.out.println();
    }

    /**
     * Media folders become <public dir>/2U, while download and log folders are nested one level
     * deeper as <public Download>/2U/<name>. An exception stops the remaining assignments, which
     * leaves those fields null; the getters then see them as empty and call this method again.
     */
    public void initAppDir() {
        try {
            mPicturesDir = getChildFile(Environment.DIRECTORY_PICTURES);
            LogUtils.log().i("initAppDir: mPicturesDir: " + mPicturesDir);
            mVoicesDir = getChildFile(Environment.DIRECTORY_MUSIC);
            LogUtils.log().i("initAppDir: mVoicesDir: " + mVoicesDir);
            mVideosDir = getChildFile(Environment.DIRECTORY_MOVIES);
            LogUtils.log().i("initAppDir: mVideosDir: " + mVideosDir);
            mFilesDir = getDownLoadsChild("download");
            LogUtils.log().i("initAppDir: mFilesDir: " + mFilesDir);
            mCrashLogDir = getDownLoadsChild("CrashLog");
            LogUtils.log().i("initAppDir: mCrashLogDir: " + mCrashLogDir);
            mSocketLogDir = getDownLoadsChild("SocketLog");
            LogUtils.log().i("initAppDir: mSocketLogDir: " + mSocketLogDir);
            mNetLogDir = getDownLoadsChild("Net");
            LogUtils.log().i("initAppDir: mNetLogDir: " + mNetLogDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getmAppDirInside() {
        return mAppDirInside;
    }

    public String getmAppDirNoPermission() {
        return mAppDirNoPermission;
    }

    public String getmPicturesDirInside() {
        return mPicturesDirInside;
    }

    public String getmVoicesDirInside() {
        return mVoicesDirInside;
    }

    public String getmVideosDirInside() {
        return mVideosDirInside;
    }

    public String getmFilesDirInside() {
        return mFilesDirInside;
    }

    public String getmCachelubanDirInside() {
        return mCachelubanDirInside;
    }

    /**
     * The pictures folder as a MediaStore RELATIVE_PATH (Android 10+), the same "2U" folder under
     * Pictures that getmPicturesDir names.
     */
    public String getPicturesDirWithNewSystemApi29Up() {
        return Environment.DIRECTORY_PICTURES + File.separator + "2U";
    }

    /*获取图片路径*/
    public String getmPicturesDir() {
        // Because the permission is read on every call, the result switches between the public
        // folder and the app-specific folder whenever the grant changes.
        boolean hasFileSPermission = PermissionsUtil.hasPermission(application, PermissionManagerUtil.FILE_STORAGE_PERMISSION);
        if (hasFileSPermission) {
            // An empty path means init ran without the permission, or initAppDir threw before
            // reaching this field. initAppDir refills every public field, not just this one.
            if (TextUtils.isEmpty(mPicturesDir)) {
                initAppDir();
            }
            return mPicturesDir;
        } else {
            /*用户没有给权限*/
            return mPicturesDirNoPermission;
        }
    }

    /*获取音频路径*/
    public String getmVoicesDir() {

        // Same permission switch and lazy fill as getmPicturesDir. The fallback is null if
        // external storage was unavailable at init.
        boolean hasFileSPermission = PermissionsUtil.hasPermission(application, PermissionManagerUtil.FILE_STORAGE_PERMISSION);

        if (hasFileSPermission) {
            if (TextUtils.isEmpty(mVoicesDir)) {
                initAppDir();
            }
            return mVoicesDir;
        } else {
            /*用户没给权限 返回内部无权限的路径*/
            return mVoicesDirNoPermission;

        }
    }

    /*获取视频路径*/
    public String getmVideosDir() {

        // Same permission switch and lazy fill as getmPicturesDir, here for the movies folder.
        boolean hasFileSPermission = PermissionsUtil.hasPermission(application, PermissionManagerUtil.FILE_STORAGE_PERMISSION);

        if (hasFileSPermission) {
            if (TextUtils.isEmpty(mVideosDir)) {
                initAppDir();
            }
            return mVideosDir;
        } else {
            /*用户没给权限 返回内部无权限路径*/
            return mVideosDirNoPermission;

        }
    }

    /*获取普通文件路径*/
    public String getmFilesDir() {

        // Same pattern. The public path is <Download>/2U/download, while the fallback is the
        // app-specific Download folder.
        boolean hasFileSPermission = PermissionsUtil.hasPermission(application, PermissionManagerUtil.FILE_STORAGE_PERMISSION);

        if (hasFileSPermission) {
            if (TextUtils.isEmpty(mFilesDir)) {
                initAppDir();
            }
            return mFilesDir;
        } else {
            return mFilesDirNoPermission;

        }
    }

    /*获取崩溃日志路径*/
    public String getmCrashLogDir() {

        // Same pattern. The public path is <Download>/2U/CrashLog, while the fallback is <app
        // root>/CrashLog.
        boolean hasFileSPermission = PermissionsUtil.hasPermission(application, PermissionManagerUtil.FILE_STORAGE_PERMISSION);

        if (hasFileSPermission) {
            if (TextUtils.isEmpty(mCrashLogDir)) {
                initAppDir();
            }
            return mCrashLogDir;
        } else {
            return mCrashLogDirNoPermission;

        }
    }

    /*获取Socket日志路径*/
    public String getmSocketLogDir() {

        // Same pattern. The public path is <Download>/2U/SocketLog, while the fallback is <app
        // root>/SocketLog.
        boolean hasFileSPermission = PermissionsUtil.hasPermission(application, PermissionManagerUtil.FILE_STORAGE_PERMISSION);

        if (hasFileSPermission) {
            if (TextUtils.isEmpty(mSocketLogDir)) {
                initAppDir();
            }
            return mSocketLogDir;
        } else {
            return mSocketLogDirNoPermission;

        }
    }

    /*获取网络日志路径*/
    public String getmNetLogDir() {

        // Same pattern. The public path is <Download>/2U/Net, while the fallback is <app
        // root>/Net.
        boolean hasFileSPermission = PermissionsUtil.hasPermission(application, PermissionManagerUtil.FILE_STORAGE_PERMISSION);

        if (hasFileSPermission) {
            if (TextUtils.isEmpty(mNetLogDir)) {
                initAppDir();
            }
            return mNetLogDir;
        } else {
            return mNetLogDirNoPermission;

        }
    }

    /**
     * 获取手机外部可读写存储路径下 2U文件夹的路径 注意路径结尾没有"/"
     */
    public static File getRootDir() {
        return getRootDir("2U");
    }

    /**
     * 获取手机外部可读写存储路径下 应用程序名称文件夹的路径 注意路径结尾没有"/"
     *
     * @param appName 例如2U
     * @return 文件夹，创建失败时返回null
     */
    public static File getRootDir(String appName) {
        File sdDir = Environment.getExternalStorageDirectory();//获取外部sd卡目录
        // The folder sits directly in the shared external storage root, e.g. <storage root>/2U for
        // the no-argument overload.
        File root = new File(sdDir, appName);
        if (!root.exists()) {
            if (!root.mkdirs()) {
                return null;
            }
        }
        return root;
    }

    //可用于递归
    private static File getChileFile(File root, String dirName) {
        // On a failed mkdirs this returns null instead of a path, unlike getChildFile, which falls
        // back to a string path.
        File rootChilde = new File(root, dirName);
        if (!rootChilde.exists()) {
            if (!rootChilde.mkdirs()) {
                return null;
            }
        }
        return rootChilde;
    }

    /**
     * 在给定目录下创建2U文件夹
     *
     * @param child 父目录
     * @return 创建成功返回文件夹的绝对路径，失败返回拼接的路径
     */
    private static String getChildFile(String child) {
        // Fallback returned only when mkdirs fails. Unlike the getAbsolutePath result on success,
        // it ends with a separator, as in ".../Movies/2U/" for "Movies".
        File parent = Environment.getExternalStoragePublicDirectory(child);
        String rootDirReal = parent.getAbsolutePath() + File.separator + "2U/";
        File rootChilde = new File(parent, "2U");
        if (!rootChilde.exists()) {
            if (!rootChilde.mkdirs()) {
                return rootDirReal;
            }
        }
        // On success the path has no trailing separator, e.g. <public Pictures>/2U.
        return rootChilde.getAbsolutePath();
    }

    //输入一个文件夹，在调用了上面getChildFile的基础上我们再请求在getChildFile的基础上新加文件夹
    private static String getDownLoadsChild(String child) {
        // An empty or null name yields the <Download>/2U folder itself.
        if (TextUtils.isEmpty(child)) {
            return getChildFile(Environment.DIRECTORY_DOWNLOADS);
        }
        String rootDirIn = getChildFile(Environment.DIRECTORY_DOWNLOADS);
        // Fallback used only if mkdirs fails; it has a trailing separator, e.g.
        // <Download>/2U/CrashLog/ for "CrashLog".
        String rootDirReal = rootDirIn + File.separator + child + File.separator;
        // mkdirs also creates a missing 2U parent, so the nested folder can be created in one
        // step.
        File rootChilde = new File(getChildFile(Environment.DIRECTORY_DOWNLOADS), child);
        if (!rootChilde.exists()) {
            if (!rootChilde.mkdirs()) {
                return rootDirReal;
            }
        }
        return rootChilde.getAbsolutePath();
    }

    /**
     * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    private static boolean createOrExistsFile(final File file) {
        // A null file counts as failure.
        if (file == null) return false;
        // 如果存在，是文件则返回 true，是目录则返回 false
        if (file.exists()) return file.isFile();
        // Parent folders are created first, because createNewFile throws IOException when the
        // parent directory is missing.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            // createNewFile returns false if the file already exists by the time it runs, and true
            // only when it made the file.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断目录是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    private static boolean createOrExistsDir(final File file) {
        // 如果存在，是目录则返回 true，是文件则返回 false，不存在则返回是否创建成功
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

}
