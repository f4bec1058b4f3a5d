// Stand-in for LastmileProbeResult of the NetEase NERtc SDK (native, not served for this build): the result
// of a network probe.
package com.netease.lava.nertc.sdk;

public class LastmileProbeResult {
}
