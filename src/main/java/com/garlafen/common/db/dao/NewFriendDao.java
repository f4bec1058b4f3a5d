package com.garlafen.common.db.dao;

// SKELETON-GARLA
public class NewFriendDao {
    private static NewFriendDao instance;

    public static NewFriendDao getInstance() {
        if (instance == null) {
            instance = new NewFriendDao();
        }
        return instance;
    }
}
