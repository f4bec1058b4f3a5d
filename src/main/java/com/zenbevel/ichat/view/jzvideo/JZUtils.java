package com.zenbevel.ichat.view.jzvideo;

/**
 * Where each video was left off ({@link com.garlafen.ui.jzvideo.JZUtils}):
 * clearSavedProgress(context, url) forgets one video, or all with a null url.
 */
public class JZUtils extends com.garlafen.ui.jzvideo.JZUtils {
}
