/*
 * Int constants for five info categories, 0 to 4; SOURCE retention drops the annotation after
 * compilation.
 */
package com.garlafen.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BasicInfoType {

    int U = 0;
    int SHOPPINGMALL = 1; //商城
    int HAIHAI = 2; //嗨嗨
    int LIVING = 3; //直播
    int NEWS = 4; //新闻
}
