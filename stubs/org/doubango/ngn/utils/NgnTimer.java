// Stand-in for NgnTimer of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): a timer on its own thread.
package org.doubango.ngn.utils;

import java.util.Timer;

public class NgnTimer extends Timer {
}
