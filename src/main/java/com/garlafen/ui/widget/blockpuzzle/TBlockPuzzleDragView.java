package com.garlafen.ui.widget.blockpuzzle;

// SKELETON-GARLA
public class TBlockPuzzleDragView {
}
