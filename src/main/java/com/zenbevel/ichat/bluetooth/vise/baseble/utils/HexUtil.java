package com.zenbevel.ichat.bluetooth.vise.baseble.utils;

/**
 * Hex text and bytes.
 */
public class HexUtil {

    /**
     * The bytes written in hex ("0A1b" gives {0x0A, 0x1B}); spaces are ignored and an odd last
     * digit stands for the low half of a byte.
     */
    public static byte[] hexToByteArray(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            s = s.substring(0, s.length() - 1) + "0" + s.charAt(s.length() - 1);
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
