// Stand-in for BDAbstractLocationListener of the Baidu Location SDK (not served by any registry): receives position fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
