/*
 * Fixed table of service result codes, each pairing the code string a response carries with a
 * Chinese message text; TServiceCodeProvider looks messages up by code and tests for the slider
 * captcha failure.
 */
package com.garlafen.common.http.service.api.code;

public enum TServiceCodeMsg {

    //==================================通用状态码==================================
    USER_SLIDER_CAPTCHA_ERROR("SHARE_USER_CENTER-USER-SLIDER_CAPTCHA_ERROR", "滑块验证码错误"),
    NO_ERROR("NO_ERROR", "无错误"),
    ASSERT_ERROR("ASSERT_ERROR", "断言错误"),
    NULL_POINT_EXCEPTION("NULL_POINT_EXCEPTION", "空指针异常"),
    REQUEST_LIMIT("REQUEST_LIMIT", "请求次数超限"),
    INVALID_REQUEST_PARAMETER("INVALID_REQUEST_PARAMETER", "无效的请求参数"),
    INVALID_PERMISSION("INVALID_PERMISSION", "权限校验失败"),
    NOT_FOUND_PERSON("NOT_FOUND_PERSON", "未找到该用户"),
    NO_DEFAULT_EXPOINT("NO_DEFAULT_EXPOINT", "无默认扩展点"),
    NOT_FOUND_EXPOINT("NOT_FOUND_EXPOINT", "未找到指定扩展点"),
    EXPAND_POINT_ACCESS_EXCEPTION("EXPAND_POINT_ACCESS_EXCEPTION", "扩展点调用异常"),
    INTERCEPTOR_ACCESS_EXCEPTION("INTERCEPTOR_ACCESS_EXCEPTION", "拦截器失败异常"),
    GET_BEAN_EXCEPTION("GET_BEAN_EXCEPTION", "Bean获取异常"),
    SPRING_CONTEXT_NOT_FINISH("SPRING_CONTEXT_NOT_FINISH", "Spring容器上下文尚未加载完成"),
    PAGE_EXCEPTION("PAGE_EXCEPTION", "分页异常"),
    SYS_START_EXCEPTION("SYS_START_EXCEPTION", "系统启动异常"),
    SYS_LOADING_EXCEPTION("SYS_LOADING_EXCEPTION", "系统加载异常"),
    DUPLICATE_DATA("DUPLICATE_DATA", "部分数据重复"),
    UNKNOWN_DADA_ERROR("UNKNOWN_DADA_ERROR", "未知的数据异常"),
    ILLEGAL_ARGUMENT("ILLEGAL_ARGUMENT", "非法参数"),
    ILLEGAL_STATE("ILLEGAL_STATE", "非法状态"),
    METHOD_NO_SUPPORT("METHOD_NO_SUPPORT", "方法不支持"),
    NO_RPC_PERMISSION_EXCEPTION("NO_RPC_PERMISSION_EXCEPTION", "无RPC权限异常"),
    NO_BIZ_ID_EXCEPTION("NO_BIZ_ID_EXCEPTION", "业务线缺失异常"),
    DEGRADE_FALL_BACK("DEGRADE_FALL_BACK", "因接口限流或超时或异常率高导致降级处理"),
    ;

    /**
     * Codes should stay distinct, because readStatusCode returns the message of the first constant
     * in declaration order whose code matches.
     */
    private String code;
    private String msg;

    TServiceCodeMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
