/*
 * Builds Request objects for the app's HTTP calls. The two upload builders take a media URL head
 * looked up by type key, attach the file paths and a command id, and replace a null request type
 * with a default. The two list builders build the URL from the host and port of the "kxhttp"
 * server plus a fixed script path. Every method reads config through the ApplicationBase
 * singleton's context, so the application must be set up before any call.
 */
package com.briribex.data.conn;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.conn.Request;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.cfg.Server;

import java.util.List;

/**
 * 用于组装http请求
 */
public class KxRequestDataHttp {
	public static Request getRequestByUploadAudio(List<String> uploadFileList,Request.RequestType uploadType){
		Request req = new Request();
		req.setUrl(ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext())
				.getLinkUrlHeadByType("kxmediafile"));
		// Audio uploads carry command id 11, while the image builder below uses 12.
		req.putCommandId(11);
		req.setFilePathList(uploadFileList);
		// A null uploadType falls back to Request_HttpFileDEF, so callers may pass null for the
		// default transfer mode.
		if(uploadType == null){
			uploadType = Request.RequestType.Request_HttpFileDEF;
		}
		req.setRequestType(uploadType);
		return req;
	}
	public static Request getRequestByUploadImage(List<String> uploadFileList,Request.RequestType uploadType){
		Request req = new Request();
		req.setUrl(ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext())
				.getLinkUrlHeadByType("kxmediaimage"));
		req.putCommandId(12);
		req.setFilePathList(uploadFileList);
		if(uploadType == null){
			uploadType = Request.RequestType.Request_HttpFileDEF;
		}
		req.setRequestType(uploadType);
		return req;
	}
	public static Request getRequestByGetQYTList(){
		Request req = new Request();
		Server server = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext())
				.getServerByType("kxhttp");
		req.setUrl(ConfigUtil.getLinkurl(server.getHost(), server.getPort(), "kaixin/app/getCorpServerList.php"));
		return req;
	}
	public static Request getRequestByGetOrgnumTal(String userid){
		Request req = new Request();
		Server server = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext())
				.getServerByType("kxhttp");
		req.setUrl(ConfigUtil.getLinkurl(server.getHost(), server.getPort(), "kaixin/app/getCorpServerMenu.php"));
		// This is the only builder here that adds a request parameter, the caller's userid.
		req.put("userid", userid);
		return req;
	}
}
