// Stand-in for NgnSipService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): with no SIP stack, registering fails: it broadcasts
// REGISTRATION_INPROGRESS and then REGISTRATION_NOK, as the stack does when the server can't be reached.
package org.doubango.ngn.services.impl;

import android.content.Context;
import android.content.Intent;

import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventTypes;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnSipStack;

public class NgnSipService implements INgnSipService {

    private static final short NO_SERVER = 503;

    private final NgnSipStack mSipStack = new NgnSipStack();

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
        broadcast(context, NgnRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 0, "Trying to register...");
        broadcast(context, NgnRegistrationEventTypes.REGISTRATION_NOK, NO_SERVER, "No SIP stack in this build");
        return false;
    }

    @Override
    public boolean unRegister() {
        return true;
    }

    @Override
    public boolean isRegistered() {
        return false;
    }

    @Override
    public boolean stopStack() {
        return true;
    }

    @Override
    public NgnSipStack getSipStack() {
        return mSipStack;
    }

    private static void broadcast(Context context, NgnRegistrationEventTypes type, short code, String phrase) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, new NgnRegistrationEventArgs(0L, type, code, phrase));
        context.sendBroadcast(intent);
    }
}
