package com.garlafen.fragments.home.adapter;

// SKELETON-GARLA
public class TGoodsAdapter {
}
