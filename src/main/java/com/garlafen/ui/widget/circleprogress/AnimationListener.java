/*
 * Callback that CircleProgressView calls when an animated progress value reaches its target.
 */
package com.garlafen.ui.widget.circleprogress;

public interface AnimationListener {

    public void onAnimationCompleted();
}
