/*
 * Serializer with algorithm id 1. It turns an object into JSON with Gson and AES-encrypts it, and
 * reverses this by decrypting and then parsing into the requested class.
 */
package com.zenbevel.im.moss.protocol;

import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.util.EncryptUtils;
import com.zenbevel.im.moss.util.HexUtils;
import com.zenbevel.im.moss.util.JSON;
import com.google.gson.Gson;

public class JsonSerializer implements Serializer {

    private Gson gson;

    public JsonSerializer() {
        gson = new Gson();
    }

    @Override
    public byte[] serialize(Object object) {
        try {
            String jsonString = gson.toJson(object);
            return EncryptUtils.aesEncryptToBytes(jsonString);
        } catch (Exception e) {
            // Any failure becomes null rather than an exception.
            return null;
        }
    }

    @Override
    public <T> T deSerialize(Class<T> clazz, byte[] bytes) {
        try {
            return JSON.parseObject(EncryptUtils.aesDecryptByBytes(bytes), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // Logs the raw input as hex so the failing bytes can be inspected.
            ULog.e(">>>deSerialize failed>>>>:" + HexUtils.bytesToHex(bytes));
            return null;
        }
    }


    @Override
    public byte getSerializerAlgorithm() {
        return SerializeAlgorithm.json;
    }
}
