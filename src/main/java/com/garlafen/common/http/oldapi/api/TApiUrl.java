package com.garlafen.common.http.oldapi.api;

// SKELETON-GARLA
public class TApiUrl {
}
