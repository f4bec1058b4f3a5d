package com.media.ui.util;

/**
 * Screen sizes and unit conversion of the media module; the app's ScreenUtil.
 */
public class ScreenUtil extends com.zenbevel.ichat.util.ScreenUtil {
}
