// Stand-in for NgnEngine of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): the engine and its services. No SIP stack runs under it: it starts, keeps
// its configuration, and its SIP service reports the registration states the stack reports.
package org.doubango.ngn;

import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnContactService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.services.INgnSoundService;
import org.doubango.ngn.services.impl.NgnConfigurationService;
import org.doubango.ngn.services.impl.NgnContactService;
import org.doubango.ngn.services.impl.NgnSipService;
import org.doubango.ngn.services.impl.NgnSoundService;

public class NgnEngine {

    private static NgnEngine sInstance;

    private final INgnConfigurationService mConfigurationService = new NgnConfigurationService();
    private final INgnSipService mSipService = new NgnSipService();
    private final INgnSoundService mSoundService = new NgnSoundService();
    private final INgnContactService mContactService = new NgnContactService();
    private boolean mStarted;

    protected NgnEngine() {
    }

    public static synchronized NgnEngine getInstance() {
        if (sInstance == null) {
            sInstance = new NgnEngine();
        }
        return sInstance;
    }

    public synchronized boolean start() {
        mStarted = true;
        return true;
    }

    public synchronized boolean stop() {
        mSipService.stopStack();
        mStarted = false;
        return true;
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }

    public INgnConfigurationService getConfigurationService() {
        return mConfigurationService;
    }

    public INgnSipService getSipService() {
        return mSipService;
    }

    public INgnSoundService getSoundService() {
        return mSoundService;
    }

    public INgnContactService getContactService() {
        return mContactService;
    }
}
