/*
 * Platform codes as single bits, the same values as DeviceType: mobile 1, PC 2, pad 4.
 */
package com.zenbevel.im.moss.protocol;

public interface Platform {

    /**
     * Mobile phone
     */
    Byte MOBILE = 0x1 << 0;
    /**
     * PC
     */
    Byte COMPUTER = 0x1 << 1;

    /**
     * pad
     */
    Byte PAD = 0x1 << 2;
}
