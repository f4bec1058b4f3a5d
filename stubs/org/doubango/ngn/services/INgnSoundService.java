// Stand-in for INgnSoundService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): the ring tones of calls.
package org.doubango.ngn.services;

public interface INgnSoundService extends INgnBaseService {
    void startRingTone();

    void stopRingTone();

    void startRingBackTone();

    void stopRingBackTone();
}
