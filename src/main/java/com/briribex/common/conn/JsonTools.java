/*
 * Static fastjson wrappers that turn JSON text into strings, beans, lists and maps, and objects
 * back into JSON. The parsers return null for empty input and, after logging under the tag
 * "waiter", for input that fails to parse, so callers such as Response treat null as nothing
 * usable.
 */
package com.briribex.common.conn;

import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

public class JsonTools {
    public static List<String> getStringList(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            return JSON.parseArray(json,String.class);
        } catch (Exception e) {
            Log.e("waiter", e.getLocalizedMessage());
        }
        return null;
    }


	public static <T> T getBean(String jsonData, Class<T> clazz) {
		if(TextUtils.isEmpty(jsonData))
			return null;
		try {
           return JSON.parseObject(jsonData, clazz);
		} catch (Exception e) {
			Log.e("waiter", e.getLocalizedMessage());
		}
		return null;
	}

	public static <T> PdfDocument.Page getPageList(String jsonData, Class<T> clazz){
		if(TextUtils.isEmpty(jsonData))
			;
		return null;
	}


	public static String getJsonString(Object data){
        // Null input gives an empty string, while a serialisation failure gives null, so the two
        // cases stay distinguishable.
        if(data == null)
            return "";
        try {
            return JSON.toJSONString(data);
        } catch (Exception e) {
            Log.e("waiter", e.getLocalizedMessage());
        }
        return null;
    }
	/**
	 * 将JSONString转换为JavaBean,返回
	 */
	public static <T> List<T> getBeanList(String jsonData, Class<T> clazz) {
		if(TextUtils.isEmpty(jsonData))
			return null;
		try {
            return JSON.parseArray(jsonData, clazz);
		} catch (Exception e) {
			Log.e("waiter", e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * 将JSONString转换为Map列表,返回
	 */
	public static List<Map<String, Object>> getBeanMapList(String jsonData) {
		if(TextUtils.isEmpty(jsonData))
			return null;
		try {
            // The anonymous TypeReference keeps the List of Map element type past erasure so
            // fastjson builds maps for each element.
            return JSON.parseObject(jsonData,new TypeReference<List<Map<String, Object>>>(){});

		} catch (Exception e) {
			Log.e("waiter", e.getLocalizedMessage());
		}
		return null;
	}

    public static Map<Object,Object> getBeanMapObject(String jsonData) {
        if(TextUtils.isEmpty(jsonData))
            return null;
        try {
            // Keys are typed as Object; Response looks them up with the String keys from the JSON.
            return JSON.parseObject(jsonData,new TypeReference<Map<Object, Object>>() {});
        } catch (Exception e) {
            Log.e("waiter", e.getLocalizedMessage());
        }
        return null;
    }
}
