/*
 * Turns an EcNotice into a status-bar notification built from a custom layout. The public
 * notice(EcNotice) first swaps the message text for a bracketed label chosen by media type, then
 * picks an avatar bitmap from a resource id, a Drawable, or an image URL. URLs go through
 * notice(String, EcNotice), which resolves cached or remote images, possibly asynchronously. Every
 * path ends in notice(Bitmap, EcNotice), which assigns a stable per-user notification id and
 * rate-limits sound and vibration. Instances keep that id map and the last notice time, and
 * cancelNotice relies on the same map.
 */
package com.briribex.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.util.BitmapUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.localdata.KxAppConfig;

import java.util.HashMap;
import java.util.Map;

public class EcNoticeManager {
	
	 /**
	  * Time in milliseconds of the last notification built. Starting at 0 makes the first notice
	  * clear the 10-second gap, so it can ring.
	  */
	 private long preNoticeTime = 0; 
	 /**
	  * Maps a user id to its notification id. Ids are never removed, so a user keeps the same slot
	  * for the life of this instance.
	  */
	 private Map<String, Integer> notiIdMap = new HashMap<String, Integer>();
	 
	 private static EcNoticeManager instance;
	 private Context mContext;
	 
	 public EcNoticeManager( Context context ){
		 mContext= context;
	 }
	 
	 /**
	  * 获取通知管理对象
	  * @param context
	  * @return
	  */
	 public static EcNoticeManager newInstance(Context context){
		 // Lazy singleton with no synchronization. Only the first caller's context is kept; later
		 // contexts are ignored.
		 if(instance==null){
			 instance= new EcNoticeManager(context);
		 }
		 return instance;
	 }
	 /**
	  * 通知消息
	  * @param notice
	  */
	 public void notice( final EcNotice notice){
		 if(notice ==null)
			 return;
		 // Only media types 1, 3 and 5–9 replace the text; any other type keeps the message
		 // content unchanged.
		 switch (notice.getMediatype()) {
	        case 1:
	        	notice.setMsgContent("[语音消息]");
	            break;
	        case 3:
	        	notice.setMsgContent("[图片]");
	            break;
	        case 5://图文，情趣
	        	if("1".equals(KxAppConfig.get("client_type"))){
	        		notice.setMsgContent("[图文分享]");
	        	}else{
	        		notice.setMsgContent("[情趣分享]");
	        	}

	            break;
	        case 6:
	        	notice.setMsgContent("[名片]");
	            break;
	        case 7://商品分享
	        	notice.setMsgContent("[商品分享]");
	            break;
	        case 8:
	        	notice.setMsgContent("[帖子分享]");
	            break;
	        case 9:
	        	notice.setMsgContent("[系统公告]");
	            break;
	        default:
	            break;
	     }
		 
		 Bitmap noticeBitmap = null;
		 //选择通知头像：资源id、Drawable 或 头像url
		 if(notice.getIconid() > 0)
		 {
			 noticeBitmap = ((BitmapDrawable)mContext.getResources().getDrawable(notice.getIconid() ) ).getBitmap();
		 }else if(notice.getIconDrawable() != null){
			  noticeBitmap = ((BitmapDrawable)notice.getIconDrawable()).getBitmap();
		 }else {
			 String iconUrl = notice.getIconUrl();
			  // A non-empty URL hands off to the URL overload and returns here. That overload may
			  // finish later on a load callback, so nothing after this point may run for URL
			  // icons.
			  if(!StringUtil.isEmpty(iconUrl)){ //头像图片不为空时作特殊处理
				  notice(iconUrl,notice);
				  return;
			  }
		 }
		//预处理完成
		 
		if(noticeBitmap == null){
			// Falls back to the launcher icon when no source produced a bitmap, for example when
			// the URL is empty.
			noticeBitmap = ((BitmapDrawable)mContext.getResources().getDrawable(  ResourcesUtil.getDrawableId(mContext, "ic_launcher"))).getBitmap();
		}
		notice(noticeBitmap, notice);
		
			if(noticeBitmap !=null && !noticeBitmap.isRecycled()) { 
				System.gc();
			}
			
	 }
	 
	public void notice(final String strUrl,final EcNotice ecNotice) {
		Bitmap  bitmap = null;
		if (!StringUtil.isEmpty(strUrl)) {
			if (strUrl.startsWith("res://")) {
				String strResourceId = strUrl.substring("res://".length());
				if (!StringUtil.isEmpty(strResourceId)) { 
					int resourceId = Integer.parseInt(strResourceId);
					notice(((BitmapDrawable) mContext.getResources().getDrawable(resourceId)).getBitmap(), ecNotice);
				}
				return;
			} else {
				// The MD5 of the original URL keys both the download target path and the cached
				// read path, so the same URL maps to the same file.
				final String strMD5Url = MD5Util.MD5(strUrl);
				final String path = StorageUtil .getDownloadPath( strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
				String path_after_down = StorageUtil.getReadPath( strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE  );
				StringBuilder sb = new StringBuilder();
				ConfigUtil configUtil = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext());
				String preStr =configUtil.getLinkUrlHeadByType("project");

				if (!strUrl.startsWith("http://")&& !strUrl.startsWith("https://") && strUrl.indexOf( preStr )< 0) { 
					if(preStr.endsWith("/") ){
						if(strUrl.startsWith("/")){
							sb.append(preStr).append(strUrl.substring(1) ); 
						}else{
							sb.append(preStr).append(strUrl  );
						}
					}else{
						if(strUrl.startsWith("/")){
							sb.append(preStr).append( strUrl );
						}else{
							sb.append(preStr).append("/").append( strUrl );
						}
					}
				} else {
					if(strUrl.trim().startsWith( Environment .getExternalStorageDirectory().getAbsolutePath()  ) ){
						BitmapUtil.decodeSampledForDisplay(strUrl );
					} 
					sb.append( strUrl );
				}
				String realImgUrl = sb.toString();
				// An empty read path means the image is not cached yet. It is then downloaded to
				// path, and the notification is posted from the callback instead of here.
				if (  StringUtil.isEmpty(path_after_down) ) { // 直接从网络中加载图片
					AsyncImageLoaderLocal asyncImageLoaderLocal = new AsyncImageLoaderLocal( mContext, realImgUrl,path );
					asyncImageLoaderLocal.loadDrawable(null,  new AsyncImageLoaderLocal.ImageCallback() {
										@Override
										public void imageLoaded(ImageView view,
												String strImagePath) {
											// If the callback gives no path, the cached read path
											// is tried again, since the download was written under
											// the same MD5 key.
											if ( StringUtil.isEmpty(strImagePath)) { // 需要优化的代码，保存好图片完全可以向缓存读取
												strImagePath = StorageUtil.getReadPath( strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE  );
											}
											Bitmap toPreviewBitmap = BitmapUtil.decodeSampledForDisplay(strImagePath);
											// The bitmap is recycled only after notice has placed
											// it in the RemoteViews and posted the notification.
											notice(toPreviewBitmap, ecNotice);
											if(toPreviewBitmap !=null && !toPreviewBitmap.isRecycled()) { 
												toPreviewBitmap.recycle();
												System.gc();
											}
										}
									});
					return;
				}
				bitmap = BitmapUtil.decodeSampledForDisplay(path_after_down);
				 
			}
		}
		// If decoding the cached file fails, no notification is posted at all for this URL.
		if(bitmap !=null){
			notice(bitmap,ecNotice);
			if(!bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
		}
		
	}
	 
	public void notice(Bitmap catchedheadImgBitmap, EcNotice notice){
		int currentChatNotiId = 1;
		//1.判断是否存在notiId
		if(notiIdMap.get( notice.getUserId() ) == null){
			// New users get the next number after the current map size, so ids run 1, 2, 3 in the
			// order users are first seen. The id is assigned even if the method later returns
			// without posting.
			currentChatNotiId =  notiIdMap.size() + 1;
			notiIdMap.put(notice.getUserId(), currentChatNotiId);
		}else{
			currentChatNotiId = notiIdMap.get(notice.getUserId());
		}
		if(catchedheadImgBitmap == null){
			catchedheadImgBitmap = ((BitmapDrawable)mContext.getResources().getDrawable(  ResourcesUtil.getDrawableId(mContext, "ic_launcher"))).getBitmap();
		}
		// 设置通知的事件消息
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(), ResourcesUtil.getLayoutId(mContext, "notification_talk"));
		contentView.setTextViewText( ResourcesUtil.getId(mContext, "notification_name"), notice.getTitleName());
		contentView.setTextViewText( ResourcesUtil.getId(mContext, "notification_content"), notice.getMsgContent());

		contentView.setImageViewBitmap(  ResourcesUtil.getId(mContext, "imageView1"), catchedheadImgBitmap);
		
		String classParamName = notice.getNotifyParamTag(); 
		String classParamValue = notice.getNotifyParamValue();
		// The message type overrides the extra's name: types 1, 3, 4 and 5 use "recentperson_url",
		// and 2 uses "recentgroup_url". Other types keep the tag supplied by the notice, while the
		// value always comes from the notice.
		switch (notice.getMsgtype()) {
        case 1:
        case 3:
        	 classParamName = "recentperson_url";
             break;
        case 2:
        	classParamName = "recentgroup_url";
            break;
        case 4:
        	classParamName = "recentperson_url";
            break;
        case 5:
        	classParamName = "recentperson_url";
            break;
        default:
            break;
	}
		
		// Without a target activity no intent can be built, so nothing is shown.
		if(notice.getMsgnotifyClass()==null){
			return;
		}
		
		Intent notificationIntent = new Intent( mContext.getApplicationContext(), notice.getMsgnotifyClass());
		notificationIntent.putExtra( classParamName, classParamValue);
		// The notification id doubles as the request code. Each user therefore has a distinct
		// PendingIntent, and FLAG_UPDATE_CURRENT refreshes that user's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext.getApplicationContext(),currentChatNotiId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification = new Notification();
		notification.icon = ResourcesUtil.getDrawableId(mContext, "ic_launcher");
		notification.tickerText = notice.getTickerText();
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		
		//获取时间差
		long noticeTime = System.currentTimeMillis();
		// Integer division floors to whole seconds, so 9,999 ms counts as 9 and stays silent.
		long diffTime = (noticeTime-preNoticeTime)/1000;
		
		//间隔
		if(diffTime>=10){
			if(notice.isbSound()){
				notification.defaults |= Notification.DEFAULT_SOUND; //默认声音
			}
			String uriPath = "android.resource://" + mContext.getPackageName() + "/" + ResourcesUtil.getRawId(mContext, "alert");
			notification.sound = Uri.parse(uriPath);
			notification.vibrate = new long[]{0, 500};
		}
		// Updated on every call, even silent ones. A steady stream of notices every 5 seconds
		// therefore rings only on the first.
		preNoticeTime = noticeTime;
		
	   //加入通知管理
		noticeNotify(currentChatNotiId, notification);
	}
	 
	 
	//发布通知，提醒
	
	private void noticeNotify(int notiId, Notification notification){
		NotificationManager mNotificationManager =  (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);  
	    // Posting with an id already in use replaces that user's earlier notification rather than
	    // adding a new one.
	    mNotificationManager.notify( notiId, notification); 	
	}
	 /**
	  * 取消通知
	  */
	 public void cancelNotice(String eccode){
		NotificationManager mNotificationManager =  (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);  
			// The key must be the same user id used when the notice was posted. An unknown key
			// cancels nothing, and the map entry is kept so the id is reused later.
			if(notiIdMap!=null&&notiIdMap.get( eccode ) != null){
				mNotificationManager.cancel(notiIdMap.get( eccode ));
			} 
	 }
}
