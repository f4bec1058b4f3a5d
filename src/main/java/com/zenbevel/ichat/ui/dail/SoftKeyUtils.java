package com.zenbevel.ichat.ui.dail;

/**
 * The keyboard helpers of the dial screens: those of com.garlafen.ui.dial.SoftKeyUtils
 * (ClosesoftKeyUtils, showSoftKey, hideKeyboard).
 */
public class SoftKeyUtils extends com.garlafen.ui.dial.SoftKeyUtils {
}
