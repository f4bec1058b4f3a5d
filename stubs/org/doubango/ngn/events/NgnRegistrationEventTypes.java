// Stand-in for NgnRegistrationEventTypes of the doubango NGN SIP stack (native tinyWRAP, not served by any registry).
package org.doubango.ngn.events;

public enum NgnRegistrationEventTypes {
    REGISTRATION_OK, REGISTRATION_NOK, REGISTRATION_INPROGRESS,
    UNREGISTRATION_OK, UNREGISTRATION_NOK, UNREGISTRATION_INPROGRESS
}
