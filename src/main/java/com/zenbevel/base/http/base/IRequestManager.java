package com.zenbevel.base.http.base;

import java.util.Map;

/**
 * The header and tag methods return the manager so they can be chained before get, post, put or
 * delete.
 */
public interface IRequestManager {

    /**
     * There is no parameter map, so any query has to be part of the url already.
     */
    void get(Object tag,String url , IResponseListener requestCallback);

    void post(Object tag,String url, Map<String, String> params, IResponseListener requestCallback);

    void put(Object tag,String url, Map<String, String> params, IResponseListener requestCallback);

    void delete(Object tag,String url, Map<String, String> params,IResponseListener requestCallback);

    /**
     * <功能详细描述>给定义的请求头添加“名-值”对。链式调用。一般是设置未登录的请求头时使用
     * @param key 头名（key）
     * @param value 头值（value）
     * @param isOnly 该请求头是否只有这一个
     * @return 返回继承自 IRequestManager 的实例对象
     */
    IRequestManager addHeader(String key, String value, boolean isOnly);

    /**
     * <功能详细描述>给定义的请求头添加map集合（一般是特殊的一些请求头，如注册等不需要拿token时）。链式调用
     *@param header 请求头
     *@return 返回继承自 IRequestManager 的实例对象
     *
     */
    IRequestManager addHeaders(Map<String, String> header);

    /**
     * <功能详细描述> 给请求添加 tag。
     * @param tag TAG
     * @return 返回继承自 IRequestManager 的实例对象
     */
    IRequestManager addTag(Object tag);

    /**
     * Cancels queued and running requests whose tag matches tag.
     */
    void cancel(Object tag);
}
