package com.garlafen.common.network;

// SKELETON-GARLA
public class NetWorkObservable {
}
