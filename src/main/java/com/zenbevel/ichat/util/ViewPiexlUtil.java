package com.zenbevel.ichat.util;

/**
 * The app's name for the dp / px conversion of com.briribex.common.util.
 */
public class ViewPiexlUtil extends com.briribex.common.util.ViewPiexlUtil {
}
