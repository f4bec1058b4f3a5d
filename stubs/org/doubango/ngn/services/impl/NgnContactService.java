// Stand-in for NgnContactService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry):
// the SDK reads the phone's address book; this stand-in reads none, so no SIP party matches a contact.
package org.doubango.ngn.services.impl;

import org.doubango.ngn.model.NgnContact;
import org.doubango.ngn.services.INgnContactService;

public class NgnContactService implements INgnContactService {

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public NgnContact getContactByUri(String uri) {
        return null;
    }
}
