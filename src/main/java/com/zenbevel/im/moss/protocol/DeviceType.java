package com.zenbevel.im.moss.protocol;

/**
 * Device codes as single bits: mobile 1, computer 2, tablet 4.
 */
public class DeviceType {
    public final static Byte MOBILE= (byte) (1 << 0);
    public final static Byte COMPUTER= (byte) (1 << 1);
    public final static Byte TABLET= (byte) (1 << 2);
}
