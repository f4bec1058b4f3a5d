/*
 * Turns a RecyclerView's change animation on or off, but only when its item animator is a
 * SimpleItemAnimator.
 */
package com.garlafen.ui.recyclerview.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * describe：RecyclerView通用方法
 */
public class TRecyclerViewUtil {

    /**
     * 显示和关闭变化动画
     * @param recyclerView
     * @param isEnable true 表示显示 false 表示关闭
     */
    public static void changeItemAnimation(RecyclerView recyclerView, boolean isEnable) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Any other animator, or none at all, is left unchanged, because only SimpleItemAnimator
        // exposes this switch.
        if(animator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(isEnable);
        }
    }

}
