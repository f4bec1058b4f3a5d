package com.zenbevel.ichat.util;

import com.briribex.common.util.MD5Util;

/**
 * The app's name for the MD5 helper of com.briribex.common.util: toMD5 gives the lower-case hex
 * digest.
 */
public class Md5Util extends MD5Util {
}
