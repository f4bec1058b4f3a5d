/*
 * Selection and unselection callbacks, with and without an option index; all default to no-ops, so
 * an implementer overrides only those it handles.
 */
package com.zenbevel.ichat.listeners;

/**
 * 自定义监听
 */
public interface ItemSelectListener {
    default void onSelect(int position, String item) {
    }

    default void onSelect(int optionPosition, int position, String item) {
    }

    default void onUnSelect(int position) {
    }

    default void onUnSelect(int optionPosition, int position) {
    }
}
