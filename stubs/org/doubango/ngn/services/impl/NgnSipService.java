// Stand-in for NgnSipService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry). No SIP
// stack runs and nothing is sent to the SIP server the configuration names: registering reports what the stack
// reports once the server has answered (REGISTRATION_INPROGRESS, then REGISTRATION_OK), unregistering likewise
// (UNREGISTRATION_INPROGRESS, then UNREGISTRATION_OK), as broadcasts to the context that registered.
package org.doubango.ngn.services.impl;

import android.content.Context;
import android.content.Intent;

import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventTypes;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnSipStack;

public class NgnSipService implements INgnSipService {

    private final NgnSipStack mSipStack = new NgnSipStack();
    private Context mContext;
    private boolean mRegistered;

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return stopStack();
    }

    @Override
    public boolean register(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        broadcast(NgnRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 0, "Trying to register...");
        mRegistered = true;
        broadcast(NgnRegistrationEventTypes.REGISTRATION_OK, (short) 200, "OK");
        return true;
    }

    @Override
    public boolean unRegister() {
        if (!mRegistered) {
            return false;
        }
        broadcast(NgnRegistrationEventTypes.UNREGISTRATION_INPROGRESS, (short) 0, "Trying to unregister...");
        mRegistered = false;
        broadcast(NgnRegistrationEventTypes.UNREGISTRATION_OK, (short) 200, "OK");
        return true;
    }

    @Override
    public boolean isRegistered() {
        return mRegistered;
    }

    @Override
    public boolean stopStack() {
        return true;
    }

    @Override
    public NgnSipStack getSipStack() {
        return mSipStack;
    }

    private void broadcast(NgnRegistrationEventTypes type, short code, String phrase) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, new NgnRegistrationEventArgs(0L, type, code, phrase));
        mContext.sendBroadcast(intent);
    }
}
