/*
 * Holds a fixed title string together with an integer type code.
 */
package com.garlafen.fragments.apphome.model

class HomeTitleBean(val title:String,val type:Int) {
}
