package com.briribex.common.share;

/**
 * 分享内容：the same bean as {@link com.garlafen.common.share.ShareBean}.
 */
public class ShareBean extends com.garlafen.common.share.ShareBean {
}
