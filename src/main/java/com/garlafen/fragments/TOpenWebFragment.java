package com.garlafen.fragments;

// SKELETON-GARLA
public class TOpenWebFragment {
}
