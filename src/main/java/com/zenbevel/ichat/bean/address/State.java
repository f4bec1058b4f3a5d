/*
 * Holds one state or province as four strings, linked to its Country only by country_id matching
 * Country.id, which nothing here checks. Because it is Serializable, it can be written whole with
 * Java serialization.
 */
package com.zenbevel.ichat.bean.address;

import java.io.Serializable;

/**
 * A state or province of a country.
 */
public class State implements Serializable {
    private String id;
    private String name;
    private String cname;
    private String country_id;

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

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

}
