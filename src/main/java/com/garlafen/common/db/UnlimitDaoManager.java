package com.garlafen.common.db;

// SKELETON-GARLA
public class UnlimitDaoManager {
}
