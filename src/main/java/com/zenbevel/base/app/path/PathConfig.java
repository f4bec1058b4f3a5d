/*
 * Manages the app's storage folders. initRootDir gets a root path from PathAction, creates that
 * folder and saves its path through SPUtil under the ROOT_DIR key. Each other init method appends
 * a subfolder name to that stored root, creates the folder and saves the result under its own key.
 * The get methods read those saved strings back, and the background and avatar helpers build file
 * paths under the saved picture folder. initRootDir must succeed first, because the other init
 * methods return false while no root is saved. The copy methods recursively copy asset folders
 * into a directory on the file system.
 */
package com.zenbevel.base.app.path;

import android.content.Context;
import android.util.Log;

import com.zenbevel.base.utils.SPUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PathConfig {
	/**
	 * 项目文件夹的名称
	 */
	public static final String ROOT_DIR="garlafen";
	/**
	 * 临时文件(tmp)
	 */
	public static final String TMP_DIR="tmpDir";
	/**
	 * 下载文件（文件，图片·····）
	 */
	public static final String DOWNLOAD_DIR="downloadDir";
	/**
	 * 语音文件的路径
	 */
	public static final String VOICE_DIR="voiceDir";
	/**
	 * 图片的路径
	 */
	public static final String PICTURE_DIR="pictureDir";
	/**
	 * 我的界面：背景
	 */
	public static final String BACKGROUNDPERSON="backgroud_person_";
	/**
	 * 顶部图片：圈子界面（背景）
	 */
	public static final String BACKGROUNDCIRCLE="backgroud_circle_";
	/**
	 * 消息界面：背景图片
	 */
	public static final String BACKGROUNDCHAT="backgroud_chat_";
	/**
	 * 视频上传的路径
	 */
	public static final String VEDIO_DIR="vedioDir";
	/**
	 * 头像文件的路径
	 */
	public static final String AVATAR="avatar";
	/**
	 * Returns false and saves nothing when PathAction.createRootDir gives null. Otherwise it
	 * creates that folder and saves its path under ROOT_DIR, which every other init method reads
	 * through getRootDir.
	 */
	public static boolean initRootDir(Context ct){
		String dir = PathAction.createRootDir(ct);
		if(dir!=null){
			PathAction.createDirectory(dir);
			SPUtil.putString(ROOT_DIR, dir);
			return true;
		}else{
			return false;
		}
	}
	
	public static String getRootDir(){
		// The default is "", so an empty value means no root has been stored.
		Object object = SPUtil.getString(ROOT_DIR, "");
		if(object!=null && ((String) object).length()>0){
			return (String) object;
		}else{
			return null;
		}
	}
	
	public static boolean initTmpDir(){
		// Returns false until initRootDir has saved a root.
		String rootDir = getRootDir();
		if(rootDir!=null){
			// Names are appended directly, so the root must end with a separator: "/x/garlafen/"
			// gives "/x/garlafen/tmp/".
			String dir = rootDir+"tmp"+File.separator;
			PathAction.createDirectory(dir);
			SPUtil.putString(TMP_DIR, dir);
			return true;
		}else{
			return false;
		}
	}
	
	public static String getTmpDir(){
		// The key itself is passed as the fallback value, unlike getRootDir, which passes an empty
		// string, so no emptiness check is made here.
		Object object = SPUtil.getString(TMP_DIR, TMP_DIR);
		if(object!=null){
			return (String) object;
		}else{
			return null;
		}
	}
	
	public static boolean initDownloadDir(){
		String rootDir = getRootDir();
		if(rootDir!=null){
			// The folder name is the literal "download", not the DOWNLOAD_DIR key: root
			// "/x/garlafen/" gives "/x/garlafen/download/", which is saved under "downloadDir".
			String dir = rootDir+"download"+File.separator;
			PathAction.createDirectory(dir);
			SPUtil.putString(DOWNLOAD_DIR, dir);
			return true;
		}else{
			return false;
		}
	}
	
	public static String getDownloadDir(){
		Object object = SPUtil.getString(DOWNLOAD_DIR, DOWNLOAD_DIR);
		if(object!=null){
			return (String) object;
		}else{
			return null;
		}
	}
	
	public static boolean initVoiceDir(){
		String rootDir = getRootDir();
		if(rootDir!=null){
			// Here the key doubles as the folder name: "/x/garlafen/" gives
			// "/x/garlafen/voiceDir/".
			String voiceFileDir = rootDir+VOICE_DIR+File.separator;
			PathAction.createDirectory(voiceFileDir);
			SPUtil.putString(VOICE_DIR, voiceFileDir);
			return true;
		}else{
			return false;
		}
	}
	
	public static String getVoiceFileDir(){
		Object object = SPUtil.getString(VOICE_DIR, VOICE_DIR);
		if(object!=null){
			return (String) object;
		}else{
			return null;
		}
	}
	
	public static boolean initPicDir(){
		String rootDir = getRootDir();
		if(rootDir!=null){
			String picFileDir = rootDir+PICTURE_DIR+File.separator;
			PathAction.createDirectory(picFileDir);
			SPUtil.putString(PICTURE_DIR, picFileDir);
			return true;
		}else{
			return false;
		}
	}
	
	public static String getPicFileDir(){
		Object object = SPUtil.getString(PICTURE_DIR, PICTURE_DIR);
		if(object!=null){
			return (String) object;
		}else{
			return null;
		}
	}
	
	public static boolean initVedioDir(){
		String rootDir = getRootDir();
		if(rootDir!=null){
			// Same pattern as the voice folder: the key "vedioDir" is also the folder name.
			String vedioFileDir = rootDir+VEDIO_DIR+File.separator;
			PathAction.createDirectory(vedioFileDir);
			SPUtil.putString(VEDIO_DIR, vedioFileDir);
			return true;
		}else{
			return false;
		}
	}
	
	public static String getVedioDir(){
		Object object = SPUtil.getString(VEDIO_DIR, VEDIO_DIR);
		if(object!=null){
			return (String) object;
		}else{
			return null;
		}
	}
	
	/**
	 * 判断文件是否存在
	 */
	public static boolean checkFileExist(String fileName){
        File file = new File(fileName);
        if(file.exists()){
        	return true;
        }else{
        	return false;
        }
	}
	
	/**
	 * 拷贝assets中的文件到指定的目录中
	 * 
	 * @param assetDir
	 *            assets中的文件夹路径，本项目中相应css和js文件的路径。if assets root,please
	 *            make assetDir be an empty string
	 * @param dir
	 *            文件的复制目的路径
	 */
	public static void copyAssets(Context ct, String assetDir, String dir) {
		// Only these four top-level asset names are handled, each copied into dir plus the same
		// name. dir must end with a separator because names are appended to it directly.
		String[] files = { "css", "js", "view", "pay" };
		File mWorkingPath = new File(dir);
		// A failed mkdirs is only logged; the copy is still attempted, and its errors are caught
		// for each entry.
		if (!mWorkingPath.exists() && !mWorkingPath.mkdirs()) {
			Log.e("--CopyAssets--", "cannot create directory.");
		}
		for (int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				// we make sure file name not contains '.' to be a folder.
				if (!fileName.contains(".")) {
					// An empty assetDir means the names sit at the assets root, so no "/" prefix
					// is added. For example, assetDir "web" and dir "/x/" give copyNewAssets(ct,
					// "web/css", "/x/css/").
					if (assetDir.length() == 0) {
						copyNewAssets(ct, fileName, dir + fileName + "/");
					} else {
						copyNewAssets(ct, assetDir + "/" + fileName, dir
								+ fileName + "/");
					}
					continue;
				}

				File outFile = new File(mWorkingPath, fileName);
				if (outFile.exists()) {
					outFile.delete();
				}
				InputStream is = null;
				if (assetDir.length() != 0) {
					is = ct.getAssets().open(assetDir + "/" + fileName);
				} else {
					is = ct.getAssets().open(fileName);
				}
				OutputStream fos = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				// 循环从输入流读取
				// buffer字节
				while ((byteCount = is.read(buffer)) > 0) {
					// 将读取的输入流
					// 写入到输出流
					fos.write(buffer, 0, byteCount);
				}
				is.close();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * srcDir为assets中目录的路径，dir为需要拷贝到文件系统中的路径,递归调用
	 * 
	 * @param ct
	 * @param srcDir
	 * @param dir
	 */
	public static void copyNewAssets(Context ct, String srcDir, String dir) {

		/**
		 * String files[]保存的是srcDir文件夹下的所有文件和文件夹的名字
		 */
		String files[] = null;
		try {
			/**
			 * 获取srcDir下的文件列表，读取失败则跳过
			 */
			files = ct.getResources().getAssets().list(srcDir);
		} catch (IOException e1) {
			return;
		}
		File mWorkingPath = new File(dir);
		// if this directory does not exists, make one.
		if (!mWorkingPath.exists() && !mWorkingPath.mkdirs()) {
			Log.e("--CopyAssets--", "cannot create directory.");
		}
		// An empty listing ends the recursion for that branch.
		for (int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				// we make sure file name not contains '.' to be a folder.
				/**
				 * fileName如果不包含“.”则为文件件，并且还要继续获取里边的文件资源。递归调用
				 */
				if (!fileName.contains(".")) {
					if (srcDir.length() == 0) {
						/**
						 * @param fileName是新的srcDir
						 * @param dir+fileName+
						 *            "/"是新的dir,在dir新建fileName文件夹
						 */
						copyNewAssets(ct, fileName, dir + fileName + "/");
					} else {
						copyNewAssets(ct, srcDir + "/" + fileName, dir
								+ fileName + "/");
					}
					continue;
				}

				// Any existing file at the target is deleted first, so the copy replaces it.
				File outFile = new File(mWorkingPath, fileName);
				if (outFile.exists()) {
					outFile.delete();
				}
				InputStream is = null;
				if (srcDir.length() != 0) {
					is = ct.getAssets().open(srcDir + "/" + fileName);
				} else {
					is = ct.getAssets().open(fileName);
				}
				OutputStream fos = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];
				// read returns -1 at the end of the stream, so the > 0 test stops the loop. Each
				// pass writes only the byteCount bytes just read, not the whole 1024-byte buffer.
				int byteCount = 0;
				// 循环从输入流读取
				// buffer字节
				while ((byteCount = is.read(buffer)) > 0) {
					// 将读取的输入流
					// 写入到输出流
					fos.write(buffer, 0, byteCount);
				}
				is.close();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Example: "/x/garlafen/pictureDir/" + "backgroud_person_" + "42" + ".jpg".
	 */
	public static String getBackGroudMine(String userId){
		return PathConfig.getPicFileDir()+PathConfig.BACKGROUNDPERSON+userId+".jpg";
	}
	
	public static String getBackGroudCircle(String userId){
		// Gives, for example, "/x/garlafen/pictureDir/backgroud_circle_42.jpg". Like the other
		// helpers, it depends on initPicDir having saved the picture folder.
		return PathConfig.getPicFileDir()+PathConfig.BACKGROUNDCIRCLE+userId+".jpg";
	}
	
	public static String getBackGroudChat(String userId){
		return PathConfig.getPicFileDir()+PathConfig.BACKGROUNDCHAT+userId+".jpg";
	}
	
	public static String getAvatrFolder(){
		// No separator is appended, so the result is "/x/garlafen/pictureDir/avatar", and callers
		// must add one before a file name.
		return PathConfig.getPicFileDir()+PathConfig.AVATAR;
	}
}
