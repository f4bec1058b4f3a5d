package com.garlafen.utils;

import com.garlafen.common.third.location.TBaiduLocationProvider;

/**
 * One location fix with address (country, province, city) from the Baidu location service; the
 * app's TBaiduLocationProvider.
 */
public class BDLocationUtils extends TBaiduLocationProvider {
}
