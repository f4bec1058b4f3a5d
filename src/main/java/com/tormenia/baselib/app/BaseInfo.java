package com.tormenia.baselib.app;

import java.io.Serializable;

/**
 * app 基类
 *
 */

public class BaseInfo implements Serializable {
}
