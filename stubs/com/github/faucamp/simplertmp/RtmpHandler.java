// Stand-in for RtmpHandler of SimpleRtmp of the yasea streaming library (not served by any registry): SKELETON-HEXT
package com.github.faucamp.simplertmp;

public class RtmpHandler {
}
