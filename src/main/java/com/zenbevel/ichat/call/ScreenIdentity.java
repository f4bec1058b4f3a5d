/*
 * Builds the identity settings screen: four text rows, each read from its configuration entry with
 * an empty default, so a first visit shows blank fields, and written back by the form when the
 * screen is left after a change.
 */
package com.zenbevel.ichat.call;

import com.zenbevel.ichat.db.InternationalizationHelper;

import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.utils.NgnConfigurationEntry;

/**
 * SIP settings: who the user is to the SIP server (public and private identity, password,
 * realm).
 */
public class ScreenIdentity extends ScreenSettingsForm {

    @Override
    protected String getScreenTitle() {
        return InternationalizationHelper.getString("IDENTITY_INFORMATION");
    }

    @Override
    protected void addRows(INgnConfigurationService config) {
        addText("IMS Public Identity (IMPU)", NgnConfigurationEntry.IDENTITY_IMPU,
                config.getString(NgnConfigurationEntry.IDENTITY_IMPU, ""), false);
        addText("IMS Private Identity (IMPI)", NgnConfigurationEntry.IDENTITY_IMPI,
                config.getString(NgnConfigurationEntry.IDENTITY_IMPI, ""), false);
        // The last argument true makes this the only row in the screen shown as masked password
        // input.
        addText("Password", NgnConfigurationEntry.IDENTITY_PASSWORD,
                config.getString(NgnConfigurationEntry.IDENTITY_PASSWORD, ""), true);
        addText("Realm", NgnConfigurationEntry.NETWORK_REALM,
                config.getString(NgnConfigurationEntry.NETWORK_REALM, ""), false);
    }
}
