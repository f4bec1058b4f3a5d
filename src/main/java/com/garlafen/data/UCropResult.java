/*
 * Pairs an activity result code with its result Intent in two public, mutable fields.
 */
package com.garlafen.data;

import android.content.Intent;

public class UCropResult {

    public int mResultCode;
    public Intent mResultData;
    public UCropResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

}
