package com.garlafen.common.db.dao;

// SKELETON-GARLA
public class CircleMessageDao {
    private static CircleMessageDao instance;

    public static CircleMessageDao getInstance() {
        if (instance == null) {
            instance = new CircleMessageDao();
        }
        return instance;
    }
}
