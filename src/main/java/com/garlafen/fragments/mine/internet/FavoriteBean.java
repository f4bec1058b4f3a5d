/*
 * A serializable id and display name, with plain getters and setters and no checks on either
 * value.
 */
package com.garlafen.fragments.mine.internet;

import java.io.Serializable;

/**
 * A hobby tag the user can pick.
 */
public class FavoriteBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
