// Stand-in for IjkMediaPlayer of ijkplayer (native, not served by any registry): SKELETON-HEXT
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
}
