// Stand-in for BaiduMap of the Baidu Map SDK (not served by any registry): the map's state (type, centre and zoom, own position, overlays); no tiles are
// drawn. Setting or animating the status tells the status change listener, as a moved map does: the start at once,
// the change and its end on a later turn of the main thread, after the move.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** The reason given for a status change that the app asked for. */
    private static final int REASON_API_ANIMATION = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status = new MapStatus.Builder().build();
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener statusListener;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    private void moveTo(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        MapStatus next = update.status.target != null ? update.status
                : new MapStatus.Builder().target(status.target).zoom(update.status.zoom).build();
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(status);
            l.onMapStatusChangeStart(status, REASON_API_ANIMATION);
        }
        status = next;
        if (l != null) {
            main.post(() -> {
                l.onMapStatusChange(next);
                l.onMapStatusChangeFinish(next);
            });
        }
    }
}
