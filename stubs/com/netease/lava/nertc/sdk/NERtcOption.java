// Stand-in for NERtcOption of the NetEase NERtc SDK (native, not served for this build): engine options.
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public int logLevel;
}
