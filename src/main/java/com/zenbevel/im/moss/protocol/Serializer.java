/*
 * Contract for body serializers; each one reports the id written into frame headers.
 */
package com.zenbevel.im.moss.protocol;

public interface Serializer {
    byte[] serialize(Object object);

    <T> T deSerialize(Class<T> clazz, byte[] bytes);

    byte getSerializerAlgorithm();
}
