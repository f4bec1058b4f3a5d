package com.garlafen.common.db.dao;

// SKELETON-GARLA
public class MyZanDao {
    private static MyZanDao instance;

    public static MyZanDao getInstance() {
        if (instance == null) {
            instance = new MyZanDao();
        }
        return instance;
    }
}
