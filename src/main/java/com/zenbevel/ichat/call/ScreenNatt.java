/*
 * Builds the NAT traversal settings screen: two check boxes that switch ICE and STUN on or off,
 * then the STUN server host and port, each row bound to one configuration entry.
 */
package com.zenbevel.ichat.call;

import com.zenbevel.ichat.db.InternationalizationHelper;

import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.utils.NgnConfigurationEntry;

/**
 * SIP settings: NAT traversal (STUN server and ICE).
 */
public class ScreenNatt extends ScreenSettingsForm {

    @Override
    protected String getScreenTitle() {
        return InternationalizationHelper.getString("Setting_TraversalViewController_Title");
    }

    @Override
    protected void addRows(INgnConfigurationService config) {
        addCheck("ICE", NgnConfigurationEntry.NATT_USE_ICE,
                config.getBoolean(NgnConfigurationEntry.NATT_USE_ICE, false));
        addCheck("STUN", NgnConfigurationEntry.NATT_USE_STUN,
                config.getBoolean(NgnConfigurationEntry.NATT_USE_STUN, false));
        addText("STUN Server", NgnConfigurationEntry.NATT_STUN_SERVER,
                config.getString(NgnConfigurationEntry.NATT_STUN_SERVER, ""), false);
        // 3478 is the standard STUN port, shown when no port is stored; text that is not a number
        // is logged and not stored.
        addNumber("STUN Port", NgnConfigurationEntry.NATT_STUN_PORT,
                config.getInt(NgnConfigurationEntry.NATT_STUN_PORT, 3478));
    }
}
