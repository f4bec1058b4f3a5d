/*
 * Chooses where the app keeps its files, across primary external storage and the non-removable
 * volumes that the system storage manager reports. Each volume gets the same tree: its root, then
 * ECP_DIRECTORY_NAME, then one folder per StorageUtil.STORAGE_TYPE. getInstance creates that tree.
 * Reads walk the candidate list with external storage first and return the first path that exists.
 * Writes take the first directory whose volume has the type's minimum free space, and flag it when
 * that space is under a warning limit. Free space comes from StatFs, and a volume counts as
 * present only when it reports more than zero free bytes.
 */
package com.briribex.common.multicard;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 
 * 
 * android多卡
 * 
 */ 
public class MultiCard {
	private static final String TAG = "MultiCard";
	/**
	 * These tags are stored in StorageDirectory.type and passed as the int argument of the space
	 * checks; they also select which warning limit applies.
	 */
	private final int DIRECTORY_EXTERNAL_SDCARD = 0;
	private final int DIRECTORY_INTERNAL_SDCARD = 1;
	/**
	 * Computed once at class load from ConfigUtil's log directory plus a trailing slash; it sits
	 * between each volume root and the type folder name.
	 */
	public static String ECP_DIRECTORY_NAME = ConfigUtil.newInstance(
			ApplicationBase.getInstance().getApplicationContext()).getLogdir()
			+ "/";

	/**
	 * One mebibyte, 1,048,576 bytes, so 20 * M is 20,971,520 bytes.
	 */
	public static final long M = 1 * 1024 * 1024;// 最小单位为M（如：2M 写成 2*M）

	static final long DEF_ERROR_LIMIT_SPACE_SIZE = 20 * M;// 最小限制空间
	private static final long DEF_EXTERNAL_SDCARD_WARNNING_LIMIT_SPACE_SIZE = 100 * M;// sdcard默认警告空间
	private static final long DEF_INTERNAL_SDCARD_WARNNING_LIMIT_SPACE_SIZE = 100 * M;// internal sdcard默认警告空间
	private static final long DEF_PHONE_WARNNING_LIMIT_SPACE_SIZE = 50*M;// 其它存储的警告空间

	/** 当前在使用中的 */
	private String mExternalSDCardPath = "";

	/** 内置存储可能有多个，所以要用数组方式保存 */
	private List<String> mInternalSDCardPath = new ArrayList<String>();

	private static MultiCard instance = null;

	protected static String NO_MEDIA_FILE_NAME = ".nomedia";

	public MultiCard() {

	}

	public static String getFilePath() {
		return "/" + ECP_DIRECTORY_NAME + StorageUtil.getImageType();
	}

	/**
	 * Creates the instance on the first call, reading the internal volumes before setting the
	 * external path, then runs makeAllDirectory on every call. The per-volume flags make that step
	 * return early once a tree has been created, and let it retry after a failure.
	 */
	public static MultiCard getInstance() {

		if (instance == null) {
			instance = new MultiCard();
			instance.initInternalSDCard(ApplicationBase.getInstance()
					.getApplicationContext());
			instance.mExternalSDCardPath = Environment
					.getExternalStorageDirectory().getAbsolutePath();
		}
		instance.makeAllDirectory();

		return instance;
	}
	
	static void init(){
		getInstance();
	}

	/**
	 * 获得已存在档案的可读取路径
	 * 
	 * @return 档案路径，找不到时为空字符串
	 */
	String getReadPath(String fileName, StorageUtil.STORAGE_TYPE type) {
		// Tries each candidate directory in order, external first. With storageByMD5, files sit
		// under an MD5-derived subfolder, so the path is directory + prefix + name. Returns an
		// empty string for an empty name or when no candidate exists.
		if (TextUtils.isEmpty(fileName))
			return "";
		List<StorageDirectory> list = getDirectorysByDirType(type);
		for (StorageDirectory directory : list) {
			String path = "";
			if (type.storageByMD5) {
				path = directory.path + StringUtil.getMD5Prefix(fileName) + fileName;
			} else {
				path = directory.path + fileName;
			}
			if (new File(path).exists())
				return path;
		}
		return "";
	}

	/**
	 * Same search as getReadPath, but returns the first folder that exists, including the MD5
	 * prefix when the type uses one.
	 */
	String getReadDir(String fileName, StorageUtil.STORAGE_TYPE type){
		if (TextUtils.isEmpty(fileName))
			return "";
		List<StorageDirectory> list = getDirectorysByDirType(type);
		for (StorageDirectory directory : list) {
			String path = "";
			if (type.storageByMD5) {
				path = directory.path + StringUtil.getMD5Prefix(fileName);
			} else {
				path = directory.path;
			}
			if (new File(path).exists())
				return path;
		}
		return "";
	}
	/**
	 * 做档案写动作时，取得写入档案的位置。
	 * 
	 * @param fileName
	 * @param type
	 * @return
	 * @throws LimitSpaceUnwriteException
	 * @throws IllegalArgumentException
	 */
	MultiCardFilePath getWritePath(String fileName,
			StorageUtil.STORAGE_TYPE type) throws LimitSpaceUnwriteException,
			IllegalArgumentException {
		if (TextUtils.isEmpty(fileName)) {
			throw new IllegalArgumentException();
		}
		// Passing DIRECTORY_EXTERNAL_SDCARD skips no candidate, so the first directory with enough
		// space wins, whatever kind of volume it is on.
		StorageDirectory directory = getWriteDirectoryByDirType(type,DIRECTORY_EXTERNAL_SDCARD);
		if (directory == null) {
			throw new LimitSpaceUnwriteException();
		}
		MultiCardFilePath filePath = new MultiCardFilePath();
		if(type.storageByMD5){
			filePath.setFilePath(directory.path + StringUtil.getMD5Prefix(fileName) + fileName);
		}else{
			filePath.setFilePath(directory.path + fileName);
		}
		// Code 1 tells the caller the write can go ahead but the volume is below its warning
		// limit, and code 0 means there is enough room. For example, 80M free on external storage
		// is under the 100M limit, so the code is 1.
		if (limitSpaceWarnning(directory, type)) {
			filePath.setCode(1);
		} else {
			filePath.setCode(0);
		}
		return filePath;
	}

	/**
	 * 是否有空间足够的可写目录
	 * @return
	 */
	boolean isLimitSDCardSpaceForWriteError(StorageUtil.STORAGE_TYPE storageType,int type) {
		// Returns true when a writable directory with at least the type's minimum free space
		// exists, and false when none does.
		return getWriteDirectoryByDirType(storageType,type) != null;
	}

	/**
	 * 可写目录的剩余空间是否不低于警告值
	 * @return
	 */
	boolean isLimitSDCardSpaceForWriteWarning(StorageUtil.STORAGE_TYPE storageType,int type) {
		// A null directory means no volume had enough space, which is reported as false.
		StorageDirectory dir = getWriteDirectoryByDirType(storageType,type);
		if (dir == null) {
			return false;
		}
		//getWriteDirectoryByDirType保证getResidualSpace大于需要的空间，判断是否低于警告值
		return !limitSpaceWarnning(dir, storageType);
	}
	/**
	 * Relies on the free space cached by getWriteDirectoryByDirType, so dir must come from that
	 * method. A StorageDirectory built elsewhere keeps residualSpace at 0 and always warns.
	 */
	private boolean limitSpaceWarnning(StorageDirectory dir,StorageUtil.STORAGE_TYPE type) {
		return getDirectoryWarnningLimitSpace(dir.type) > dir.residualSpace ;
	}

	/**
	 * 判断是否「存在」卡，不保证可写
	 * @return
	 */
	boolean isSDCardExist() {
		return isExternalSDCardExist() || isInternalSDCardExist();
	}

	boolean isExternalSDCardExist() {
		// Requires both the mounted state and nonzero free space, so a mounted volume whose StatFs
		// call fails counts as absent.
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)
				&& getExternalSDCardSpace() > 0;
	}

	boolean isInternalSDCardExist() {
		return (mInternalSDCardPath != null && mInternalSDCardPath.size() > 0)
				&& getInternalSDCardSpace() > 0;
	}

	/**
	 * 取得internal内嵌储存的位置
	 */
	@SuppressWarnings("unchecked")
	private void initInternalSDCard(Context context) {
		// Parses each volume's toString text. The path is the text after "mPath=" (6 characters)
		// up to the next comma, and the removable flag is taken the same way after "mRemovable="
		// (11 characters). For "...mPath=/storage/emulated/0, mRemovable=false, ..." the path is
		// kept. A parse error, a null volume list, or a flag other than false leaves the volume
		// out.
		mInternalSDCardPath = new ArrayList<String>();
		Object storageManager = context.getSystemService(Context.STORAGE_SERVICE);
		Object[] obj_list = (Object[]) ReflectionUtil.invokeByObject(storageManager,
				"getVolumeList", null);
		if (obj_list != null) {
			for (Object volume : obj_list) {
				String mPath = null;
				String mRemovable = null;
				try {
					mPath = volume.toString();
					mPath = mPath.substring(mPath.indexOf("mPath="));
					mPath = mPath.substring(6, mPath.indexOf(","));

					mRemovable = volume.toString();
					mRemovable = mRemovable.substring(mRemovable
							.indexOf("mRemovable="));
					mRemovable = mRemovable.substring(11,
							mRemovable.indexOf(","));
				} catch (Exception e) {
					e.printStackTrace();
					mPath = null;
				}
				// 只保存不可移除的储存路径
				if (!TextUtils.isEmpty(mPath) && !TextUtils.isEmpty(mRemovable)
						&& mRemovable.equalsIgnoreCase("false")) {
					mInternalSDCardPath.add(mPath);
				}
			}
		}
	}

	private long getExternalSDCardSpace() {
		long size = 0;
		size = getResidualSpace(mExternalSDCardPath);
		return size;
	}

	/**
	 * 获得最大的容量
	 * 
	 * @return
	 */
	private long getInternalSDCardSpace() {
		// Returns the largest free space among the internal paths, or 0 when there are none, so
		// one volume with room is enough for isInternalSDCardExist.
		long size = 0;
		if (mInternalSDCardPath != null && mInternalSDCardPath.size() > 0) {
			for (String path : mInternalSDCardPath) {
				long tmpSize = 0;
				tmpSize = getResidualSpace(path);
				if (tmpSize > size) {
					size = tmpSize;
				}
			}
		}
		return size;
	}

	/**
	 * 取得第一个可读的目录
	 * 
	 * @param fileType
	 * @return
	 */
	String getReadDirectoryByDirType(StorageUtil.STORAGE_TYPE fileType) {

		// Returns the first non-empty candidate path without checking that it exists on disk, or
		// null when no volume is present.
		List<StorageDirectory> list = getDirectorysByDirType(fileType);
		List<String> array = new ArrayList<String>();
		for (StorageDirectory find : list) {
			if (!TextUtils.isEmpty(find.path))
				array.add(find.path);
		}
		return array.size() != 0 ? array.get(0) : null;
	}

	/**
	 * Both factors are widened to long before multiplying: 4096-byte blocks times 1,000,000 free
	 * blocks is 4,096,000,000, which is beyond int range. A bad path or a StatFs error gives 0,
	 * which callers treat as no space.
	 */
	@SuppressWarnings("deprecation")
	private long getResidualSpace(String path) {
		long residualSpace = 0;
		try {
			StatFs statFs = new StatFs(path);
			residualSpace = (long) statFs.getBlockSize()
					* (long) statFs.getAvailableBlocks();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return residualSpace;
	}


	/**
	 * Builds candidates in a fixed order: external storage first, then each internal path in
	 * discovery order. A volume is listed only if its presence check passes at call time. Each
	 * path is the volume root + "/" + ECP_DIRECTORY_NAME + storageDirName.
	 */
	protected List<StorageDirectory> getDirectorysByDirType(
			StorageUtil.STORAGE_TYPE fileType){
		String targetPath = String.format("/%s%s", ECP_DIRECTORY_NAME, fileType.storageDirName);
		List<StorageDirectory> array = new ArrayList<MultiCard.StorageDirectory>();
		if (isExternalSDCardExist()) {
			array.add(new StorageDirectory(mExternalSDCardPath + targetPath, DIRECTORY_EXTERNAL_SDCARD,mExternalSDCardPath));
		}
		if (isInternalSDCardExist()) {
			for (String internalsd : mInternalSDCardPath) {
				array.add(new StorageDirectory(internalsd + targetPath, DIRECTORY_INTERNAL_SDCARD,internalsd));
			}
		}
		return array;
	}

	/**
	 * 通过类型判断。设定在哪张卡
	 */
	private StorageDirectory getWriteDirectoryByDirType(
			StorageUtil.STORAGE_TYPE storageType,int type) {


		// Returns the first candidate whose volume root has at least storageType.storageMinSize
		// free, and caches that figure in residualSpace for the warning check. Returns null when
		// none qualifies. With type DIRECTORY_INTERNAL_SDCARD, only entries tagged external are
		// considered.
		List<StorageDirectory> list = getDirectorysByDirType(storageType);
		for (StorageDirectory sd : list) {
			if(type==DIRECTORY_INTERNAL_SDCARD && sd.type != DIRECTORY_EXTERNAL_SDCARD)continue;//如果不是外置卡就不缓存
			long residualSpace = getResidualSpace(sd.rootDirectory);
			if (residualSpace >= storageType.storageMinSize) {
				sd.residualSpace = residualSpace;
				return sd;
			}
		}
		return null;
	}

	/**
	 * 产生目录
	 */
	private void makeAllDirectory() {
		// External first, then internal; each makeDirectory call returns early once its flag is
		// set.
		makeDirectory(DIRECTORY_EXTERNAL_SDCARD);
		makeDirectory(DIRECTORY_INTERNAL_SDCARD);
	}

	/**
	 * Each flag is set before a volume's tree is created and cleared by makeDirectoryCheck after
	 * any failed mkdir, so a later getInstance retries until every folder exists.
	 */
	private boolean isMakeExternalSDCardDirectory = false;
	private boolean isMakeInternalSDCardDirectory = false;

	/**
	 * A volume that is absent returns without setting its flag, so it is tried again on the next
	 * getInstance.
	 */
	@SuppressWarnings("incomplete-switch")
	private void makeDirectory(int directoryType) {
		List<String> list = new ArrayList<String>();
		switch (directoryType) {
		case DIRECTORY_EXTERNAL_SDCARD:
			list.add(mExternalSDCardPath);
			if (isMakeExternalSDCardDirectory || !isExternalSDCardExist()) {
				return;
			} else {
				isMakeExternalSDCardDirectory = true;
			}
			break;
		case DIRECTORY_INTERNAL_SDCARD:
			for (String p : mInternalSDCardPath) {
				list.add(p);
			}
			if (isMakeInternalSDCardDirectory || !isInternalSDCardExist()) {
				return;
			} else {
				isMakeInternalSDCardDirectory = true;
			}
			break;
		}

		// 目录结构：[root]/ECP_DIRECTORY_NAME/[type]
		for (String multicardRootPath : list) {
			String multicardRootDirName = multicardRootPath+ "/" + ECP_DIRECTORY_NAME;
			// The root folder is made first because mkdir creates only one level, so the type
			// folders below would fail without it. Only the type folders get a .nomedia file.
			makeDirectoryCheck(directoryType,mkdir(multicardRootDirName, false));
			// 在根目录下生成各类型的档案夹

			StorageUtil.STORAGE_TYPE[] types = StorageUtil.STORAGE_TYPE.values();
			for(StorageUtil.STORAGE_TYPE type:types){
				String typeDir = multicardRootDirName +type.storageDirName;
				makeDirectoryCheck(directoryType,mkdir(typeDir, true));
			}
		}
	}

	/**
	 * Only clears a flag; a success never sets one, because makeDirectory sets it before it
	 * starts.
	 */
	private void makeDirectoryCheck(int directoryType,boolean status) {
		if (!status) {
			switch (directoryType) {
			case DIRECTORY_EXTERNAL_SDCARD:
				isMakeExternalSDCardDirectory = false;
				break;
			case DIRECTORY_INTERNAL_SDCARD:
				isMakeInternalSDCardDirectory = false;
				break;
			}
		}
	}

	/**
	 * Returns true for a folder that already exists, and otherwise the mkdir result. The .nomedia
	 * file is attempted in both cases, and a failure to create it is only logged.
	 */
	private boolean mkdir(String name,boolean isCreateNoMediaFile) {
		File file = new File(name);
		if (!file.exists()) {
			boolean isSuccess = file.mkdir();
			if (isCreateNoMediaFile) {
				createNoMediaFile(name);
			}
			return isSuccess;
		}
		if (isCreateNoMediaFile) {
			createNoMediaFile(name);
		}
		return true;
	}
	
	private void createNoMediaFile(final String directory){
		File f = new File(directory + "/" + NO_MEDIA_FILE_NAME);
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * External and internal volumes both warn below 100M; any other type value gets 50M.
	 */
	private long getDirectoryWarnningLimitSpace(int type) {
		switch (type) {
		case DIRECTORY_EXTERNAL_SDCARD:
			return DEF_EXTERNAL_SDCARD_WARNNING_LIMIT_SPACE_SIZE;
		case DIRECTORY_INTERNAL_SDCARD:
			return DEF_INTERNAL_SDCARD_WARNNING_LIMIT_SPACE_SIZE;
		default:
			return DEF_PHONE_WARNNING_LIMIT_SPACE_SIZE;
		}
	}
	
	/**
	 * Holds one candidate folder. path is the full type folder, rootDirectory is the volume root
	 * that StatFs measures, and residualSpace is set only when getWriteDirectoryByDirType selects
	 * this entry.
	 */
	protected class StorageDirectory {
		
		public StorageDirectory(String path, int type,String rootDirectory) {
			this.path = path;
			this.type = type;
			this.rootDirectory = rootDirectory;
		}
		public String path;
		public int type;
		public String rootDirectory;
		public long residualSpace;
	}
}
