package com.briribex.common.bean;

import java.io.Serializable;

/**
 * 数据实体基类：beans are serializable so they can travel in intents and bundles.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
