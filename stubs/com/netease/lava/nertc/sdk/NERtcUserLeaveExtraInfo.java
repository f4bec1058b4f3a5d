// Stand-in for NERtcUserLeaveExtraInfo of the NetEase NERtc SDK (native, not served for this build): extra
// data of a user leaving.
package com.netease.lava.nertc.sdk;

public class NERtcUserLeaveExtraInfo {
}
