package com.garlafen.fragments.card.adapter;

// SKELETON-GARLA
public class MaybeConstactsAdapter {
}
