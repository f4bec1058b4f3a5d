/*
 * Describes one file to download and works out where it is stored locally. For an http(s) URI, the
 * constructor extracts the extension. Setting that extension cascades through the setters into
 * file type, MIME type, custom type and storage category. The storage category then selects the
 * write path and the read-cache path, both named by the MD5 of the full URI plus the extension.
 * Setting the write path also fills the full path, File object, file name and directory, while
 * other URIs leave every derived field null.
 */
package com.garlafen.common.third.download.model;

import com.briribex.common.bean.BaseBean;
import com.briribex.common.multicard.storage.StorageType;
import com.briribex.common.multicard.storage.StorageUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.garlafen.common.third.uploadfile.bucket.TUploadFileMimeType;
import com.garlafen.common.third.uploadfile.result.TUploadFileType;

import java.io.File;

/**
 * 文件下载实体类
 */
public class TDownloadFile extends BaseBean {
    private String uri;
    private String fileName;
    private String fileSuffix;
    private String fileMimeType;
    private String fileType;
    private String fileCustomType;
    private StorageType fileStoreType;
    private TUploadFileMimeType fileMimeTypeEnum;
    private TUploadFileType fileCustomTypeEnum;
    private File localFile;
    private String localFileUrl;
    private boolean isSaveAsSys;
    private String filePath;

    /**
     * Set only through setLocalFileUrl, so it holds the same value as localFileUrl.
     */
    private String filePathFull;

    private String readCacheFilePath;
    private File readCacheFile;

    public String getReadCacheFilePath() {
        return readCacheFilePath;
    }

    public void setReadCacheFilePath(String readCacheFilePath) {
        this.readCacheFilePath = readCacheFilePath;
        // Keeps the path and the File in step; a null path would make the File constructor throw.
        setReadCacheFile(new File(readCacheFilePath));
    }

    public File getReadCacheFile() {
        return readCacheFile;
    }

    public void setReadCacheFile(File readCacheFile) {
        this.readCacheFile = readCacheFile;
    }

    public TDownloadFile(String uri) {
        this(uri, false);
    }

    public TDownloadFile(String uri, boolean isSaveAsSys) {
        setUri(uri);
        setSaveAsSys(isSaveAsSys);
        // Runs after setUri because it reads the URI back through getUri.
        init();
    }

    private void init() {
        if (StringUtil.isEmpty(getUri())) {
            return;
        }
        // The "http" prefix also matches https; any other scheme skips all path derivation.
        if (getUri().startsWith("http")) {
            String uriWithoutQuery = getUri();
            int index = getUri().indexOf("?");
            if (index > 0) {
                uriWithoutQuery = getUri().substring(0, index);
            }

            String fileSuffix = "";
            int suffixIndex = uriWithoutQuery.lastIndexOf(".");
            if (suffixIndex > 0 && suffixIndex > uriWithoutQuery.lastIndexOf("/") && suffixIndex < uriWithoutQuery.length()) {
                fileSuffix = uriWithoutQuery.substring(suffixIndex + 1);
            }
            if (StringUtil.isEmpty(fileSuffix)) {
                fileSuffix = "";
            }
            // Must come before the path lookups below: this setter chains through file type, MIME
            // enum and custom type to set fileStoreType, which getFileStoreType reads next.
            setFileSuffix(fileSuffix.trim());

            // The name hashes the full URI including any query, so one URI always maps to the same
            // local file, while the same path with different queries maps to different files.
            setLocalFileUrl(StorageUtil.getWritePath(
                    MD5Util.toMD5(getUri()) + "." + fileSuffix,
                    getFileStoreType()));

            setReadCacheFilePath(StorageUtil.getReadPath(
                    MD5Util.toMD5(getUri()) + "." + fileSuffix,
                    getFileStoreType()));

        }
    }


    public String getUri() {
        return uri;
    }


    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;

        // Mirrors the write path into filePathFull, which the video listener reports on success.
        setFilePathFull(localFileUrl);

        setLocalFile(new File(localFileUrl));
        String fileName = localFileUrl;
        String filePath = fileName;
        // Splits at the last slash: "/sdcard/video/ab.mp4" gives name "ab.mp4" and path
        // "/sdcard/video"; with no slash, or only a leading one, both name and path are the whole
        // string.
        int index = fileName.lastIndexOf("/");
        if (index > 0) {
            fileName = fileName.substring(index + 1);
            filePath = filePath.substring(0, index);
        }
        setFileName(fileName);
        setFilePath(filePath);

    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
        setFileType(fileSuffix);
    }

    public TUploadFileMimeType getFileMimeTypeEnum() {
        return fileMimeTypeEnum;
    }

    public void setFileMimeTypeEnum(TUploadFileMimeType fileMimeTypeEnum) {
        this.fileMimeTypeEnum = fileMimeTypeEnum;
        // Fills the MIME string and the custom type from the enum; the custom type then decides
        // the storage category.
        setFileMimeType(fileMimeTypeEnum.getMineType());
        setFileCustomTypeEnum(fileMimeTypeEnum.getCustomFileType());
    }

    public String getFileMimeType() {
        return fileMimeType;
    }

    public void setFileMimeType(String fileMimeType) {
        this.fileMimeType = fileMimeType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
        setFileMimeTypeEnum(TUploadFileMimeType.getMimeTypeOfEnum(fileType));
    }

    public TUploadFileType getFileCustomTypeEnum() {
        return fileCustomTypeEnum;
    }

    public void setFileCustomTypeEnum(TUploadFileType fileCustomTypeEnum) {
        this.fileCustomTypeEnum = fileCustomTypeEnum;
        setFileCustomType(fileCustomTypeEnum.getType());
        // Any custom type not matched below keeps the temporary storage category.
        StorageType storageType = StorageType.TYPE_TEMP;
        switch (fileCustomTypeEnum) {
            case IMAGE:
                storageType = StorageType.TYPE_IMAGE;
                break;
            case VIDEO:
                storageType = StorageType.TYPE_VIDEO;
                break;
            case AUDIO:
                storageType = StorageType.TYPE_AUDIO;
                break;
            case File:
                storageType = StorageType.TYPE_FILE;
                break;
        }
        setFileStoreType(storageType);
    }

    public String getFileCustomType() {
        return fileCustomType;
    }

    public void setFileCustomType(String fileCustomType) {
        this.fileCustomType = fileCustomType;
    }

    public StorageType getFileStoreType() {
        return fileStoreType;
    }

    public void setFileStoreType(StorageType fileStoreType) {
        this.fileStoreType = fileStoreType;
    }

    public File getLocalFile() {
        return localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public boolean isSaveAsSys() {
        return isSaveAsSys;
    }

    public void setSaveAsSys(boolean saveAsSys) {
        isSaveAsSys = saveAsSys;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getFilePathFull() {
        return filePathFull;
    }

    public void setFilePathFull(String filePathFull) {
        this.filePathFull = filePathFull;
    }
}
