package com.zenbevel.ichat.ui.me.redpacket;

import java.math.BigDecimal;

/**
 * The checks shared by the red packet forms.
 */
final class RedPacketForm {

    private RedPacketForm() {
    }

    /**
     * A positive amount with at most two decimals.
     */
    static boolean isAmount(String money) {
        try {
            BigDecimal value = new BigDecimal(money);
            return value.signum() > 0 && value.scale() <= 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A whole number of packets from 1 up.
     */
    static boolean isCount(String count) {
        try {
            return Integer.parseInt(count) >= 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
