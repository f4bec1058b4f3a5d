package com.garlafen.ui.jzvideo;

/**
 * Marks the user actions a video player reports (see JCUserActionStandard for the codes of the
 * standard player).
 */
public interface JCUserAction {
}
