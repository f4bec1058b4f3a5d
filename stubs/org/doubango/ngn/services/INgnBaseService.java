// Stand-in for INgnBaseService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): a service that starts and stops.
package org.doubango.ngn.services;

public interface INgnBaseService {
    boolean start();

    boolean stop();
}
