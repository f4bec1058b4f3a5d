/*
 * Holds the settings of one HTTP request: URL, request type, key-value and list parameters,
 * headers, upload file paths, timeout, expected return type and display flags. The constructor
 * fills defaults (POST, matchCode 1, return type Result). Callers then adjust the request through
 * setters and the put methods. Getters return the internal collections themselves, so changes made
 * through them alter the request.
 */
package com.briribex.common.http;

import com.briribex.common.http.base.TReturnObjectType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRequest {
    /** 请求类型 */
    private RequestType requestType;
    /** 请求携带参数 */
    private Map<String, Object> nameValuePair;
    private List<Object> nameValueList;
    /** 请求携带Header */
    public Map<String, String> urlHeaderMap;

    private List<String> filePathList;
    private boolean needLoading;// 是否需要Loading
    /**
     * Starts true, while needLoading starts false.
     */
    private boolean need401Toast = true;//是否需要401弹窗
    private String strUrl;
    private long connectTimeout = 0;
    private TReturnObjectType returnObjectType;
    private String contentType;

    public int getMatchCode() {
        return matchCode;
    }

    /** matchCode 请求返回验证码 **/
    private int matchCode;

    /**
     * The three collections start empty, so the clear calls change nothing; filePathList and
     * contentType stay null until set.
     */
    public TRequest() {
        nameValueList = new ArrayList<>();
        nameValuePair = new HashMap<>();
        urlHeaderMap = new HashMap<>();
        nameValueList.clear();
        nameValuePair.clear();
        urlHeaderMap.clear();
        strUrl = "";
        setRequestType(RequestType.Request_HttpPost);
        matchCode = 1;
        returnObjectType=TReturnObjectType.Result;
    }

    public void setUrl(String url) {
        this.strUrl = url;
    }

    public String getUri() {
        return strUrl;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * 设置请求类型
     * 
     * @param requestType
     *            类型
     */
    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void add(Object object) {
        nameValueList.add(object);
    }

    /**
     * HashMap keeps one value per key, so a repeated key replaces the earlier value; null keys and
     * values are accepted.
     */
    public  void put(String key, Object value) {
        nameValuePair.put(key,value);
    }

    public void putHeader(String key, Object value) {
        // Values are stored as text via String.valueOf, so a null value becomes the string "null".
        urlHeaderMap.put(key,String.valueOf(value));
    }
    public void putHeaders(HashMap<String, String> map) {
        // Entries in map replace headers already stored under the same names.
        urlHeaderMap.putAll(map);
    }

    public void putCommandId(int commandId) {
        // Stores the id as an Integer parameter under CommandID, replacing any earlier id.
        put("CommandID",commandId);
    }

    public Map<String, Object> getParam() {
        // Returns the live map, so callers' changes affect this request.
        return nameValuePair;
    }

    public List<Object> getParamList() {
        return nameValueList;
    }

    public boolean isNeedLoading() {
        return needLoading;
    }

    public void setNeedLoading(boolean needLoading) {
        this.needLoading = needLoading;
    }

    public boolean isNeed401Toast() {
        return need401Toast;
    }

    public void setNeed401Toast(boolean need401Toast) {
        this.need401Toast = need401Toast;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long timeout) {
        this.connectTimeout = timeout;
    }

    /**
	 * 设置请求返回验证码
	 * 
	 * @param matchCode
	 *            验证码
	 */
	public void setMatchCode(int matchCode) {
		this.matchCode = matchCode;
	}

	/**
	 * 返回对象类型
	 * 
	 */
	public TReturnObjectType getReturnObjectType() {
		return returnObjectType;
	}

	/**
	 * 设置返回对象类型
	 * 
	 * @param returnObjectType
	 *            类型
	 */
	public void setReturnObjectType(TReturnObjectType returnObjectType) {
		this.returnObjectType = returnObjectType;
	}

	public Map<String, String> getUrlHeaderMap() {
		return urlHeaderMap;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public enum RequestType {
        Request_HttpPost, Request_HttpPostJson, Request_HttpFileDEF, Request_HttpGet, Request_HttpFile, Request_HttpPostList
    }
    /**
     * Maps each content type to its MIME string, read with getData; setContentType takes a plain
     * String rather than this enum.
     */
    public enum RequestContentType {
        JSON("application/json");

        RequestContentType(final String str){
            this.data=str;
        }

        private String data;

        public String getData() {
            return data;
        }
    }
}
