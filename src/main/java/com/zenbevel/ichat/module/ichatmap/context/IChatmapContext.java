/*
 * Keeps the device's own latitude and longitude and the list of friends' points as static,
 * process-wide state, so the map screen that writes its position and any code that supplies friend
 * points share one copy.
 */
package com.zenbevel.ichat.module.ichatmap.context;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存自己和朋友的经纬度
 */
public class IChatmapContext {

    /**
     * Index 0 is latitude and index 1 is longitude; both read 0 until the first set. The getter
     * hands out this same array, which is updated in place, so holders see later positions.
     */
    private static double[] myCurrentAddressPoint = {0,0};
    private static List<double[]> allFriendAddressPoints = new ArrayList<>();

    /**
     * 获取 自己当前的 经纬度
     * @return
     */
    public static double[] getMyCurrentAddressPoint() {
        return myCurrentAddressPoint;
    }

    /**
     * 设置自己当前的经纬度
     * @param latitude
     * @param longitude
     */
    public static void setMyCurrentAddressPoint(double latitude,double longitude) {
        IChatmapContext.myCurrentAddressPoint[0] = latitude;
        IChatmapContext.myCurrentAddressPoint[1] = longitude;
    }

    /**
     * 获取所有朋友的经纬度
     * @return
     */
    public static List<double[]> getAllFriendAddressPoints() {
        return allFriendAddressPoints;
    }

    /**
     * 设置 所有朋友的 经纬度
     * @param allFriendAddressPoints
     */
    public static void setAllFriendAddressPoints(List<double[]> allFriendAddressPoints) {
        // Every entry must hold exactly two values. At the first bad entry the method logs and
        // returns, and the previous list stays in place.
        for (double[] point : allFriendAddressPoints) {
            if(point.length!=2){
                Log.e("IChatmapContext","当前 setAllFriendAddressPoints 不合法");
                return;
            }
        }
        // The caller's list object itself is kept, so later changes the caller makes to it show on
        // the next redraw.
        IChatmapContext.allFriendAddressPoints = allFriendAddressPoints;
    }
}
