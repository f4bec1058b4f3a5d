/*
 * Wraps one HTTP reply body: setEntity normalizes the JSON text, parses it into a key-value map
 * and, for paged replies, copies the page fields out; the getters then read the code, message,
 * command id and nested beans from that map. The return object type chooses which keys hold the
 * code and message, and the match code decides what counts as success, so both setters must run
 * before setEntity because init reads them. Values set explicitly for the code, message and
 * command id take precedence over map values, and the code and command id getters store the map
 * value in the field on first read.
 */
package com.briribex.common.http;

import android.text.TextUtils;

import com.briribex.common.http.base.TCommandBase;
import com.briribex.common.http.base.TReturnObjectType;
import com.briribex.common.http.utils.JsonTools;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TResponse {
    public static final String NET_ERROR_CODE = "10000";
    private String entity;
    private String data;
    private String message;
    private String returncode;
    private String returnmsg;
    private String CommandID;
    private TReturnObjectType returnObjectType = TReturnObjectType.Result;//默认返回对象类型
    /**
     * Starts empty rather than null, so init parses the entity only while nothing has been put
     * into it; once filled, a later setEntity keeps the old entries.
     */
    private Map<Object, Object> dataMap = new HashMap<Object, Object>();
    private Object pageData;
    private int pageIndex;
    private int pageSize;
    private int pageTotal;
    /**
     * Code that isSuccess compares against; init also writes it into returncode when the reply has
     * no code key.
     */
    private int matchCode = TCommandBase.MatchCodeOne;
    private Date headerDate;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Runs only for a non-empty entity. A reply without the code key for the current type gets
     * returncode set to matchCode, so it counts as successful: with type Result and matchCode 1, a
     * body without resultCode reads back as "1" and isSuccess returns true.
     */
    private void init() {
        if (entity != null && entity.length() > 0) {
            if (dataMap == null || dataMap.size() <= 0) {
                dataMap = JsonTools.getBeanMapObject(this.entity);
            }
            if (get(getReturnCodeKey()) == null) {//返回码获取错误
                returncode = String.valueOf(matchCode);
            }
            dealPageData();
        }
    }

    /**
     * Only CodeMessagePage replies carry paging. The nested data object supplies pageIndex,
     * pageSize, total and the inner data list. A missing or non-integer field stops the reads
     * there through the caught exception, which leaves earlier fields set and the rest at their
     * defaults.
     */
    private void dealPageData() {
        if (returnObjectType != TReturnObjectType.CodeMessagePage || dataMap == null) {
            return;
        }
        Map<Object, Object> map = (Map<Object, Object>) dataMap.get("data");

        try {
            pageIndex = (Integer) map.get("pageIndex");
            pageSize = (Integer) map.get("pageSize");
            pageTotal = (Integer) map.get("total");
            pageData = map.get("data");
        } catch (Exception e) {
        }

    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    /**
     * Serializes the page payload back to JSON text; null when no page payload was found.
     */
    public String getPageData() {
        if (pageData == null) {
            return null;
        }
        return JsonTools.getJsonString(pageData);
    }

    public void setPageData(Object pagedata) {
        this.pageData = pagedata;
    }

    /**
     * First tries the page payload serialized as JSON; if that yields null, it retries with the
     * payload's toString text.
     */
    public <T> List<T> getListWitPageData(Class<T> classType) {
        List<T> lsit = JsonTools.getBeanList(JsonTools.getJsonString(pageData), classType);
        if (lsit == null && pageData != null) {
            lsit = JsonTools.getBeanList(pageData.toString(), classType);
        }
        return lsit;
    }

    /**
     * dataMap is reassigned only in init, so it is null only if that parse returned null; set and
     * get then do nothing and return null.
     */
    public void set(String key, Object value) {
        if (dataMap != null) {
            dataMap.put(key, value);
        }
    }

    public Object get(String key) {
        if (dataMap != null) {
            return dataMap.get(key);
        }
        return null;
    }


    /**
     * 根据回调的数据data对象，解析成自定义数据对象（表示传递值是一个数据）
     *
     * @param classType 解析成此类的对象
     * @return
     */
    public Object parseObjectByData(Class<?> classType) {
        if (entity == null || entity.length() <= 0) {
            return null;
        }
        return JsonTools.getBean(entity, classType);
    }

    /**
     * 根据回调的数据data对象，解析成自定义数据集合（表示传递值是一个数据集合）
     *
     * @param classType 解析成此类的对象集合
     * @return
     */
    public <T> List<T> parseListByData(Class<T> classType) {
        if (entity == null || entity.length() <= 0) {
            return null;
        }
        return JsonTools.getBeanList(entity, classType);
    }


    /**
     * Uses the same two-step decode as the list helpers: JSON of the stored value first, then its
     * toString text when that gives null.
     */
    public <T> T getObjectWhitKey(String key, Class<T> classType) {
        T object = JsonTools.getBean(JsonTools.getJsonString(get(key)), classType);
        if (object == null && get(key) != null) {
            object = JsonTools.getBean(get(key).toString(), classType);
        }
        return object;
    }

    public <T> List<T> getListWithKey(Object key, Class<T> classType) {
        List<T> lsit = JsonTools.getBeanList(JsonTools.getJsonString(get((String) key)), classType);
        if (lsit == null && get((String) key) != null) {
            lsit = JsonTools.getBeanList(get((String) key).toString(), classType);
        }
        return lsit;
    }

    /**
     * The entity is normalized before init runs, so getOriginalData returns the reserialized text
     * whenever the body parsed.
     */
    public void setEntity(String entity) {
        this.entity = fixedEntityData(entity);
        init();
    }

    /**
     * An explicitly set returnmsg wins; otherwise the message is read from the key chosen by the
     * object type, and it stays null when that key is absent.
     */
    public String getReturnmsg() {
        String message = returnmsg;
        if (message == null) {
            if (get(getReturnMsgKey()) == null) {
                message = returnmsg;
            } else {
                message = (String) get(getReturnMsgKey());
            }
        }
        return message;
    }

    public void setReturnmsg(String returnmsg) {
        this.returnmsg = returnmsg;
    }

    public void setMatchCode(int code) {
        matchCode = code;
    }

    public void setReturnObjectType(TReturnObjectType type) {
        returnObjectType = type;
    }

    /**
     * Stores the map value in returncode on the first call that finds the field null, so later
     * changes to that map key are not seen.
     */
    public String getReturnCode() {
        returncode = returncode == null && get(getReturnCodeKey()) != null ? get(getReturnCodeKey()).toString()
                : returncode;
        return returncode;
    }

    /**
     * Parses the trimmed code: " 200 " gives 200, while an empty, missing or non-numeric code such
     * as NO_ERROR gives -1.
     */
    public int getReturncode() {
        int mReturncode = -1;
        String code = getReturnCode();
        try {
            if (!TextUtils.isEmpty(code)) {
                mReturncode = Integer.parseInt(code.trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return mReturncode;
    }

    /**
     * Code-message types compare text and accept NO_ERROR or the match code as a string. Other
     * types compare numbers, so with matchCode 0 a resultCode of "0" succeeds and an unparsable
     * code (-1) fails.
     */
    public boolean isSuccess() {
        if (returnObjectType == TReturnObjectType.CodeMessage || returnObjectType == TReturnObjectType.CodeMessagePage) {
            return "NO_ERROR".equals(getReturnCode()) || String.valueOf(matchCode).equals(getReturnCode());
        }
        return getReturncode() == matchCode ? true : false;

    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    /**
     * Looks up CommandID, then commandID, and stores the first one found. The value is not
     * trimmed, so the result is -1 when it is absent or not a plain integer.
     */
    public int getCommandID() {
        CommandID = CommandID == null && get("CommandID") != null ? get("CommandID").toString() : CommandID;
        CommandID = CommandID == null && get("commandID") != null ? get("commandID").toString() : CommandID;
        int mCommandID = -1;
        try {
            if (!TextUtils.isEmpty(CommandID)) {
                mCommandID = Integer.parseInt(CommandID);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return mCommandID;
    }

    public void setCommandID(String commandID) {
        CommandID = commandID;
    }

    /**
     * Throws ClassCastException if the stored value is not a map.
     */
    public Map<Object, Object> getMapObject(String key) {
        return (Map<Object, Object>) get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValueForMapWithKey(String mapKey, String key) {
        Map<Object, Object> map = getMapObject(mapKey);
        if (map != null) {
            return (T) map.get(key);
        }
        return null;
    }

    public <T> List<T> getListValueForMapWithKey(String mapKey, String key,
                                            Class<T> classType) {
        Map<Object, Object> map = getMapObject(mapKey);
        if (map != null) {
            return JsonTools.getBeanList(JsonTools.getJsonString(map.get(key)), classType);
        }
        return null;
    }


    public String getOriginalData() {
        return entity;
    }

    /**
     * Return uses returncode, Result and any other type use resultCode, and both code-message
     * types use code; getReturnMsgKey mirrors this with returnmsg, resultMsg and message.
     */
    private String getReturnCodeKey() {
        String key = "";
        switch (returnObjectType) {
            case Return:
                key = "returncode";
                break;
            case Result:
                key = "resultCode";
                break;
            case CodeMessage:
                key = "code";
                break;
            case CodeMessagePage:
                key = "code";
                break;
            default:
                key = "resultCode";
                break;
        }
        return key;
    }

    private String getReturnMsgKey() {
        String key = "";
        switch (returnObjectType) {
            case Return:
                key = "returnmsg";
                break;
            case Result:
                key = "resultMsg";
                break;
            case CodeMessage:
                key = "message";
                break;
            case CodeMessagePage:
                key = "message";
                break;
            default:
                key = "resultMsg";
                break;
        }
        return key;
    }

    // 将数据解析为map后重新序列化为json字符串
    private String fixedEntityData(String entity) {
        Map<Object, Object> map = JsonTools.getBeanMapObject(entity);
        if (map != null) {
            Iterator<Map.Entry<Object, Object>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Object, Object> e = iter.next();
                Object value = e.getValue();
                if (value != null) {
                }
            }
            entity = JsonTools.getJsonString(map);

        }

        return entity;

    }

    public Date getHeaderDate() {
        return headerDate;
    }

    public void setHeaderDate(Date headerDate) {
        this.headerDate = headerDate;
    }

}
