// Stand-in for NgnMediaPluginEventTypes of the doubango NGN SIP stack (native tinyWRAP, not served by any registry), with the project's STOP_XUANRAN (remote rendering stopped).
package org.doubango.ngn.events;

public enum NgnMediaPluginEventTypes {
    STARTED_OK, STOP_XUANRAN
}
