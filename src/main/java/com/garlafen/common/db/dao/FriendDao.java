package com.garlafen.common.db.dao;

// SKELETON-GARLA
public class FriendDao {
    private static FriendDao instance;

    public static FriendDao getInstance() {
        if (instance == null) {
            instance = new FriendDao();
        }
        return instance;
    }
}
