package com.tormenia.baselib.sp;

import android.content.Context;

/**
 * SharedPreferences 存取基类：the same store as {@link com.briribex.common.sp.CommonSp}.
 */
public class CommonSp extends com.briribex.common.sp.CommonSp {

    public CommonSp(Context context, String spName) {
        super(context, spName);
    }
}
