package com.briribex.common.util;

import java.util.UUID;

/**
 * 唯一编号
 */
public class UUIDUtil {

    /**
     * @return a random UUID as 32 lowercase hex characters, without dashes
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
