// Stand-in for OnShowThumbnailListener of the dou361 ijkplayer widget library (native player, not served by any registry): lets the app fill the thumbnail shown before playback.
package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}
