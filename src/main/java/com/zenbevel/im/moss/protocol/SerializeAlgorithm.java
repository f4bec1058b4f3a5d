/*
 * Serializer ids written into frame headers; json is 1, the id JsonSerializer reports.
 */
package com.zenbevel.im.moss.protocol;

public interface SerializeAlgorithm {
    /**
     * json serializer
     */
    byte json = 1;
}
