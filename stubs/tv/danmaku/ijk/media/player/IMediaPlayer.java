// Stand-in for IMediaPlayer of ijkplayer (native, not served by any registry): SKELETON-HEXT
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
