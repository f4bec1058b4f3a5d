package com.zenbevel.ichat.bean.address;

import java.io.Serializable;

/**
 * A country of the address tables (name in English, cname in the local language; state
 * tells whether it has states).
 */
public class Country implements Serializable {
    private String id;
    private String name;
    private String cname;
    private String state;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
