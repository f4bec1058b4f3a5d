/*
 * Extends JCUserAction with two more integer action constants.
 */
package com.garlafen.ui.jzvideo;

public interface JCUserActionStandard extends JCUserAction {
    int ON_CLICK_START_THUMB = 101;
    int ON_CLICK_BLANK = 102;
}
