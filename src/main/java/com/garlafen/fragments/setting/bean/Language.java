package com.garlafen.fragments.setting.bean;

// SKELETON-GARLA
public class Language {
}
