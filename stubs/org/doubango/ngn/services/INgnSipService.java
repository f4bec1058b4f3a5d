// Stand-in for INgnSipService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): registration with the SIP server.
package org.doubango.ngn.services;

import android.content.Context;

import org.doubango.ngn.sip.NgnSipStack;

public interface INgnSipService extends INgnBaseService {
    boolean register(Context context);

    boolean unRegister();

    boolean isRegistered();

    boolean stopStack();

    NgnSipStack getSipStack();
}
