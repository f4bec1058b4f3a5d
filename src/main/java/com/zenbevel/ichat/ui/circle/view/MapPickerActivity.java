package com.zenbevel.ichat.ui.circle.view;

/**
 * Picking a place to send inside China: the map picker of com.zenbevel.ichat.map (result extras
 * latitude, longitude and address).
 */
public class MapPickerActivity extends com.zenbevel.ichat.map.MapPickerActivity {
}
