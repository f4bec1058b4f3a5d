package com.zenbevel.ichat.event;

/**
 * Asks the video list to reload its data.
 */
public class NotifyVideoData {
}
