// Stand-in for INgnContactService of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): the contacts that SIP parties are matched against.
package org.doubango.ngn.services;

import org.doubango.ngn.model.NgnContact;

public interface INgnContactService extends INgnBaseService {
    NgnContact getContactByUri(String uri);
}
