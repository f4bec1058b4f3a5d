package com.garlafen.fragments.chat.adapter;

// SKELETON-GARLA
public class ChatContentRecordAdapter {
}
