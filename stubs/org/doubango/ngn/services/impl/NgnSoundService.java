// Stand-in for NgnSoundService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry):
// keeps whether the ring and ring-back tones are on (no call ever rings here).
package org.doubango.ngn.services.impl;

import org.doubango.ngn.services.INgnSoundService;

public class NgnSoundService implements INgnSoundService {

    private boolean mRinging;
    private boolean mRingingBack;

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        stopRingTone();
        stopRingBackTone();
        return true;
    }

    @Override
    public synchronized void startRingTone() {
        mRinging = true;
    }

    @Override
    public synchronized void stopRingTone() {
        mRinging = false;
    }

    @Override
    public synchronized void startRingBackTone() {
        mRingingBack = true;
    }

    @Override
    public synchronized void stopRingBackTone() {
        mRingingBack = false;
    }
}
