/*
 * Extension hook mapping a transaction code and a Bundle to a fragment; this class always returns
 * null.
 */
package com.zenbevel.ichat;

import android.os.Bundle;

import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenTrancode;

/**
 * 对外扩展使用的渠道类
 */
public class TYChanelEx {

    public EasyFragment getFragmentByTranCode(GarlaFenTrancode tranCode, Bundle param) {
        return null;
    }
}
