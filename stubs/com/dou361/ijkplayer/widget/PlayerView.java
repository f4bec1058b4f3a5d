// Stand-in for PlayerView of the dou361 ijkplayer widget library (native player, not served by any registry): SKELETON-HEXT
package com.dou361.ijkplayer.widget;

public class PlayerView {
}
