package org.lorrevio.core.serializable.json;

/**
 * Turns objects into JSON text.
 */
public interface JsonProcesser {
    String toJsonString(Object object);
}
