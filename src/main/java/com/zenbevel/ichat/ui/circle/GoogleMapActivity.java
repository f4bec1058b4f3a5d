package com.zenbevel.ichat.ui.circle;

/**
 * Shows a shared location outside China: the location screen of com.zenbevel.ichat.map.
 */
public class GoogleMapActivity extends com.zenbevel.ichat.map.BaiduMapActivity {
}
