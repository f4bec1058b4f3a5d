package com.zenbevel.ichat.ui.circle.view;

/**
 * Picking a place to send outside China: the map picker of com.zenbevel.ichat.map, which answers
 * the same way (result extras latitude, longitude and address).
 */
public class GoogleMapPickerActivity extends com.zenbevel.ichat.map.MapPickerActivity {
}
