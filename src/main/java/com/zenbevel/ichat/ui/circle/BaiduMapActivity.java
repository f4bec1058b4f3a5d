package com.zenbevel.ichat.ui.circle;

/**
 * Shows a shared location inside China: the location screen of com.zenbevel.ichat.map.
 */
public class BaiduMapActivity extends com.zenbevel.ichat.map.BaiduMapActivity {
}
