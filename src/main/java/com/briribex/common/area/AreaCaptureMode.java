package com.briribex.common.area;

/**
 * How deep the area popup picks: province only, province and city, or down to the district.
 */
public enum AreaCaptureMode {
    /** all three wheels */
    AreaCapture_Defalut,
    AreaCapture_Province,
    AreaCapture_City,
    AreaCapture_Area
}
