// Stand-in for NgnSipStack of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): the SIP stack, which does not run in this build.
package org.doubango.ngn.sip;

public class NgnSipStack {
}
