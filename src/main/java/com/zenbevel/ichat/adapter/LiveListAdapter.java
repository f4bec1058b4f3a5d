package com.zenbevel.ichat.adapter;

/**
 * Declared by the live home page (LiveMainFragment) for its room list; the page now shows its
 * lists in its tab fragments, so nothing of this type is created or called.
 */
public class LiveListAdapter {
}
