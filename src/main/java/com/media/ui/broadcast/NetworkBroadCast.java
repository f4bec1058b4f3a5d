package com.media.ui.broadcast;

// SKELETON-GARLA
public class NetworkBroadCast {
}
