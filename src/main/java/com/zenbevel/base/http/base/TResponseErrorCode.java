package com.zenbevel.base.http.base;

/**
 * 请求回调时判断错误信息状态码
 */
public interface TResponseErrorCode {
    /**
     * 请求成功
     */
    String SUCCESS = "0";

    /**
     * 请求成功
     */
    String SUCCESS_1 = "1";


    /**
     * token过期
     */
    String ERR_TOKEN_OVERDUE = "401";
    /**
     * 用户不存在
     */
    String ERR_USER_LOGIN = "1040102.0";
    /***
     *
     * 用户身份信息验证过期-重新登录
     */
    String ERR_TOKEN_OVERDUE1 = "1030101";
    /***
     *密码已修改，token 过期
     */
    String ERR_TOKEN_OVERDUE2 = "1030102";

}
