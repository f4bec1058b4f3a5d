// Stand-in for NERtcVideoConfig of the NetEase NERtc SDK (native, not served for this build): local video
// settings.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig extends NERtcEncodeConfig {
}
