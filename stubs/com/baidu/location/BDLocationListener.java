// Stand-in for BDLocationListener of the Baidu Location SDK (not served by any registry): receives position fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
