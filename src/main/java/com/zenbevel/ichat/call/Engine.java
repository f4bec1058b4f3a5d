package com.zenbevel.ichat.call;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnContactService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.services.INgnSoundService;

/**
 * The SIP engine of the app: the NGN engine's services (shared with NgnEngine.getInstance(),
 * so both see one configuration and one SIP stack) and the app's screen service.
 */
public class Engine extends NgnEngine {

    private static Engine sEngine;

    private IScreenService mScreenService;

    public static synchronized NgnEngine getInstance() {
        if (sEngine == null) {
            sEngine = new Engine();
        }
        return sEngine;
    }

    @Override
    public INgnConfigurationService getConfigurationService() {
        return NgnEngine.getInstance().getConfigurationService();
    }

    @Override
    public INgnSipService getSipService() {
        return NgnEngine.getInstance().getSipService();
    }

    @Override
    public INgnSoundService getSoundService() {
        return NgnEngine.getInstance().getSoundService();
    }

    @Override
    public INgnContactService getContactService() {
        return NgnEngine.getInstance().getContactService();
    }

    public IScreenService getScreenService() {
        if (mScreenService == null) {
            mScreenService = new ScreenService();
        }
        return mScreenService;
    }
}
