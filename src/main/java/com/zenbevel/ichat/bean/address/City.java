/*
 * Holds one city of the address data as four strings, linked to its State only by state_id
 * matching State.id, and nothing here checks that link. It is Serializable, so it can be written
 * whole with Java serialization.
 */
package com.zenbevel.ichat.bean.address;

import java.io.Serializable;

/**
 * A city of a state.
 */
public class City implements Serializable {
    private String id;
    private String name;
    private String cname;
    private String state_id;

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

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

}
