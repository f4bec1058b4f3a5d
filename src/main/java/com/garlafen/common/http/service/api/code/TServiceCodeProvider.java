/*
 * Static helpers over TServiceCodeMsg that look up a message text and check a slider captcha
 * result.
 */
package com.garlafen.common.http.service.api.code;

import com.briribex.common.util.StringUtil;

public class TServiceCodeProvider {

    /**
     * 根据错误代码，读取消息
     * @param code 错误代码
     * @return 消息内容，未匹配时为空字符串
     */
    public static String readStatusCode(String code) {
        // Linear scan over every constant; a null or unknown code falls through to the empty
        // string.
        for (TServiceCodeMsg codeMsgEnum : TServiceCodeMsg.values()) {
            if (codeMsgEnum.getCode().equals(code)) {
                return codeMsgEnum.getMsg();
            }
        }
        return "";
    }

    public static boolean isCheckSuccessBlockPuzzle(String code){
        // A null or empty code counts as failure, and any other code except the slider captcha
        // error counts as success; for example "NO_ERROR" gives true.
        if (StringUtil.isEmpty(code)){
            return false;
        }
        return !code.equals(TServiceCodeMsg.USER_SLIDER_CAPTCHA_ERROR.getCode());
    }
}
