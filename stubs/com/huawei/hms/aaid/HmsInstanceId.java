// Stand-in for HmsInstanceId of the Huawei HMS push SDK (not served by any registry): asks HMS Core for the app's push token.
// HMS Core comes with Huawei and Honor devices (Build.BRAND): there the stand-in hands out a token of its own making, one
// per app for the life of the process, as HMS keeps one per installed app; on other devices getToken fails.
package com.huawei.hms.aaid;

import android.content.Context;
import android.os.Build;

import java.security.SecureRandom;

public class HmsInstanceId {

    private static String token;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        if (!brand.contains("huawei") && !brand.contains("honor")) {
            throw new IllegalStateException("HMS Core is not available on this device");
        }
        synchronized (HmsInstanceId.class) {
            if (token == null) {
                byte[] bytes = new byte[24];
                new SecureRandom().nextBytes(bytes);
                StringBuilder sb = new StringBuilder("0");
                for (byte b : bytes) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                token = sb.toString();
            }
            return token;
        }
    }
}
