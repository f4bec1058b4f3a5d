// Stand-in for NERtcUserJoinExtraInfo of the NetEase NERtc SDK (native, not served for this build): extra
// data of a user joining.
package com.netease.lava.nertc.sdk;

public class NERtcUserJoinExtraInfo {
}
