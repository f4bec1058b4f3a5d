// Stand-in for OverlayOptions of the Baidu Map SDK (not served by any registry): something to draw over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
