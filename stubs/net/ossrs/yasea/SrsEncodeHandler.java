// Stand-in for SrsEncodeHandler of the yasea RTMP streaming library (native, not served by any registry): SKELETON-HEXT
package net.ossrs.yasea;

public class SrsEncodeHandler {
}
