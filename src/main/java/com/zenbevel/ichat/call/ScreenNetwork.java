/*
 * Builds the network settings screen: text and number rows for the proxy host, its port and the
 * registration timeout, a transport choice, and two check boxes for the networks that may be used,
 * each read from and stored to its configuration entry.
 */
package com.zenbevel.ichat.call;

import com.zenbevel.ichat.db.InternationalizationHelper;

import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.utils.NgnConfigurationEntry;

/**
 * SIP settings: how to reach the SIP server (proxy host and port, transport, which networks,
 * registration time).
 */
public class ScreenNetwork extends ScreenSettingsForm {

    /**
     * The transport row offers these values in this order, and saving writes back the chosen
     * string itself, not its position.
     */
    private static final String[] TRANSPORTS = {"UDP", "TCP", "TLS"};

    @Override
    protected String getScreenTitle() {
        return InternationalizationHelper.getString("Setting_NetworkViewController_Title");
    }

    @Override
    protected void addRows(INgnConfigurationService config) {
        addText("Proxy-CSCF Host", NgnConfigurationEntry.NETWORK_PCSCF_HOST,
                config.getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, ""), false);
        // 5060 is the standard SIP port, used when no port is stored; with no stored transport,
        // TCP is preselected below.
        addNumber("Proxy-CSCF Port", NgnConfigurationEntry.NETWORK_PCSCF_PORT,
                config.getInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, 5060));
        addChoice("Transport", NgnConfigurationEntry.NETWORK_TRANSPORT, TRANSPORTS,
                config.getString(NgnConfigurationEntry.NETWORK_TRANSPORT, "TCP"));
        addCheck("WiFi", NgnConfigurationEntry.NETWORK_USE_WIFI,
                config.getBoolean(NgnConfigurationEntry.NETWORK_USE_WIFI, true));
        addCheck("3G/4G", NgnConfigurationEntry.NETWORK_USE_3G,
                config.getBoolean(NgnConfigurationEntry.NETWORK_USE_3G, true));
        addNumber("Registration timeout (s)", NgnConfigurationEntry.NETWORK_REGISTRATION_TIMEOUT,
                config.getInt(NgnConfigurationEntry.NETWORK_REGISTRATION_TIMEOUT, 1000));
    }
}
