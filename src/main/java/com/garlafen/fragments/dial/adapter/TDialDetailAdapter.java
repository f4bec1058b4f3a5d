package com.garlafen.fragments.dial.adapter;

// SKELETON-GARLA
public class TDialDetailAdapter {
}
