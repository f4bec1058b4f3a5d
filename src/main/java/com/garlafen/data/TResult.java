/*
 * Models the status part of a server reply, an integer returncode and a text returnmsg, and turns
 * it into JSON with fastjson. The static defaultParser decides whether a reply succeeded and can
 * show a short Android toast when it did not. The toast text is returnmsg when it has text, or a
 * fixed fallback message otherwise. The RETURNCODE, RETURNMSG and DATA constants hold key names as
 * plain strings.
 */
package com.garlafen.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

public class TResult {

    public static final int CODE_SUCCESS = 1;

    public static final String RETURNCODE = "returncode";
    public static final String RETURNMSG = "returnmsg";
    public static final String DATA = "data";

    private int returncode;
    private String returnmsg;

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getReturnmsg() {
        return returnmsg;
    }

    public void setReturnmsg(String returnmsg) {
        this.returnmsg = returnmsg;
    }

    /**
     * @return 生成基本的返回的json字符串
     */
    @Override
    public String toString() {

        // fastjson builds the object from the getters, so the output holds returncode and
        // returnmsg, for example {"returncode":1,"returnmsg":"ok"}.
        return JSON.toJSON(this).toString();
    }

    /**
     * Returns true only for a non-null result whose code equals CODE_SUCCESS. A null result shows
     * the fallback toast when showToast is set, and context is only used for toasts.
     */
    public static boolean defaultParser(Context context, TResult result, boolean showToast) {
        if (result == null) {
            if (showToast) {
                Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
            }
            return false;

        }
        // Any other code, such as 0 or -1, counts as failure.
        if (result.returncode == CODE_SUCCESS) {
            return true;
        } else {
            if (showToast) {
                showResultToast(context, result);
            }
            return false;
        }
    }

    private static void showResultToast(Context context, TResult result) {

        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
        // fixed message.
        if (TextUtils.isEmpty(result.returnmsg)) {
            Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, result.returnmsg, Toast.LENGTH_SHORT).show();

        }
    }
}
