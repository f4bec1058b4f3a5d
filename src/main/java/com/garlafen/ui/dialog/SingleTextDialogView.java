package com.garlafen.ui.dialog;

// SKELETON-GARLA
public class SingleTextDialogView {
}
