// Stand-in for JitsiMeetView of the Jitsi Meet SDK (not served by any registry): SKELETON-HEXT
package org.jitsi.meet.sdk;

public class JitsiMeetView {
}
