package com.zenbevel.base.utils;

/**
 * 图片保存结果：the same callback as
 * {@link com.garlafen.common.util.media.listener.SaveImgInterface}.
 */
public interface SaveImgInterface extends com.garlafen.common.util.media.listener.SaveImgInterface {
}
