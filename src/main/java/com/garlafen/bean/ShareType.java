package com.garlafen.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * shopping : 0表示商城
 * news : 1表示资讯
 * living : 2表示直播
 * time ：3表示时间轴
 */

@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {
    /**
     * Source retention means nothing checks at run time that a value lies in 0 to 3.
     */
    int SHOPPING = 0; //商城
    int NEWS = 1; //资讯
    int LIVING = 2; //直播
    int TIME = 3; //时间轴
}
