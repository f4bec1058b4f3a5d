/*
 * Swaps the video view and exposes the view through getVideoView.
 */
package com.media.ui.interfaze;

import android.view.View;

/**
 * 切换VideoView
 */

public interface IVideoView {

    void changeVideoView();

    View getVideoView();
}
