package com.garlafen.bean;

// SKELETON-GARLA
public class TAttentionCardBean {
}
