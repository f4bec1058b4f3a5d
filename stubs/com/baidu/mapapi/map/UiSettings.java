// Stand-in for UiSettings of the Baidu Map SDK (not served by any registry): which gestures the map takes.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean rotateGestures = true;
    private boolean overlookingGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }
}
