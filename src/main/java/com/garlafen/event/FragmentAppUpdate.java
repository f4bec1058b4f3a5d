package com.garlafen.event;

/**
 * describe：app的更新状态
 */

public class FragmentAppUpdate {
}
