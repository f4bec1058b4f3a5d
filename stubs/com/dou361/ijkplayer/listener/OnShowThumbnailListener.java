// Stand-in for OnShowThumbnailListener of the dou361 ijkplayer widget library (native player, not served by any registry): SKELETON-HEXT
package com.dou361.ijkplayer.listener;

public interface OnShowThumbnailListener {
}
