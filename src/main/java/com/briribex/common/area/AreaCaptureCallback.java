package com.briribex.common.area;

import com.briribex.data.bean.CityBean;

/**
 * Told the areas picked when the area popup closes (all null when it was cancelled).
 */
public interface AreaCaptureCallback {
    void onAreaChangeFinished(CityBean province, CityBean city, CityBean district);
}
