package com.zenbevel.im.audio;

import utils.filecol.FileSdUtil;

/**
 * The audio file paths of the chat: the same random recording paths as FileSdUtil.
 */
public class FileUtil extends FileSdUtil {
}
