package com.zenbevel.ichat.ui.circle.view;

// SHELL-HUI
public class MapPickerActivity {
}
