package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * 请印信息（stamp info kept in the app config）.
 */
public class KxItemEntity extends BaseBean {
}
