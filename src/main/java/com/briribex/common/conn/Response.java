/*
 * Holds one server reply: setEntity stores the raw JSON and parses it into a key map, and most
 * getters read that map, falling back to or caching into the plain fields. Numeric codes are
 * parsed from text with -1 for missing or invalid values, and typed access by key turns a map
 * value back into JSON before binding it to the requested class.
 */
package com.briribex.common.conn;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Response {
	private String returncode;
	private String returnmsg;
	private String service;
	private String CommandID;
	private String entity;
	private String data;
	private Map<Object, Object> dataMap = new HashMap<Object, Object>();

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	private void init() {
		// Parses only while the map is empty, and sets returncode to "0" whenever the map has no
		// returncode, including when parsing failed and the map is null; such replies then count
		// as successful.
		if (entity != null && entity.length() > 0) {
			if (dataMap == null || dataMap.size() <= 0)
				dataMap = JsonTools.getBeanMapObject(entity);
			if (get("returncode") == null) {
				returncode = "0";
			}
		}
	}

	public Object get(String key) {
		if (dataMap != null)
			return dataMap.get(key);
		return null;
	}

	public Object parseObjectByData(Class<?> classObj) {
		if (entity != null && entity.length() > 0) {
			return JsonTools.getBean(entity, classObj);
		}
		return null;
	}
	public List<?> parseListByData(Class<?> classObj) {
		if (entity != null && entity.length() > 0) {
			return JsonTools.getBeanList(entity, classObj);
		}
		return null;
	}

	public Object getObjectWhitKey(String key, Class<?> clazz) {
		// The map value is serialised back to JSON and bound; if it was itself a JSON string, that
		// yields a quoted string that won't bind, so its raw text is parsed instead.
		Object obj = JsonTools.getBean(
				JsonTools.getJsonString(get(key)), clazz);
		if (obj == null && get(key) != null) {
			obj = JsonTools.getBean(get(key).toString(),
					clazz);
		}
		return obj;
	}

	public List<?> getListWithKey(Object key, Class<?> clazz) {
		List<?> obj = JsonTools.getBeanList(JsonTools.getJsonString(get((String)key)), clazz);
		if (obj == null && get((String)key) != null) {
			obj = JsonTools.getBeanList(get((String)key).toString(),clazz);
		}
		return obj;
	}

	public void setEntity(String entity) {
		this.entity = entity;
		init();
	}

	public String getReturnmsg() {
		return get("returnmsg")==null?returnmsg:(String) get("returnmsg");
	}

	public void setReturnmsg(String returnmsg) {
		this.returnmsg = returnmsg;
	}

	public int getReturncode() {
		// A set field wins over the map; the text is trimmed, so " 200" gives 200, while "abc" or
		// a missing code gives -1.
		if(returncode == null && get("returncode")!=null){
			returncode = get("returncode").toString();
		}
		try {
			return  !TextUtils.isEmpty(returncode)?Integer.valueOf(returncode.trim()):-1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public boolean isSuccess() {
		return (getReturncode() == 0 || getReturncode() == 200)? true:false;
	}

	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public int getService() {
		if(service == null && get("service")!=null){
			service = get("service").toString();
		}
		try {
			// No trim here, so " 5" falls into the exception and gives -1.
			return !TextUtils.isEmpty(service)?Integer.parseInt(service):-1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getCommandID() {
		if(CommandID == null && get("CommandID")!=null){
			CommandID = get("CommandID").toString();
		}
		// Falls back to the lower-case commandID key.
		if(CommandID == null && get("commandID")!=null){
			CommandID = get("commandID").toString();
		}
		try {
			return !TextUtils.isEmpty(CommandID)?Integer.parseInt(CommandID):-1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setCommandID(String commandID) {
		CommandID = commandID;
	}
	public Map<Object, Object> getMapObject(String Key){
		// Unchecked cast that holds when the value is a parsed JSON object, which fastjson
		// represents as a Map.
		return (Map<Object, Object>) get(Key);
	}
	public Object getValueForMapWithKey(String mapKey,String key){
		Map<Object,Object> vMap = getMapObject(mapKey);
		if(vMap!= null){
			return vMap.get(key);
		}
		return null;
	}
	public String getOriginalData(){
		return entity;
	}

}
