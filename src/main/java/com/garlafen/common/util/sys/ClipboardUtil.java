/*
 * Static pass-through that hands a context and text to SystemUtil.copyText unchanged.
 */
package com.garlafen.common.util.sys;

import android.content.Context;

import com.zenbevel.ichat.util.SystemUtil;

public class ClipboardUtil {

    public static void copy(Context activity, String textStr) {
        SystemUtil.copyText(activity, textStr);
    }
}
