/*
 * Edit-kind codes 0 to 2; the annotation is discarded after compilation.
 */
package com.garlafen.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EditType {

    int NICKNAME = 0; //昵称
    int ZYM = 1; //职业
    int ZNL = 2; //印象
}
