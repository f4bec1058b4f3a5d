// Stand-in for DebugLog of ijkplayer (native, not served by any registry): SKELETON-HEXT
package tv.danmaku.ijk.media.player.pragma;

public class DebugLog {
}
