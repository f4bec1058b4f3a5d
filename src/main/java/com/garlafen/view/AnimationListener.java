/*
 * Callback interface through which a view reports that an animation has finished.
 */
package com.garlafen.view;

public interface AnimationListener {
        /**
         * 动画结束回调
         */
        void onAnimationCompleted();


}
