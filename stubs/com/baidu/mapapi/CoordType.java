// Stand-in for CoordType of the Baidu Map SDK (not served by any registry): the coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
