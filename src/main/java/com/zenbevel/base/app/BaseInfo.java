package com.zenbevel.base.app;

import java.io.Serializable;
import java.util.UUID;

/**
 * Every new instance gets a fresh 32-character hex id, a UUID with its dashes removed; setIds
 * replaces it.
 */
public class BaseInfo implements Serializable {
    /**
     * 编号：id在增删改查中都是查询的凭证。
     */
    private String ids = UUID.randomUUID().toString().replace("-", "");

    /**
     * @return the ids
     */
    public String getIds() {
        return ids;
    }

    /**
     * @param ids the ids to set
     */
    public void setIds(String ids) {
        this.ids = ids;
    }

}
