/*
 * Describes one upload: setFileFullPath takes a local path, derives the suffix and the bucket
 * folder from it, and gives the file a random name. For images and videos it also prepares a
 * thumbnail file with its own object key and records width and height. The URL getters join
 * protocol, OSS domain or S3 endpoint and object key, appending etag and contentMd5 query
 * parameters when they are set. Protocol and domain or endpoint must be set before any URL getter,
 * and setFileFullPath must run before anything reads the key, suffix or thumbnail fields.
 */
package com.garlafen.common.third.uploadfile.bucket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.briribex.common.multicard.storage.StorageType;
import com.briribex.common.multicard.storage.StorageUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.UUIDUtil;
import com.garlafen.common.third.uploadfile.result.TUploadFileConvert;
import com.garlafen.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TUploadFileBucket{
	
	/**
	 * Only read and written through its accessors; setFileFullPath uses its own bucketName
	 * argument, not this field.
	 */
	private String bucketName;

	private String endpointName;
	private String protocol;
	private boolean isSync;

	private String fileName;
	private String fileFullPath;
	private String fileSuffix;

	private String fileFullPathThumb;
	private String fileSuffixThumb;

	/**
	 * Folder prefix chosen by suffix in setFileSuffix; keys join it to names with no separator
	 * added.
	 */
	private String filePathTheBucket;
	private String filePathToBucket;
	private String filePathThumbToBucket;

    private String aliOSSDomain;

	/**
	 * Replaced whole by setFileName, never merged: it holds width and height for images and the
	 * thumbnail helper's map for video and audio.
	 */
	private Map<String, String> mediaInfoMap = new HashMap<>();

	/**
	 * The four hash fields become etag and contentMd5 query parameters in the URL getters when
	 * non-empty.
	 */
	private String ETagThumb;
	private String ContentMd5Thumb;
	private String ETag;
	private String ContentMd5;
	/**
	 * Created lazily by putAliXOSSProcessResizeScale and turned into text by
	 * getAliXOSSProcessParam.
	 */
	private Map<String, String> aliXOSSProcessParam;

	public TUploadFileBucket(){
		setSync(false);
	}

	public boolean isSync() {
		return isSync;
	}

	public void setSync(boolean sync) {
		isSync = sync;
	}

	public String getETagThumb() {
		return ETagThumb;
	}

	public void setETagThumb(String ETagThumb) {
		this.ETagThumb = ETagThumb;
	}

	public String getContentMd5() {
		return ContentMd5;
	}

	public void setContentMd5(String contentMd5) {
		ContentMd5 = contentMd5;
	}

	public String getContentMd5Thumb() {
		return ContentMd5Thumb;
	}

	public void setContentMd5Thumb(String contentMd5Thumb) {
		ContentMd5Thumb = contentMd5Thumb;
	}

	public String getETag() {
		return ETag;
	}

	public void setETag(String ETag) {
		this.ETag = ETag;
	}

	public Map<String, String> getMediaInfoMap() {
		return mediaInfoMap;
	}

	public void setMediaInfoMap(Map<String, String> mediaInfoMap) {
		this.mediaInfoMap = mediaInfoMap;
	}

	public String getFileSuffixThumb() {
		return fileSuffixThumb;
	}

	public void setFileSuffixThumb(String fileSuffixThumb) {
		this.fileSuffixThumb = fileSuffixThumb;
	}

	public String getFilePathThumbToBucket() {
		return filePathThumbToBucket;
	}

	public void setFilePathThumbToBucket(String filePathThumbToBucket) {
		this.filePathThumbToBucket = filePathThumbToBucket;
	}

	public String getFileFullPathThumb() {
		return fileFullPathThumb;
	}

	public void setFileFullPathThumb(String fileFullPathThumb) {
		this.fileFullPathThumb = fileFullPathThumb;
	}

	public String getFilePathTheBucket() {
		return filePathTheBucket;
	}

	public void setFilePathTheBucket(String filePathTheBucket) {
		this.filePathTheBucket = filePathTheBucket;
	}

	public String getProtocol() {
		return protocol + "://";
	}

	public void setProtocol(String protocol) {
		// Null or empty input falls back to http.
		this.protocol = StringUtil.isEmpty(protocol)?"http": protocol;
	}

	public String getEndpointName() {
		return endpointName;
	}

	public void setEndpointName(String endpointName) {
		this.endpointName = endpointName;
	}


	/**
	 * Joins each entry as key,value, separates entries with slashes and drops the trailing slash,
	 * so one resize entry of p_50 gives resize,p_50. With several entries the order follows the
	 * HashMap, and with none the result is empty.
	 */
	public String getAliXOSSProcessParam(){
		String r = "";
		if(aliXOSSProcessParam ==null) return r;

		for(Map.Entry<String, String> entry: aliXOSSProcessParam.entrySet()){
			r += String.format("%s,%s/", entry.getKey(), entry.getValue());
		}
		if(r.endsWith("/")) r = r.substring(0, (r.length() - 1));
		return r;
	}
	
	public void putAliXOSSProcessResizeScale(int scale){
		if(aliXOSSProcessParam ==null) aliXOSSProcessParam = new HashMap<String, String>();
		// A scale of 50 stores p_50 and replaces any earlier resize.
		aliXOSSProcessParam.put("resize", "p_"+scale);
	}

	public String getAliOSSDomain() {
		return aliOSSDomain;
	}

	public void setAliOSSDomain(String aliOSSDomain) {
		this.aliOSSDomain = aliOSSDomain;
	}


	public String getFileSuffix() {
		return fileSuffix;
	}

	/**
	 * Must run before setFileName, which tests this suffix and reads the folder prefix set here.
	 */
	private void setFileSuffix(String suffix) {
		this.fileSuffix = TUploadFileConvert.convertSuffix(suffix);
		this.setFilePathTheBucket(TUploadFileConvert.readFilePathWithBucket(getFileSuffix()));
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getFilePathToBucket() {
		return filePathToBucket;
	}

	public void setFilePathToBucket(String filePathToBucket) {
		this.filePathToBucket = filePathToBucket;
	}

	public String getFileName() {
		return fileName;
	}
    
	/**
	 * Images and videos get _WxH appended to the name, so 1200 by 800 gives <name>_1200X800.
	 * Images also get a compressed JPEG thumbnail under the folder's thumb/ path and videos a
	 * frame thumbnail. Audio gets only media info.
	 */
	private void setFileName(String name) {
    	fileName = name;
        if (TUploadFileConvert.isImgFile( getFileSuffix())){
			//压缩上传
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(getFileFullPath());
            if(bitmap !=null){
				int h = bitmap.getHeight();
				int w = bitmap.getWidth();

				fileName =  String.format("%s_%dX%d", name, w, h);
				Map<String,String> map = new HashMap<>();
				map.put("width", String.valueOf(w));
				map.put("height", String.valueOf(h));
				setMediaInfoMap(map);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int quality = 90;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				// Recompresses in steps of 10 until length/1024 is at most 50 (under 52224 bytes)
				// or quality reaches 0, so the last pass uses quality 10 at worst.
				while ( baos.toByteArray().length / 1024 > 50 && quality > 0 && quality < 100 ) { // 循环判断如果压缩后图片是否大于Max,大于继续压缩
					baos.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
					quality -= 10;// 每次都减少10
				}
				ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到Bitmap中
				// Decoded only to read the thumbnail's dimensions for its key; if decoding fails,
				// no thumbnail fields are set.
				Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);
				if(newBitmap !=null ){
					String filename = StorageUtil.getWritePath(UUIDUtil.getUUID() + ".jpg", StorageType.TYPE_THUMB_IMAGE);
					FileUtil.bitmapBytes2File(baos.toByteArray(), filename);
					setFileFullPathThumb(filename);
					setFileSuffixThumb("jpg");
					// Gives a key like <folder>thumb/<new uuid>_300X200.jpg; the UUID is freshly
					// drawn, not the main file's name.
					setFilePathThumbToBucket(String.format("%sthumb/%s_%sX%s.%s", this.getFilePathTheBucket(),  UUIDUtil.getUUID(), String.valueOf(newBitmap.getWidth()), String.valueOf(newBitmap.getHeight()) ,getFileSuffixThumb()));
					newBitmap.recycle();
				}
				// Frees the decoded original's pixel memory; nothing reads it afterwards.
				bitmap.recycle();
            }

        }else if( TUploadFileConvert.isVideoFile( getFileSuffix() ) ){
			//截图上传
			Map<String, String> resultMap =  FileUtil.createVideoThumbnail(getFileFullPath(), 1);
			// Relies on the helper's map holding width, height and filepath keys.
			fileName =  String.format("%s_%sX%s", name, resultMap.get("width"), resultMap.get("height"));

			String filepath = resultMap.get("filepath");
			setFileFullPathThumb(filepath);
			int typelen = getFileFullPathThumb().lastIndexOf(".");
			// Takes the text after the last dot of the thumbnail path, or jpg when no dot is found
			// past index 0.
			setFileSuffixThumb((typelen>0)?filepath.substring((typelen+1)):"jpg");
			// Unlike the image key, the video thumbnail key sits directly in the folder, with no
			// thumb/ part.
			setFilePathThumbToBucket(String.format("%s%s_%sX%s.%s", this.getFilePathTheBucket(),  UUIDUtil.getUUID(), resultMap.get("width"), resultMap.get("height"), getFileSuffixThumb()));

			setMediaInfoMap(resultMap);
		}else if( TUploadFileConvert.isAudioFile( getFileSuffix() ) ){
			// Audio gets no name change and no thumbnail fields, only the helper's map.
			Map<String, String> resultMap =  FileUtil.createVideoThumbnail(getFileFullPath(), 1);
			setMediaInfoMap(resultMap);
		}
    }

	public String getFileFullPath() {
		return fileFullPath;
	}

	/**
	 * Stores the path, then stops on empty input, leaving suffix, name and keys untouched. The
	 * suffix is the text after the last dot, and with no dot it is the whole path. For
	 * /sdcard/a.png and bucket b the key becomes b/<folder><uuid>_WxH.png.
	 */
	public void setFileFullPath(String fullPath, String bucketName) {
		this.fileFullPath = fullPath;
		if(StringUtil.isEmpty(fullPath)) return;

		String nf = UUIDUtil.getUUID();
		int i = fullPath.lastIndexOf(".");
		String suffix = fullPath.substring((i + 1));
		this.setFileSuffix(suffix);
		this.setFileName(nf);
		String filePath = String.format("%s%s.%s",
				this.getFilePathTheBucket(),
				this.getFileName(),
				getFileSuffix());
		// A null or empty bucketName leaves the key without a bucket prefix.
		if(!TextUtils.isEmpty(bucketName)){
			filePath = bucketName + File.separator + filePath;
		}
		setFilePathToBucket(filePath );
	}

	/**
	 * Looks up the project's table first and falls back to Android's MimeTypeMap when that gives
	 * nothing; getFileMimeType does the same for the main file.
	 */
	public String getFileThumbMimeType() {
		String mime = TUploadFileConvert.getFileMimeType( getFileSuffixThumb() );
		if(StringUtil.isEmpty( mime ))
			return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileSuffixThumb());
		return mime;
	}


	public File getThumbFile() {
		return new File(this.getFileFullPathThumb());
	}
	public File getFile() {
		return new File(this.getFileFullPath());
	}


	public String getFileMimeType() {
		String mime = TUploadFileConvert.getFileMimeType( getFileSuffix() );
		if(StringUtil.isEmpty( mime ))
			return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileSuffix());
		return mime;
	}
	
	public String getAliOSSUrl(){
		boolean isSprint = !getAliOSSDomain().endsWith("/");
		String url = String.format("%s%s%s%s", 
					getProtocol(),
					getAliOSSDomain(),
					isSprint ? "/" : "",
					getFilePathToBucket());
		if(getAliOSSDomain().startsWith("http"))
			url = String.format("%s%s%s", getAliOSSDomain(), isSprint ? "/" : "", getFilePathToBucket());

		if(!url.startsWith("http")) url = "http://" + url;

		if(!StringUtil.isEmpty(getETag())){
			url = StringUtil.joinUrlParam(url, "etag="+ getETag());
		}
		if(!StringUtil.isEmpty(getContentMd5())){
			url = StringUtil.joinUrlParam(url, "contentMd5="+ getContentMd5());
		}
		return url;
	}

	/**
	 * Works like getAliOSSUrl for the thumbnail key and hashes, plus
	 * x-oss-process=image/resize,p_50 style options when any were added.
	 */
	public String getAliOSSThumbUrl(){
		boolean isSprint = !getAliOSSDomain().endsWith("/");
		String url = String.format("%s%s%s%s", 
					getProtocol(),
					getAliOSSDomain(),
					isSprint ? "/" : "",
					getFilePathThumbToBucket());
		if(getAliOSSDomain().startsWith("http"))
			url = String.format("%s%s%s", getAliOSSDomain(), isSprint ? "/" : "", getFilePathThumbToBucket());

		if(!url.startsWith("http")) url = "http://" + url;

		if(!StringUtil.isEmpty(getETagThumb())){
			url = StringUtil.joinUrlParam(url, "etag="+ getETagThumb());
		}
		if(!StringUtil.isEmpty(getContentMd5Thumb())){
			url = StringUtil.joinUrlParam(url, "contentMd5="+ getContentMd5Thumb());
		}

		if(!StringUtil.isEmpty(getAliXOSSProcessParam())){
			url = StringUtil.joinUrlParam(url, "x-oss-process=image/" + getAliXOSSProcessParam());
		}
		return url;
	}

	/**
	 * Always prefixes the protocol, with no check whether the endpoint already starts with http,
	 * unlike the OSS getters.
	 */
	public String getS3Url(){
		boolean isSprint = !getEndpointName().endsWith("/");
		String url = String.format("%s%s%s%s",
				getProtocol(),
				getEndpointName(),
				isSprint ? "/" : "",
				getFilePathToBucket());

		if(!url.startsWith("http")) url = "http://" + url;

		if(!StringUtil.isEmpty(getETag())){
			url = StringUtil.joinUrlParam(url, "etag="+ getETag());
		}
		if(!StringUtil.isEmpty(getContentMd5())){
			url = StringUtil.joinUrlParam(url, "contentMd5="+ getContentMd5());
		}
		return url;
	}

	/**
	 * Thumbnail counterpart of getS3Url; no image-processing parameter is added.
	 */
	public String getS3ThumbUrl(){
		boolean isSprint = !getEndpointName().endsWith("/");
		String url = String.format("%s%s%s%s",
				getProtocol(),
				getEndpointName(),
				isSprint ? "/" : "",
				getFilePathThumbToBucket());

		if(!url.startsWith("http")) url = "http://" + url;

		if(!StringUtil.isEmpty(getETagThumb())){
			url = StringUtil.joinUrlParam(url, "etag="+ getETagThumb());
		}
		if(!StringUtil.isEmpty(getContentMd5Thumb())){
			url = StringUtil.joinUrlParam(url, "contentMd5="+ getContentMd5Thumb());
		}
		return url;
	}

}
