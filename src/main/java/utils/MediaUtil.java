package utils;

/**
 * 保存图片到相册/私有目录：the same as {@link com.garlafen.common.util.media.MediaUtil}.
 */
public class MediaUtil extends com.garlafen.common.util.media.MediaUtil {
}
